/*
 * Sends one qualification record from the HRQualificationsActivity fields to the server and reacts
 * to the reply on the UI thread. onPreExecute shows a progress dialog held on the activity,
 * createQualification runs in the background and writes savedFlag and message into the activity,
 * and showResult reads those two fields after onPostExecute to close the dialog, show a toast and,
 * on success, reopen the qualifications screen. savedFlag must hold a non-null value before the
 * task starts, because showResult calls equals on it and the background step only ever sets it to
 * "Y".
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

public class CreateQualificationTask extends AsyncTask {
    final HRQualificationsActivity activity;

    public CreateQualificationTask(final HRQualificationsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null in every case, so the outcome travels only through the activity fields. When
     * jsonResult has several entries, any entry with Success "Y" marks the save, and the last Msg
     * seen becomes the message.
     */
    protected String createQualification(String... params) {
        HttpURLConnection conn = null;
        try {
            activity.recordList = new ArrayList<HashMap<String, String>>();

            // The text fields arrive URL-encoded from the activity; the ids pass through encode, so a
            // null id is sent as the text "null". Source is always "App".
            String urlString = NetworkUtils.getURL() + "QualificationWS/createQualification?UniqueId=" + encode(activity.qualificationId) + "&Institute=" + activity.institute + "&Award=" + activity.award + "&AwardDescription=" + activity.awardDescription + "&ClassOfAward=" + activity.classOfAward + "&AwardDate=" + activity.awardDate + "&UserId=" + encode(activity.userId) + "&Source=App";

            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            // activity.line holds each line as it is read, so after the loop that field is
            // null.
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
                if (jsonObject.has("UserId")) {
                    // the returned user id is read but not used
                    jsonObject.getString("UserId");
                }
                if (jsonObject.has("Msg")) {
                    activity.message = jsonObject.getString("Msg");
                }
            }
        } catch (Exception e) {
            // Network and JSON failures stop here: savedFlag keeps its value and message
            // says that an error occurred.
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
     * A null value becomes "null" through String.valueOf, and spaces become plus signs, so an id
     * "12 3" is sent as "12+3".
     */
    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return createQualification();
    }

    /**
     * A flag of "N" keeps the activity open with an error toast; "Y" records the qualifications
     * status as "Y", shows the server message, starts a fresh HRQualificationsActivity with
     * AddQualification set to "N" and closes this one. Any other flag value only closes the
     * dialog.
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
            globalClass.setQualificationsStatus("Y");
            Toast.makeText(activity, activity.message + " !!!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, HRQualificationsActivity.class);
            intent.putExtra("AddQualification", "N");
            activity.startActivity(intent);
            activity.finish();
        }


    }

    /**
     * Runs instead of onPostExecute when the task is cancelled, so no toast or navigation follows;
     * only the dialog is closed.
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

        // The dialog is stored on the activity so showResult and onCancelled can close it. Because
        // it is cancelable the back key can dismiss it, but that does not stop the request, as no
        // cancel listener is set.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }
}
