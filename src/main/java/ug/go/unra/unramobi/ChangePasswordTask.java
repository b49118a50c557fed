/*
 * Sends an email, passcode and new password to the change-password web service off the main thread
 * and, when the server reports success, returns the user to the login screen. The constructor
 * creates and shows the progress dialog on the owning activity, so building the task already puts
 * the dialog on screen. doInBackground builds the query, reads the JSON reply and records the
 * outcome in the activity's status field and this task's message. onPostExecute then hands off to
 * handleChangeResult, which reads that status. The activity's changeTask reference is cleared on
 * both completion and cancellation.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Activity that owns the dialog, the status flag and the changeTask reference that this task
     * reads and writes.
     */
    final HRChangePasswordActivity hrChangePasswordActivity;
    private final String email;
    private final String passcode;
    private final String newPassword;
    /**
     * Last Msg value from the server reply; stays empty if the request fails or no element carries
     * Msg.
     */
    String message="";
    ChangePasswordTask(HRChangePasswordActivity hrChangePasswordActivity, String email, String passcode, String newPassword) {
        this.hrChangePasswordActivity = hrChangePasswordActivity;
        hrChangePasswordActivity.progressDialog = new ProgressDialog(hrChangePasswordActivity);
        hrChangePasswordActivity.progressDialog.setMessage("Please wait...");
        hrChangePasswordActivity.progressDialog.setCancelable(true);

        hrChangePasswordActivity.progressDialog.show();
        this.email = email;
        this.passcode = passcode;
        this.newPassword = newPassword;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String jsonUrlString = "";

        HttpURLConnection con = null;
        try {
            // Each user value is URL-encoded as UTF-8, so characters such as & or = cannot break
            // the query string; for example a passcode a&b is sent as a%26b.
            jsonUrlString = NetworkUtils.getURL() +"AccountWS/changePassword?Email=" + URLEncoder.encode(this.email, "UTF-8") + "&Passcode=" + URLEncoder.encode(this.passcode, "UTF-8") + "&NewPassword=" + URLEncoder.encode(this.newPassword, "UTF-8");
            URL urlObj = new URL(jsonUrlString);
            con = (HttpURLConnection) urlObj.openConnection();
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();

            // The reply is read line by line into one string, with each line re-terminated by a
            // newline, before it is parsed as a whole.
            while ((hrChangePasswordActivity.line = reader.readLine()) != null) {
                builder.append(hrChangePasswordActivity.line + "\n");
            }

            JSONObject jobject = new JSONObject(builder.toString());
            // The reply must be an object whose jsonResult array holds the result elements; a
            // missing key or a malformed body throws into the catch, leaving status as it was.
            JSONArray jarray = jobject.getJSONArray("jsonResult");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                // Only an exact Y sets status; any other value leaves it as it was, so nothing
                // here sets it back from Y.
                if (object.has("Success") && object.getString("Success").equals("Y")) {
                    hrChangePasswordActivity.status = "Y";
                }

                if (object.has("Msg")) {
                    // With several elements, the last one carrying Msg supplies the toast text.
                    message = object.getString("Msg");

                }

            }
        } catch (Exception e) {
            // Network and parse failures are only logged; message stays empty and the outcome is
            // decided by status alone.
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        if (hrChangePasswordActivity.progressDialog.isShowing()) {
            hrChangePasswordActivity.progressDialog.dismiss();
        }

        return true;
    }

    /**
     * Runs on the main thread after the background work. It dismisses the dialog if it is still
     * showing, clears the activity's changeTask reference, then branches on status. On Y it toasts
     * the server message with " !!!" appended, opens the login screen and finishes this activity;
     * otherwise it shows a fixed error toast and leaves the user on the form.
     */
    protected void handleChangeResult(Boolean passwordChanged) {
        if (hrChangePasswordActivity.progressDialog.isShowing()) {
            hrChangePasswordActivity.progressDialog.dismiss();
        }
        hrChangePasswordActivity.changeTask = null;
        if (hrChangePasswordActivity.status.equals("Y")) {
            Toast.makeText(hrChangePasswordActivity, message + " !!!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(hrChangePasswordActivity, HRLoginActivity.class);
            hrChangePasswordActivity.startActivity(intent);
            hrChangePasswordActivity.finish();
        }
        else {
            Toast.makeText(hrChangePasswordActivity, "An error occurred...Please try again later or contact Example Agency about this!!!", Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    protected void onPostExecute(Boolean result) {
        handleChangeResult(result);
    }

    @Override
    protected void onCancelled() {
        // On cancellation only the reference is cleared; the dialog and status are not touched
        // here.
        hrChangePasswordActivity.changeTask = null;
    }
}
