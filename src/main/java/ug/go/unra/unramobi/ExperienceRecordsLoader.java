/*
 * Fetches every work-experience record for the activity's applicantNo from the experience web
 * service and lists them in the activity. doInBackground calls fetchExperiences, which reads the
 * jsonResult array, copies each entry's nine fields into the activity's fields and appends a map
 * of them to itemList, setting recordsFound to Y. onPostExecute calls showExperiences, which shows
 * the list with the add button, locks the screen when the status is Final, or opens the empty
 * entry form when there are no records.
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

public class ExperienceRecordsLoader extends AsyncTask<String, Integer, String> {
    final HRExperienceActivity activity;

    public ExperienceRecordsLoader(HRExperienceActivity activity) {
        this.activity = activity;
    }

    protected String fetchExperiences(String... args) {
        HttpURLConnection con = null;
        try {
            // A fresh list is built on each run, so repeated loads do not pile up duplicate rows.
            activity.itemList = new ArrayList<HashMap<String, String>>();
            // step1; Connect to the web server using HTTP client and HTTP get
            String url = NetworkUtils.getURL() + "ExperienceWS/getExperienceById?UserId=" + URLEncoder.encode(String.valueOf(activity.applicantNo), "UTF-8");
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
                if (jsonChildNode.has("ExperienceId")) {
                    activity.experienceId = jsonChildNode.getString("ExperienceId");
                }
                if (jsonChildNode.has("UserId")) {
                    // applicantNo is overwritten with the server's UserId, and the saver later
                    // sends that value.
                    activity.applicantNo = jsonChildNode.getString("UserId");
                }
                if (jsonChildNode.has("StartDate")) {
                    activity.dateFrom = jsonChildNode.getString("StartDate");
                }
                if (jsonChildNode.has("EndDate")) {
                    activity.dateTo = jsonChildNode.getString("EndDate");
                }
                if (jsonChildNode.has("Employer")) {
                    activity.employer = jsonChildNode.getString("Employer");
                }
                if (jsonChildNode.has("GrossPay")) {
                    activity.salary = jsonChildNode.getString("GrossPay");
                }
                if (jsonChildNode.has("Position")) {
                    activity.positionHeld = jsonChildNode.getString("Position");
                }
                if (jsonChildNode.has("Responsibilities")) {
                    activity.responsibilities = jsonChildNode.getString("Responsibilities");
                }
                if (jsonChildNode.has("Reason")) {
                    activity.reasonForLeaving = jsonChildNode.getString("Reason");
                }
                // This is set whenever an entry is parsed; an empty array or a failure before the
                // loop leaves recordsFound at its prior value.
                activity.recordsFound = "Y";
                // add data to array
                HashMap<String, String> record = new HashMap<String, String>();
                // These keys must match the ones the item click listener and the adapter read
                // back.
                record.put("ExperienceId", activity.experienceId);
                record.put("UserId", activity.applicantNo);
                record.put("StartDate", activity.dateFrom);
                record.put("EndDate", activity.dateTo);
                record.put("Employer", activity.employer);
                record.put("GrossPay", activity.salary);
                record.put("Position", activity.positionHeld);
                record.put("Responsibilities", activity.responsibilities);
                record.put("Reason", activity.reasonForLeaving);
                activity.itemList.add(record);
            }
        } catch (Exception e) {
            // Failures are only printed; entries parsed before the failure stay in itemList and
            // are still listed.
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
        return fetchExperiences(params);
    }

    protected void showExperiences(final String result) {
        // recordsFound must be non-null, because equals is called on it.
        if (activity.recordsFound.equals("Y")) {
            activity.scrollView.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.VISIBLE);

            // A Final currentStatus makes the screen read-only: save and add are hidden and all
            // seven fields stop taking focus. currentStatus must be non-null.
            if (activity.currentStatus.equals("Final")) {
                activity.saveButton.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.GONE);
                activity.dateFromField.setFocusable(false);
                activity.dateToField.setFocusable(false);
                activity.employerField.setFocusable(false);
                activity.positionHeldField.setFocusable(false);
                activity.responsibilitiesField.setFocusable(false);
                activity.reasonForLeavingField.setFocusable(false);
                activity.salaryField.setFocusable(false);
            }
            // display the data retrieved...
            @SuppressWarnings("rawtypes")
            ListAdapter adapter = new SimpleAdapter(activity, activity.itemList, R.layout.list_hr_experience,
                    new String[]{"StartDate", "EndDate", "Employer", "GrossPay", "Position", "Reason"},
                    new int[]{R.id.txtDateFrom, R.id.txtDateTo, R.id.txtEmployer, R.id.txtSalary, R.id.txtPositionHeld, R.id.txtReasonForLeaving});
            // Six of the nine keys are shown; Responsibilities, ExperienceId and UserId stay in
            // the maps only, for the click listener to use.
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
        showExperiences(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
