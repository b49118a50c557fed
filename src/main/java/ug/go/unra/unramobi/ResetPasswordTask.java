/*
 * Asks the server to send a password reset for one email address and moves to the change-password
 * screen when it succeeds. The constructor shows the progress dialog at once, so the task must be
 * created on the UI thread; resetPassword then runs in the background, setting the activity's
 * resetSentFlag and this task's message, and onResetResult reads both after onPostExecute.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResetPasswordTask extends AsyncTask {
    /**
     * Holds the server Msg or the error text; it lives on the task, while the flag lives on the
     * activity.
     */
    String message = "";
    final HRResetPasswordActivity activity;
    private final String email;

    ResetPasswordTask(final HRResetPasswordActivity activity, final String email) {
        this.activity = activity;
        this.activity.progressDialog = new ProgressDialog(activity);
        this.activity.progressDialog.setMessage("Please wait...");
        this.activity.progressDialog.setCancelable(true);
        this.activity.progressDialog.show();
        this.email = email;
    }

    /**
     * Always returns true, whether or not the request succeeded; the outcome is carried by
     * resetSentFlag and message. resetSentFlag is only ever set to "Y" here, so the activity must
     * give it a starting value, such as "N", for onResetResult to report a failure.
     */
    protected Boolean resetPassword(Void... params) {
        HttpURLConnection conn = null;
        try {
            activity.itemList = new ArrayList<HashMap<String, String>>();

            String urlString = NetworkUtils.getURL() + "AccountWS/resetPassword?Email=" + URLEncoder.encode(String.valueOf(email), "UTF-8");
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            // activity.line holds each line as it is read and is null after the loop.
            while ((activity.line = reader.readLine()) != null) {
                builder.append(activity.line).append("\n");
            }
            JSONObject jsonResponse = new JSONObject(builder.toString());
            JSONArray jsonArray = jsonResponse.getJSONArray("jsonResult");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("Success") && jsonObject.getString("Success").equals("Y")) {
                    activity.resetSentFlag = "Y";
                }
                if (jsonObject.has("Msg")) {
                    message = jsonObject.getString("Msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = "Error occurred...Please try again later";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return true;
    }

    protected void onResetResult(final Boolean success) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Clearing resetTask, here and in onCancelled, drops the activity's handle on this task
        // once it has ended.
        activity.resetTask = null;

        // Both branches show the message; only "Y" opens HRChangePasswordActivity and closes the
        // reset screen, and any other flag value leaves just the closed dialog.
        if (activity.resetSentFlag.equals("Y")) {
            Toast.makeText(activity, message + " !!!", Toast.LENGTH_SHORT).show();
            final Intent intent = new Intent(activity, HRChangePasswordActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
        if (activity.resetSentFlag.equals("N")) {
            Toast.makeText(activity, message + " !!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return resetPassword();
    }

    @Override
    protected void onCancelled() {
        activity.resetTask = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        onResetResult((Boolean) result);
    }
}
