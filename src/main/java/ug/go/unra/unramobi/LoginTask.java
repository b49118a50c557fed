/*
 * Signs the user in by sending the email and password to the AccountWS login service on a
 * background thread, copying the returned account and section values into HRLoginActivity fields
 * and GlobalClass, then routing the user on the UI thread. The outcome travels through
 * activity.emailFound and activity.message, not through the Boolean result, which is always true.
 * Whether the task finishes or is cancelled, the activity's loginTask reference is cleared and its
 * progress view hidden.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
Login User Task
* */

public class LoginTask extends AsyncTask {

    /**
     * The application object cast to GlobalClass; it receives the user id, email and status values
     * parsed from the response.
     */
    GlobalClass globalApp;
    final HRLoginActivity activity;
    private final String email;
    private final String password;

    // Calling the constructor passing the variables
    LoginTask(HRLoginActivity activity, String emailStr, String passwordStr) {
        this.activity = activity;
        globalApp =(GlobalClass) activity.getApplicationContext();
        email = emailStr;
        password = passwordStr;
    }

    // Query values are URL-encoded so reserved characters in credentials survive the request
    private static String encode(String value) throws UnsupportedEncodingException {
        // String.valueOf turns a null credential into the text "null" instead of throwing.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /*
     The main method that executes the thread in the background
    */
    protected Boolean login(Void... params) {

        HttpURLConnection conn = null;
        try {
            // emailFound is reset to "N" before the request, so a failure or a reply without an
            // Email key is reported as a failed login rather than a leftover success.
            activity.itemList=new ArrayList<HashMap<String, String>>();
            activity.emailFound="N";

            //Making the HTTP URL Request
            String serverUrl = NetworkUtils.getURL()+"AccountWS/login?Email="+ encode(email)+"&Password="+ encode(password);
            URL requestUrl = new URL(serverUrl);

            // Making the connection
            conn = (HttpURLConnection) requestUrl.openConnection();
            InputStream inStream = conn.getInputStream();

            // Extracting the results
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder strBuilder = new StringBuilder();

            // Reading using a string buffer
            while ((activity.responseLine = bufReader.readLine()) != null) {
                strBuilder.append(activity.responseLine + "\n");
            }

            /* Converting the response into a JSON Object and
             * reading each element of the "jsonResult" array
             */
            JSONObject jsonObject = new JSONObject(strBuilder.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("jsonResult");

            // Each key present in a record overwrites the matching activity field and, for all but
            // Active and Msg, the matching GlobalClass setter; with several records the last value
            // of each key wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectFinal = jsonArray.getJSONObject(i);

                if (jsonObjectFinal.has("UserId")){
                    activity.userId = jsonObjectFinal.getString("UserId");
                    globalApp.setUserId(activity.userId);
                }

                if (jsonObjectFinal.has("Email")){
                    activity.emailAddress = jsonObjectFinal.getString("Email");
                    // An Email key in the reply is what marks the login as successful for
                    // showLoginResult.
                    activity.emailFound="Y";
                    globalApp.setEmail(activity.emailAddress);
                }

                if (jsonObjectFinal.has("Active")){
                    activity.accountActive = jsonObjectFinal.getString("Active");
                }

                if (jsonObjectFinal.has("CurrentStatus")){
                    activity.currentStatus = jsonObjectFinal.getString("CurrentStatus");
                    globalApp.setCurrentStatus(activity.currentStatus);
                }

                if (jsonObjectFinal.has("Biodata")){
                    activity.biodataStatus = jsonObjectFinal.getString("Biodata");
                    globalApp.setBiodataStatus(activity.biodataStatus);
                }

                if (jsonObjectFinal.has("Experience")){
                    activity.experienceStatus = jsonObjectFinal.getString("Experience");
                    globalApp.setExperienceStatus(activity.experienceStatus);
                }

                if (jsonObjectFinal.has("Qualifications")){
                    activity.qualificationsStatus = jsonObjectFinal.getString("Qualifications");
                    globalApp.setQualificationsStatus(activity.qualificationsStatus);
                }

                if (jsonObjectFinal.has("Languages")){
                    activity.languagesStatus = jsonObjectFinal.getString("Languages");
                    globalApp.setLanguagesStatus(activity.languagesStatus);
                }

                if (jsonObjectFinal.has("Discipline")){
                    activity.disciplineStatus = jsonObjectFinal.getString("Discipline");
                    globalApp.setDisciplineStatus(activity.disciplineStatus);
                }

                if (jsonObjectFinal.has("Referees")){
                    activity.refereesStatus = jsonObjectFinal.getString("Referees");
                    globalApp.setRefereesStatus(activity.refereesStatus);
                }

                if (jsonObjectFinal.has("Jobs")){
                    activity.jobsStatus = jsonObjectFinal.getString("Jobs");
                    globalApp.setJobsStatus(activity.jobsStatus);
                }

                if (jsonObjectFinal.has("Final")){
                    activity.finalStatus = jsonObjectFinal.getString("Final");
                    globalApp.setFinalStatus(activity.finalStatus);
                }

                if (jsonObjectFinal.has("Msg")){
                    // Msg is the text shown in a toast when no email was found.
                    activity.message = jsonObjectFinal.getString("Msg");
                }
            }
        }

        catch (Exception ex) {
            // Any failure, from connecting to parsing, replaces the message with a generic one;
            // emailFound stays "N" unless an Email was read before the failure.
            ex.printStackTrace();
            activity.message = "Error occurred...Please try again later!!!";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Always true, and showLoginResult does not consult it.
        return true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return login();
    }

    /**
     * Cancelling does the same cleanup as showLoginResult, without routing or toasts.
     */
    @Override
    protected void onCancelled() {
        activity.loginTask = null;
        activity.showProgress(false);
    }

    protected void showLoginResult(Boolean result) {

        // Cleanup comes first so the progress view is gone before any toast or screen change.
        activity.loginTask = null;
        activity.showProgress(false);
        if(activity.emailFound.equals("Y")) {
            // An Active value of "N" opens verification without finishing the login screen, so
            // back returns here; any other value opens HRSummaryActivity and finishes the login
            // screen.
            if(activity.accountActive.equals("N")){
                Toast.makeText(activity, "Your account is not verified, " +
                        "Please verify it now!!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, HRVerifyAccountActivity.class);
                activity.startActivity(intent);
            }
            else {
                Toast.makeText(activity, "Welcome " +activity.emailAddress +"!!!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, HRSummaryActivity.class);
                activity.startActivity(intent);
                activity. finish();
            }
        }
        else {
            // Without a found email the toast shows the server's Msg or the generic error text.
            Toast.makeText(activity, activity.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showLoginResult((Boolean)result);
    }
}
