/*
 * Sends the entered email and password to the account web service on a background thread and
 * reports the outcome on the UI thread. doInBackground calls createAccount, which issues an HTTP
 * GET, reads the whole reply into one string, parses its jsonResult array and records the verdict
 * in the activity's refusedFlag and createdFlag and in this task's message. onPostExecute passes
 * to showResult, which clears the activity's createTask reference, hides the progress view and
 * picks a toast and next screen from those flags. Cancellation does only the clearing and hiding.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asynchronous task that creates a user account.
 */
public class CreateAccountTask extends AsyncTask<Void, Void, Boolean> {

    private final String email;
    private final String password;
    final HRCreateAccountActivity activity;

    /**
     * Holds the last Msg value from the reply; it stays empty if none arrives, so the toasts then
     * show only their fixed text.
     */
    String message = "";

    CreateAccountTask(HRCreateAccountActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    /**
     * Creates the user account on the server.
     */
    protected Boolean createAccount(Void... args) {
        HttpURLConnection con = null;
        try {
            // create the item list...
            activity.items = new ArrayList<HashMap<String, String>>();
            // Email and password are URL-encoded so characters such as @, & or spaces cannot split
            // the query string; Source=App is sent with every request.
            String url = NetworkUtils.getURL() + "AccountWS/createAccount?Email=" + URLEncoder.encode(email, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8") + "&Source=App";
            URL requestUrl = new URL(url);
            con = (HttpURLConnection) requestUrl.openConnection();
            InputStream stm = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stm));

            //step2 and 3; string builder to store the lines extracted from the buffered reader and to prepare the parameters
            StringBuilder builder = new StringBuilder();
            // The activity's line field serves as the loop variable, so it is null once the reply
            // has been read.
            while ((activity.line = reader.readLine()) != null) {
                builder.append(activity.line).append("\n");
            }

            //step4; convert the string builder text to JSON text
            JSONObject jsonObject = new JSONObject(builder.toString());
            // getJSONArray throws if the reply has no jsonResult array, which sends control to the
            // catch block with both flags untouched.
            JSONArray finalResult = jsonObject.getJSONArray("jsonResult");
            // read each result entry
            for (int i = 0; i < finalResult.length(); i++) {
                JSONObject jsonChildNode = finalResult.getJSONObject(i);

                // Every entry is scanned and a flag is never cleared, so entries Y then N leave
                // both flags at Y; showResult checks refusedFlag first.
                if (jsonChildNode.has("Success")) {
                    String result = jsonChildNode.getString("Success");

                    if (result.equals("N")) {
                        activity.refusedFlag = "Y";
                    }
                    if (result.equals("Y")) {
                        activity.createdFlag = "Y";
                    }
                }
                if (jsonChildNode.has("Msg")) {
                    message = jsonChildNode.getString("Msg");
                }
            }
        } catch (Exception e) {
            // Network, parse and encoding failures are only printed; the flags keep their prior
            // values, so showResult shows the generic error toast unless a flag was already Y.
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // The result is true in every case; showResult decides from the flags, not from this
        // value.
        return true;
    }

    protected void showResult(final Boolean success) {
        // Clearing createTask lets the activity start another attempt.
        activity.createTask = null;
        activity.showProgress(false);

        // Refusal wins when both flags are Y. Both flags must be non-null here, because equals is
        // called on them.
        if (activity.refusedFlag.equals("Y")) {
            Toast.makeText(activity, "Record Not Saved: " + message + " !!!", Toast.LENGTH_SHORT).show();
        } else if (activity.createdFlag.equals("Y")) {
            Toast.makeText(activity, message + " !!!", Toast.LENGTH_SHORT).show();
            // go on to account verification
            Intent accountActivity = new Intent(activity, HRVerifyAccountActivity.class);
            // On success the verify-account screen opens and this activity finishes, so going back
            // does not return to the form.
            activity.startActivity(accountActivity);
            activity.finish();
        } else {
            Toast.makeText(activity, "Error occurred...Please try again later!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return createAccount(params);
    }

    @Override
    protected void onCancelled() {
        // Cancellation resets the same activity state as a finished run but shows no toast.
        activity.createTask = null;
        activity.showProgress(false);
    }

    @Override
    protected void onPostExecute(final Boolean success) {
        showResult(success);
    }
}
