/*
 * Fetches the jobs the applicant has already applied for and shows them as a list, or shows the
 * entry form when there are none. loadJobs runs on a background thread, reads the jsonResult array
 * and builds one HashMap per job in the activity's itemList, using the activity's own fields as
 * scratch space for each value. showJobs then runs on the UI thread and uses recordsFound and
 * currentStatus to choose which views are visible and to bind itemList to the list through a
 * SimpleAdapter.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobsLoadTask extends AsyncTask {

    final HRJobsAppliedForActivity activity;

    public JobsLoadTask (HRJobsAppliedForActivity activity) {
        this.activity = activity;
    }

    protected String loadJobs(String... params) {
        HttpURLConnection connection = null;
        try {
            // itemList is replaced before the request, so a failed or empty load leaves an empty
            // list rather than the previous rows.
            this.activity.itemList = new ArrayList();
            String urlString = NetworkUtils.getURL() + "JobsWS/getJobsById?UserId=" + this.activity.applicantNo;
            URL url = new URL(urlString);
            connection = (HttpURLConnection)url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

            StringBuilder builder =new StringBuilder();

            while((this.activity.line = reader.readLine()) != null) {
                builder.append(this.activity.line + "\n");
            }

            JSONArray results = (new JSONObject(builder.toString())).getJSONArray("jsonResult");

            // Each key is copied only if present, so a missing key keeps the value from the
            // previous item. For example, if item 0 has AppCode "A" and item 1 has none, item 1's
            // map still gets "A". After the loop the activity fields hold the last item's values.
            for(int i = 0; i < results.length(); ++i) {
                JSONObject item = results.getJSONObject(i);
                if (item.has("JobId")) {
                    this.activity.jobId = item.getString("JobId");
                }

                if (item.has("VacancyCode")) {
                    this.activity.vacancy = item.getString("VacancyCode");
                }

                if (item.has("VacancyName")) {
                    this.activity.vacancyName = item.getString("VacancyName");
                }

                if (item.has("ExpectedSalary")) {
                    this.activity.salary = item.getString("ExpectedSalary");
                }

                if (item.has("AppCode")) {
                    this.activity.appCode = item.getString("AppCode");
                }

                if (item.has("JobCount")) {
                    this.activity.jobCount = item.getString("JobCount");
                    ((GlobalClass) this.activity.getApplicationContext()).setJobCount(this.activity.jobCount);
                }

                // recordsFound becomes "Y" only when at least one item was read. An empty or failed
                // response leaves it unchanged, so showJobs shows the entry form.
                this.activity.recordsFound = "Y";
                HashMap map = new HashMap();
                map.put("JobId", this.activity.jobId);
                map.put("AppCode", this.activity.appCode);
                map.put("VacancyName", this.activity.vacancyName);
                map.put("ExpectedSalary", this.activity.salary);
                // UserId comes from the applicant used in the request, not from the reply.
                map.put("UserId", this.activity.applicantNo);
                map.put("JobCount", this.activity.jobCount);
                this.activity.itemList.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Always null; results reach showJobs through the activity's fields.
        return null;
    }

    protected Object doInBackground(Object[] params) {
        return this.loadJobs();
    }

    protected void showJobs(String result) {

        if(this.activity.recordsFound.equals("Y")) {
            this.activity.scrollView.setVisibility(View.GONE);
            this.activity.addButton.setVisibility(View.VISIBLE);
            // A currentStatus of "Final" locks the screen: there is no save or add button, and the
            // fields cannot take focus.
            if (this.activity.currentStatus.equals("Final")) {
                this.activity.saveButton.setVisibility(View.GONE);
                this.activity.addButton.setVisibility(View.GONE);

                this.activity.salaryField.setFocusable(false);
                this.activity.vacancySpinner.setFocusable(false);
            }
            // from and to are matched by index: VacancyName fills txtVacancyName, ExpectedSalary
            // fills txtExpectedSalary and AppCode fills txtAppCode in each row of
            // list_hr_jobsappliedfor.
            String[] from = new String[]{
                    "VacancyName",
                    "ExpectedSalary",
                    "AppCode"};
            int[] to = new int[]{
                    R.id.txtVacancyName,
                    R.id.txtExpectedSalary,
                    R.id.txtAppCode};
            SimpleAdapter adapter = new SimpleAdapter(this.activity, this.activity.itemList, R.layout.list_hr_jobsappliedfor, from, to);
            this.activity.setListAdapter(adapter);
        } else {
            // With no records the entry form is shown and the add button hidden, the same layout
            // that a row tap in JobItemClickListener produces.
            this.activity.scrollView.setVisibility(View.VISIBLE);
            this.activity.addButton.setVisibility(View.GONE);
        }
    }

    protected void onPostExecute(Object result) {
        this.showJobs((String)result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
