/*
 * Verifies an account by sending an email address and activation code to the verification web
 * service off the UI thread, then acts on the answer. doInBackground delegates to verifyAccount,
 * which records success in the activity's verifiedFlag. onPostExecute delegates to onVerified,
 * which reads that flag. onCancelled repeats only the cleanup: it clears verifyTask and hides
 * progress.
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

public class AccountVerifyTask extends AsyncTask<Void, Void, Boolean> {
    final HRVerifyAccountActivity activity;
    private final String email;
    private final String activationCode;

    AccountVerifyTask(HRVerifyAccountActivity a, String e, String c) {
        activity = a;
        email = e;
        activationCode = c;
    }

    /**
     * Both values are URL-encoded as UTF-8, and String.valueOf turns a null into the text "null".
     * Every failure, from connecting to parsing, is printed and swallowed, and true is returned on
     * every path, so the outcome lives only in verifiedFlag.
     */
    protected Boolean verifyAccount(Void... params) {
        HttpURLConnection urlConnection = null;
        try {
            activity.items = new ArrayList<HashMap<String, String>>();
            String endpoint = NetworkUtils.getURL() + "AccountWS/verifyAccount?Email=" + URLEncoder.encode(String.valueOf(email), "UTF-8") + "&ActivationCode=" + URLEncoder.encode(String.valueOf(activationCode), "UTF-8");
            URL url = new URL(endpoint);
            urlConnection = (HttpURLConnection) url.openConnection();

            InputStream is = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder responseBuilder = new StringBuilder();

            // Each response line passes through activity.line, which holds null once the
            // loop ends.
            while ((activity.line = reader.readLine()) != null) {
                responseBuilder.append(activity.line).append("\n");
            }

            JSONObject json = new JSONObject(responseBuilder.toString());
            JSONArray jsonArray = json.getJSONArray("jsonResult");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Any element with a "code" key counts as verified, and the key's value is not
                // read. A reply without a jsonResult array throws and leaves the flag as it was.
                if (jsonObject.has("code"))
                    activity.verifiedFlag = "Y";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return true;
    }

    /**
     * verifiedFlag must be non-null here. This task only ever writes "Y" and never resets it, so a
     * "Y" from an earlier run still counts as verified.
     */
    protected void onVerified(Boolean success) {
        activity.verifyTask = null;
        activity.showProgress(false);

        if (activity.verifiedFlag.equals("Y")) {
            Toast.makeText(activity, "Account validated, Please login now!!!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, HRLoginActivity.class);
            activity.startActivity(intent);
            // Finishing removes the verify screen from the back stack once the login screen has
            // been started.
            activity.finish();
        } else {
            Toast.makeText(activity, "Error occurred while verifying your account. Please try again later!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return verifyAccount(params);
    }

    @Override
    protected void onPostExecute(Boolean b) {
        onVerified(b);
    }

    @Override
    protected void onCancelled() {
        activity.verifyTask = null;
        activity.showProgress(false);
    }
}
