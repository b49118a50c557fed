/*
 * Submits a job application for HRJobsAppliedForActivity to the jobs web service on a background
 * thread and then reports the outcome. onPreExecute shows a progress dialog that is stored on the
 * activity. doInBackground calls submitJobs, which builds a GET URL from the activity's job
 * fields, reads the JSON reply and writes saveStatus and message back onto the activity.
 * onPostExecute then passes control to showResult on the UI thread. All results travel through the
 * activity's fields, and the task's return value is always null.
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
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateJobsTask extends AsyncTask<String, Void, String> {

    final HRJobsAppliedForActivity activity;
    public CreateJobsTask(HRJobsAppliedForActivity activity) {
        this.activity = activity;
    }

    protected String submitJobs(String... strings) {
        HttpURLConnection urlConnection = null;
        try {
            // Gives the activity's itemList a new empty list at the start of each submission; this
            // method never adds to it.
            activity.itemList = new ArrayList();
            // Values are appended as they are, with no URL-encoding in this method. For example,
            // jobId 12 and jobCount 1 give ...createJobs?UniqueId=12&...&JobCount=1&Source=App.
            String testUrl = NetworkUtils.getURL() + "JobsWS/createJobs?UniqueId=" + activity.jobId + "&" +
                    "VacancyCode=" + activity.vacancy + "&" +
                    "Salary=" + activity.salary + "&" +
                    "UserId=" + activity.applicantNo + "&" +
                    "JobCount=" + activity.jobCount + "&" +
                    "Source=App";
            URL url = new URL(testUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream is = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();

            // Each line passes through the activity's shared line field and is joined back with a
            // newline, so the whole body is collected before any parsing starts.
            while ((activity.line = br.readLine()) != null) {
                sb.append(activity.line + "\n");
            }

            JSONObject json = new JSONObject(sb.toString());
            JSONArray jArray = json.getJSONArray("jsonResult");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject entryJSON = jArray.getJSONObject(i);

                // This loop only ever sets saveStatus to Y and never resets it, so if no entry
                // reports success, the activity keeps whatever value it held before.
                if (entryJSON.has("Success") && entryJSON.getString("Success").equals("Y")) {
                    activity.saveStatus = "Y";
                }

                // When several entries carry Msg, the last one read overwrites the earlier ones.
                if (entryJSON.has("Msg")) {
                    activity.message = entryJSON.getString("Msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A connection, read or JSON parse failure replaces message with a generic retry text
            // and leaves saveStatus unchanged.
            activity.message = "Error occurred...Please try again later";
        } finally {
            // The connection is released on every outcome. It is still null only when building the
            // URL or opening the connection threw first.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    @Override
    protected String doInBackground(String... strings) {
        return submitJobs(strings);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept on the activity so showResult and onCancelled can dismiss it. Because
        // it is cancelable, the user can close it with back while the request keeps running.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

    protected void showResult(String items) {

        // The dialog is closed first, whatever the status turns out to be.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // Only N and Y are handled. Any other saveStatus just closes the dialog and shows nothing.
        if (activity.saveStatus == "N") {
            Toast.makeText(activity, "Record Not Saved: " + activity.message + " !!!", Toast.LENGTH_SHORT).show();
        } else if (activity.saveStatus == "Y") {
            // On success, the app-wide jobs status flag becomes Y. The list screen is then
            // relaunched with AddJob=N, and this activity finishes so that back does not return to
            // the form.
            GlobalClass appData = (GlobalClass) activity.getApplicationContext();
            appData.setJobsStatus("Y");

            Toast.makeText(activity, activity.message + " !!!", Toast.LENGTH_SHORT).show();

            Intent newJobCreated = new Intent(activity, HRJobsAppliedForActivity.class);
            newJobCreated.putExtra("AddJob", "N");
            activity.startActivity(newJobCreated);
            activity.finish();
        }
    }

    @Override
    protected void onCancelled() {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }
}
