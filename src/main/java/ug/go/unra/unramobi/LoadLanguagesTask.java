/*
 * Fetches the applicant's languages from the LanguageWS service for activity.applicantNo and turns
 * each JSON record into a map in activity.recordList. doInBackground runs loadLanguages off the
 * main thread and writes straight into HRLanguageActivity's fields; onPostExecute then calls
 * showLanguages on the UI thread, which reads them to either list the records or open the empty
 * entry form. recordsFound and currentStatus must be non-null before execute, since showLanguages
 * calls equals on both.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
        Loading applicant's Languages from the Cloud
 */

public class LoadLanguagesTask extends AsyncTask {

    final HRLanguageActivity activity;

    public LoadLanguagesTask(HRLanguageActivity activity){
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String loadLanguages(String... params) {

        HttpURLConnection conn = null;
        try {
            // The list is replaced rather than cleared, so a reload starts empty and stays empty
            // if the request fails.
            activity.recordList = new ArrayList<HashMap<String, String>>();

            //Making the HTTP URL Request
            String serverUrl = NetworkUtils.getURL()+"LanguageWS/getLanguageById?UserId=" + activity.applicantNo;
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

            // Values pass through the activity's fields before reaching the map, so a record
            // lacking a key repeats the previous record's value; for example, if the second record
            // has no "Write", its Writing entry copies the first record's.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectFinal = jsonArray.getJSONObject(i);

                if (jsonObjectFinal.has("LanguageId"))
                            activity.languageId = jsonObjectFinal.getString("LanguageId");

                if (jsonObjectFinal.has("Language"))
                            activity.language = jsonObjectFinal.getString("Language");

                if (jsonObjectFinal.has("Speak"))
                        activity.speakingLevel = jsonObjectFinal.getString("Speak");

                if (jsonObjectFinal.has("Write"))
                    activity.writingLevel = jsonObjectFinal.getString("Write");

                if (jsonObjectFinal.has("Read"))
                            activity.readingLevel = jsonObjectFinal.getString("Read");

                if (jsonObjectFinal.has("UserId"))
                            activity.applicantNo = jsonObjectFinal.getString("UserId");

                // recordsFound is only ever set to "Y" here, so an empty jsonResult array or a
                // failed request leaves whatever value the activity held before.
                activity.recordsFound="Y";

                /*
                  Storing the values into the activity's array list
                */
                HashMap<String, String> map = new HashMap<String, String>();
                // The map uses Speaking, Writing and Reading where the JSON uses Speak, Write and
                // Read.
                map.put("LanguageId", activity.languageId);
                map.put("Language", activity.language);
                map.put("Speaking",activity.speakingLevel );
                map.put("Writing", activity.writingLevel);
                map.put("Reading", activity.readingLevel);
                map.put("UserId", activity.applicantNo);
                activity.recordList.add(map);
            }

        }
        catch (Exception ex) {
            // Connection, parsing or missing-array errors are only printed; rows added before the
            // failure stay in recordList.
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Always null; the outcome reaches the UI only through the activity's fields.
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadLanguages();
    }

    protected void showLanguages(String result) {

        // With records, the form is hidden and the list shown with its add button; when
        // currentStatus is "Final" the save and add buttons are hidden too and the language field
        // cannot take focus.
        if(activity.recordsFound.equals("Y")) {
            activity.scrollView.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.VISIBLE);
            if(activity.currentStatus.equals("Final")){
                activity.saveButton.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.GONE);
                activity.languageField.setFocusable(false);
            }

            /*
              Populating the data into the list view
             */
            SimpleAdapter adapter = new SimpleAdapter(activity, activity.recordList, R.layout.list_hr_language,
                new String[] {"Language", "Speaking", "Writing", "Reading"},
                new int[] {R.id.txtLanguage, R.id.txtSpeaking, R.id.txtWriting, R.id.txtReading });
            activity.setListAdapter(adapter);
        }
        else{
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        showLanguages((String)result);
    }
}
