/*
 * Sends the applicant's final submission to the web service on a background thread, then acts on
 * the reply on the UI thread. onPreExecute opens a progress dialog on the activity. submitFinal
 * writes the outcome into the activity's saveStatus and the reply text into message. showResult
 * reads both and either shows the failure text on the form or marks the application final and
 * moves on to HRSummaryActivity. Apart from message, all state lives in the activity.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinalSubmitTask extends AsyncTask {

    final HRFinalSubmitActivity activity;

    public FinalSubmitTask(HRFinalSubmitActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread as a plain GET on the base URL plus the finalSubmit path, with
     * applicantNo appended as UserId as it stands. It always returns null, so the outcome reaches
     * showResult only through saveStatus and message.
     */
    protected String submitFinal(String... params) {
        HttpURLConnection connection = null;
        try {
            this.activity.itemList = new ArrayList();
            String urlString = NetworkUtils.getURL() + "AccountWS/finalSubmit?UserId=" + this.activity.applicantNo + "&Source=App";
            URL url  = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();

            // Each response line passes through activity.line, so line is null once the
            // loop ends.
            while((this.activity.line = reader.readLine()) != null) {
                builder.append(this.activity.line + "\n");
            }

            // The response must be a JSON object holding a "jsonResult" array. Any network or
            // parse failure is caught here, leaving saveStatus as it was and message saying so.
            JSONArray results = (new JSONObject(builder.toString())).getJSONArray("jsonResult");

            // If several items carry Msg, the last one wins. A single item with Success "Y" is
            // enough to set saveStatus, and nothing here sets it back to "N".
            for(int i = 0; i < results.length(); ++i) {
                JSONObject item = results.getJSONObject(i);
                if (item.has("Success") && item.getString("Success").equals("Y")) {
                    this.activity.saveStatus = "Y";
                }

                if (item.has("Msg")) {
                    this.message = item.getString("Msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.message = "Error occurred...Please try again later";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    String message = "";

    protected Object doInBackground(Object[] params) {
        return this.submitFinal();
    }

    /**
     * result is ignored. Only "N" and "Y" lead to an action; any other saveStatus leaves the
     * activity open with nothing shown beyond the dismissed dialog.
     */
    protected void showResult(String result) {
        if(this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        if(this.activity.saveStatus.equals("N")) {
            Toast.makeText(this.activity, "Record Not Saved: " + this.message + " !!!", Toast.LENGTH_SHORT).show();
            this.activity.guideText2.setVisibility(View.VISIBLE);
            this.activity.guideText2.setText(this.message);
        } else if(this.activity.saveStatus.equals("Y")) {
            ((GlobalClass)this.activity.getApplicationContext()).setFinalStatus("Y");
            Toast.makeText(this.activity, this.message + " !!!", Toast.LENGTH_SHORT).show();
            // On success the final status is recorded in GlobalClass, the summary screen is
            // started and this activity is finished, so Back does not return to it.
            Intent intent = new Intent(this.activity, HRSummaryActivity.class);
            this.activity.startActivity(intent);
            Toast.makeText(this.activity, "Thank You: " + this.message + " !!!", Toast.LENGTH_SHORT).show();
            this.activity.finish();
        }

    }

    protected void onCancelled() {
        if(this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

    }

    protected void onPostExecute(Object result) {
        this.showResult((String)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is stored on the activity so that showResult and onCancelled can dismiss it,
        // and both rely on it having been created here first.
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Please wait...");
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.show();
    }
}
