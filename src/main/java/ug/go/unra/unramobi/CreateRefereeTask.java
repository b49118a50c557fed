/*
 * Sends the referee currently held in the HRRefereesActivity fields to the server, then reports
 * the result on the UI thread. onPreExecute shows a progress dialog stored on the activity,
 * createReferee builds the request from those fields in the background and writes savedFlag and
 * message back, and showResult reads them after onPostExecute. The refereeId and applicantId sent
 * are whatever was last set on the activity, for example by a list click or by the referee load.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Saves one referee using the values currently in the activity fields and reports the result
 * through savedFlag and message.
 */
public class CreateRefereeTask extends AsyncTask {
    final HRRefereesActivity activity;

    public CreateRefereeTask(final HRRefereesActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces itemList with an empty list before the request and returns null whatever happens.
     * Any entry with Success "Y" sets savedFlag, and the Msg of the last entry carrying one
     * becomes the message; savedFlag is never set to "N" here, so the activity must set it before
     * starting the task.
     */
    protected String createReferee(String... params) {
        HttpURLConnection conn = null;
        try {
            activity.itemList = new ArrayList<HashMap<String, String>>();

            String urlString = NetworkUtils.getURL() + "RefereesWS/createReferees?UniqueId=" + encode(activity.refereeId) + "&Name=" + activity.refereeName + "&Telephone=" + activity.refereeTelephone + "&Email=" + activity.emailAddress + "&PostalAddress=" + activity.postalAddress + "&Position=" + activity.position + "&Employer=" + activity.employer + "&UserId=" + encode(activity.applicantId) + "&Source=App";

            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            // activity.line holds each line as it is read and is null after the loop.
            while((activity.line = reader.readLine()) != null){
                builder.append(activity.line).append("\n");
            }

            JSONObject jsonResponse = new JSONObject(builder.toString());
            JSONArray jsonArray = jsonResponse.getJSONArray("jsonResult");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("Success") && jsonObject.getString("Success").equals("Y")){
                    activity.savedFlag = "Y";
                }
                if (jsonObject.has("Msg")) {
                    activity.message = jsonObject.getString("Msg");
                }
            }
        } catch (Exception e) {
            // On failure, savedFlag keeps its earlier value and message says that an error occurred.
            e.printStackTrace();
            activity.message = "Error occurred...Please try again later";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    /**
     * String.valueOf makes a null id the text "null"; the result is UTF-8 URL-encoded, so "7 8"
     * goes out as "7+8".
     */
    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createReferee();
    }

    /**
     * On "Y" the referees status becomes "Y" in the application object and HRRefereesActivity is
     * restarted with AddReferee "N", closing the current one; on "N" the form stays open behind
     * the error toast.
     */
    protected void showResult(final String result) {

        if (activity.progressDialog.isShowing()) {

            activity.progressDialog.dismiss();
        }

        if (activity.savedFlag.equals("N")){

            Toast.makeText(activity, "Record Not Saved: " + activity.message + " !!!", Toast.LENGTH_SHORT).show();
        }
        if (activity.savedFlag.equals("Y")){
            final GlobalClass globalClass = (GlobalClass) activity.getApplicationContext();
            globalClass.setRefereesStatus("Y");
            Toast.makeText(activity, activity.message + " !!!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, HRRefereesActivity.class);
            intent.putExtra("AddReferee", "N");
            activity.startActivity(intent);
            activity.finish();
        }


    }

    /**
     * Only closes the dialog; a cancelled run shows no toast and does not navigate.
     */
    @Override
    protected void onCancelled() {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the UI thread before the background step starts; the back key can dismiss it
        // without stopping the request.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }
}
