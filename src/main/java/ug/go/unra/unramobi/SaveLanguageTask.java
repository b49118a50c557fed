/*
 * Sends the language held in HRLanguageActivity's fields to the LanguageWS createLanguage service
 * while a cancelable progress dialog is shown. The background request leaves the reply's Success
 * and Msg values in activity.saveSuccess and activity.message, and showSaveResult reads them on
 * the UI thread to either toast a failure or mark the languages section done and reopen the
 * language screen.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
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
     Saving the applicant's Language on the Cloud
 */

public class SaveLanguageTask extends AsyncTask  {

    final HRLanguageActivity activity;

    public SaveLanguageTask(HRLanguageActivity activity){
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created on the UI thread and stored on the activity so showSaveResult and
        // onCancelled can dismiss it.
        activity.progressDialog=new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

    // Query values are URL-encoded so spaces and reserved characters survive the request
    private static String encode(String value) throws UnsupportedEncodingException {
        // A null value is sent as the text "null" instead of throwing.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    protected String saveLanguage(String... params) {

        HttpURLConnection conn = null;
        try {
            // recordList is replaced with an empty list that this task never fills.
            activity.recordList=new ArrayList<HashMap<String, String>>();

            // Source is always App; the other values come from the activity's fields as set by the
            // form or by LanguageItemClickListener.
            String serverUrl=NetworkUtils.getURL()+
                    "LanguageWS/createLanguage?UniqueId="+encode(activity.languageId)+"&Language="+activity.language+
                    "&Speak="+ activity.speakingLevel+"&Write="+activity.writingLevel+"&Read="+activity.readingLevel+
                    "&UserId="+ encode(activity.applicantNo)+"&Source=App";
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

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectFinal = jsonArray.getJSONObject(i);

                // saveSuccess is only ever set to "Y" here; any other Success value leaves the
                // activity's earlier value in place.
                if (jsonObjectFinal.has("Success")){
                    if((jsonObjectFinal.getString("Success")).equals("Y")){
                        activity.saveSuccess = "Y";
                    }
                }

                if (jsonObjectFinal.has("UserId")){
                    jsonObjectFinal.getString("UserId");
                }

                // Msg is kept whether or not the save succeeded, since showSaveResult shows it
                // either way.
                if (jsonObjectFinal.has("Msg")){
                    activity.message = jsonObjectFinal.getString("Msg");
                }
            }
        }
        catch (Exception ex) {
            // A failure replaces the message with a generic one but leaves saveSuccess unchanged.
            ex.printStackTrace();
            activity.message = "Error occurred...Please try again later";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveLanguage();
    }



    protected void showSaveResult(String result) {

        // The dialog is dismissed first so it does not outlive the toast or the restarted screen.
        if (activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }

        if (activity.saveSuccess=="N") {
            Toast.makeText(activity, "Record Not Saved: " +activity.message+ " !!!", Toast.LENGTH_SHORT).show();
        }
        else if (activity.saveSuccess=="Y") {
            // On success the languages section is marked "Y" in GlobalClass, and a fresh
            // HRLanguageActivity is started with AddLanguage "N" while this one finishes.
            GlobalClass globalApp =(GlobalClass) activity.getApplicationContext();
            globalApp.setLanguagesStatus("Y");
            Toast.makeText(activity, activity.message +" !!!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, HRLanguageActivity.class);
            intent.putExtra("AddLanguage","N");
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    protected void onCancelled() {
        // Cancelling only closes the dialog; no toast is shown and the activity stays open.
        if (activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showSaveResult((String)result);
    }
}
