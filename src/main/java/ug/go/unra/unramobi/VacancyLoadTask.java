/*
 * Loads the list of vacancies for the spinner on the applied-jobs screen. loadVacancies runs on a
 * background thread and rebuilds the activity's jobsList from the cvacancies array.
 * populateSpinner then runs on the UI thread to bind that list to vacancySpinner through an
 * ArrayAdapter.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class VacancyLoadTask extends AsyncTask {

    final HRJobsAppliedForActivity activity;

    VacancyLoadTask (HRJobsAppliedForActivity activity) {
        this.activity = activity;
    }

    protected void populateSpinner(Void result) {
        ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, this.activity.jobsList);
        this.activity.vacancySpinner.setAdapter(adapter);
    }

    protected Void loadVacancies(Void... params) {
        // "SELECT" always sits at index 0, so spinner position p maps to vacancies index p - 1;
        // with two vacancies the spinner holds three entries. If the request fails, the spinner
        // still gets this placeholder plus any entries added before the failure.
        this.activity.jobsList = new ArrayList();
        this.activity.jobsList.add("SELECT");

        HttpURLConnection connection = null;
        try {
            String urlString = NetworkUtils.getURL() + "VacancyWS/getVacancies";
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();

            while((this.activity.line = reader.readLine()) != null) {
                builder.append(this.activity.line + "\n");
            }

            JSONArray vacancies = (new JSONObject(builder.toString())).getJSONArray("cvacancies");

            for(int i = 0; i < vacancies.length(); ++i) {
                // jobsJson is overwritten on each pass and ends holding the last vacancy.
                this.activity.jobsJson = vacancies.getJSONObject(i);
                JobFormData formData = new JobFormData(this.activity);
                // optString returns "" for a missing key.
                formData.setVacancyId(this.activity.jobsJson.optString("VacancyId"));
                formData.setVacancyCode(this.activity.jobsJson.optString("VacancyCode"));
                formData.setVacancyTitle(this.activity.jobsJson.optString("VacancyTitle"));
                formData.setAvailableVacancies(this.activity.jobsJson.optString("AvailableVacancies"));
                formData.setDirectorate(this.activity.jobsJson.optString("DirName"));
                // Each entry reads as VacancyCode, a hyphen, then VacancyTitle; with both keys
                // missing it is just "-".
                this.activity.jobsList.add(this.activity.jobsJson.optString("VacancyCode") + "-" + this.activity.jobsJson.optString("VacancyTitle"));
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Always null; the loaded list is handed over through the activity's jobsList.
        return null;
    }

    protected Object doInBackground(Object[] params) {
        return this.loadVacancies();
    }

    protected void onPostExecute(Object result) {
        this.populateSpinner((Void)result);
    }
}
