/*
 * Fetches every discipline record for the activity's applicantNo from the disciplinary web service
 * and shows them in the activity's list. doInBackground calls fetchRecords, which reads the
 * jsonResult array, copies each entry's fields into the activity's record fields and appends a map
 * of them to itemList. It sets recordsFound to Y for each entry. onPostExecute calls showRecords,
 * which shows the list with the add button or, when there are no records, opens the empty entry
 * form.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;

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

public class DisciplineRecordsLoader extends AsyncTask<String, Integer, String> {
    final HRDisciplineActivity activity;

    public DisciplineRecordsLoader(HRDisciplineActivity activity) {
        this.activity = activity;
    }

    protected String fetchRecords(String... args) {
        HttpURLConnection con = null;
        try {
            // create the item list...
            activity.itemList = new ArrayList<HashMap<String, String>>();
            // step1; Connect to the web server using HTTP client and HTTP get
            String url = NetworkUtils.getURL() + "DisciplinaryWS/getRecordById?UserId=" + URLEncoder.encode(String.valueOf(activity.applicantNo), "UTF-8");
            URL requestUrl = new URL(url);
            con = (HttpURLConnection) requestUrl.openConnection();
            InputStream stm = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stm));

            //step2 and 3; string builder to store the lines extracted from the buffered reader and to prepare the parameters
            StringBuilder builder = new StringBuilder();
            while ((activity.line = reader.readLine()) != null) {
                builder.append(activity.line).append("\n");
            }

            //step4; convert the string builder text to JSON text
            JSONObject jsonObject = new JSONObject(builder.toString());
            JSONArray finalResult = jsonObject.getJSONArray("jsonResult");
            // read each record
            for (int i = 0; i < finalResult.length(); i++) {
                JSONObject jsonChildNode = finalResult.getJSONObject(i);
                // prepare the variables...
                if (jsonChildNode.has("RecordId")) {
                    activity.recordId = jsonChildNode.getString("RecordId");
                }
                if (jsonChildNode.has("OffenceNature")) {
                    activity.natureOfOffence = jsonChildNode.getString("OffenceNature");
                }
                if (jsonChildNode.has("OffenceDate")) {
                    activity.dateOfOffence = jsonChildNode.getString("OffenceDate");
                }
                if (jsonChildNode.has("Decision")) {
                    activity.decision = jsonChildNode.getString("Decision");
                }
                if (jsonChildNode.has("UserId")) {
                    // applicantNo is overwritten with the server's UserId, and later saves send
                    // that value.
                    activity.applicantNo = jsonChildNode.getString("UserId");
                }
                if (jsonChildNode.has("Status")) {
                    activity.status = jsonChildNode.getString("Status");
                }

                // This is set whenever an entry is parsed; an empty array or a failure before the
                // loop leaves recordsFound at its prior value.
                activity.recordsFound = "Y";
                // add items to the list...
                HashMap<String, String> record = new HashMap<String, String>();
                // These keys must match the ones the item click listener and the adapter read; the
                // id is stored as OffenceId even though it was read from RecordId.
                record.put("OffenceId", activity.recordId);
                record.put("OffenceNature", activity.natureOfOffence);
                record.put("OffenceDate", activity.dateOfOffence);
                record.put("Decision", activity.decision);
                record.put("UserId", activity.applicantNo);
                record.put("Status", activity.status);
                activity.itemList.add(record);
            }
        } catch (Exception e) {
            // Failures are only printed; entries parsed before the failure stay in itemList and
            // are still shown.
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchRecords(params);
    }

    protected void showRecords(final String result) {
        // recordsFound must be non-null, because equals is called on it.
        if (activity.recordsFound.equals("Y")) {
            activity.scrollView.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.VISIBLE);

            // A Final currentStatus makes the screen read-only: save and add are hidden and the
            // three fields stop taking focus. currentStatus must be non-null.
            if (activity.currentStatus.equals("Final")) {
                activity.saveButton.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.GONE);
                activity.natureOfOffenceField.setFocusable(false);
                activity.dateOfOffenceField.setFocusable(false);
                activity.decisionField.setFocusable(false);
            }
            // display the data retrieved...
            @SuppressWarnings("rawtypes")
            ListAdapter adapter = new SimpleAdapter(activity, activity.itemList, R.layout.list_hr_discipline, new String[]{"OffenceNature",
                    "OffenceDate", "Decision", "Status"}, new int[]{R.id.txtNatureOfOffence, R.id.txtDateOfOffence, R.id.txtDecision, R.id.txtStatus});
            // The adapter binds each map's OffenceNature, OffenceDate, Decision and Status, in
            // that order, to the four text views of a list_hr_discipline row.
            activity.setListAdapter(adapter);
        } else {
            // With no records the entry form opens directly and add is hidden, because the form is
            // already showing.
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        showRecords(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
