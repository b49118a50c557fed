/*
 * Fetches the applicant's qualifications from the QualificationWS service for activity.userId and
 * turns each JSON record into a map in activity.recordList. doInBackground runs loadQualifications
 * off the main thread, writing straight into HRQualificationsActivity's fields; onPostExecute then
 * calls showQualifications on the UI thread, which reads them to either list the records or open
 * the empty form. recordsFound and currentStatus must be non-null before execute, since both are
 * compared with equals.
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
        Loading applicant's qualifications from the Cloud
 */

public class LoadQualificationsTask extends AsyncTask {

    final HRQualificationsActivity activity;

    public LoadQualificationsTask(HRQualificationsActivity activity){
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String loadQualifications(String... params) {

        HttpURLConnection conn = null;
        try {
            // The list is replaced rather than cleared, so a reload starts empty and stays empty
            // if the request fails.
            activity.recordList = new ArrayList<HashMap<String, String>>();

            //Making the HTTP URL Request
            String serverUrl = NetworkUtils.getURL()+"QualificationWS/getQualificationById?UserId=" + activity.userId;
            URL requestUrl = new URL(serverUrl);

            // Making the connection
            conn = (HttpURLConnection) requestUrl.openConnection();
            InputStream inStream = conn.getInputStream();

            // Extracting the results
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(inStream));
            StringBuilder strBuilder = new StringBuilder();

            // Reading using a string buffer
            while ((activity.line = bufReader.readLine()) != null) {
                strBuilder.append(activity.line + "\n");
            }

            /* Converting the response into a JSON Object and
             * reading each element of the "jsonResult" array
             */
            JSONObject jsonObject = new JSONObject(strBuilder.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("jsonResult");

            // Values pass through the activity's fields before reaching the map, so a record
            // lacking a key repeats the previous record's value; for example, a second record
            // without "AwardDate" gets the first record's date.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObjectFinal = jsonArray.getJSONObject(i);

                if (jsonObjectFinal.has("QualificationId"))
                            activity.qualificationId = jsonObjectFinal.getString("QualificationId");

                if (jsonObjectFinal.has("InstitutionName"))
                            activity.institute = jsonObjectFinal.getString("InstitutionName");

                if (jsonObjectFinal.has("Award"))
                            activity.award = jsonObjectFinal.getString("Award");

                if (jsonObjectFinal.has("AwardDescription"))
                            activity.awardDescription = jsonObjectFinal.getString("AwardDescription");

                if (jsonObjectFinal.has("ClassOfAward"))
                            activity.classOfAward = jsonObjectFinal.getString("ClassOfAward");

                if (jsonObjectFinal.has("AwardDate"))
                            activity.awardDate = jsonObjectFinal.getString("AwardDate");

                if (jsonObjectFinal.has("UserId"))
                            activity.userId = jsonObjectFinal.getString("UserId");

                // recordsFound is only ever set to "Y" here, so an empty jsonResult array or a
                // failed request leaves the activity's earlier value.
                activity.recordsFound="Y";

                //Storing the values into the activity's array list

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("QualificationId", activity.qualificationId);
                // The JSON key InstitutionName is stored under Institute, the key
                // QualificationItemClickListener and the adapter read.
                map.put("Institute", activity.institute);
                map.put("Award", activity.award);
                map.put("AwardDescription", activity.awardDescription);
                map.put("ClassOfAward", activity.classOfAward);
                map.put("AwardDate", activity.awardDate);
                map.put("UserId", activity.userId);
                activity.recordList.add(map);
            }

        }
        catch (Exception ex) {
            // Errors are only printed; rows added before the failure stay in recordList.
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
        return loadQualifications();
    }

    protected void showQualifications(String result) {

        // With records, the form is hidden and the list shown with its add button; when
        // currentStatus is "Final" the save and add buttons are hidden too and the institute,
        // description and date fields cannot take focus.
        if(activity.recordsFound.equals("Y")) {
            activity.formScroll.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.VISIBLE);
            if(activity.currentStatus.equals("Final")){
                activity.saveButton.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.GONE);
                activity.instituteField.setFocusable(false);
                activity.awardDescriptionField.setFocusable(false);
                activity.awardDateField.setFocusable(false);
            }

            //Populating the data into the list view
            SimpleAdapter adapter = new SimpleAdapter(activity, activity.recordList, R.layout.list_hr_qualification,
                new String[] {"Institute", "Award", "AwardDescription", "ClassOfAward", "AwardDate"},
                new int[] {R.id.txtInstitute, R.id.txtAward, R.id.txtAwardDescription, R.id.txtClassOfAward, R.id.txtAwardDate });
            // The five map keys bind to the five text views of list_hr_qualification position by
            // position.
            activity.setListAdapter(adapter);
        }
        else{
            activity.formScroll.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onPostExecute(Object result) {
        showQualifications((String)result);
    }
}
