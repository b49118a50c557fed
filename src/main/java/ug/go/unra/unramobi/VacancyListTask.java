/*
 * Loads advertised vacancies from the vacancy web service and lists them, or shows a single
 * placeholder row when none were read. onPreExecute shows a progress dialog, and doInBackground
 * delegates to loadVacancies, which builds one map per cvacancies element in activity.vacancies.
 * onPostExecute passes control to showVacancies, which dismisses the dialog and binds the list.
 * Each field is parsed into an activity field first and copied from there into the row.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VacancyListTask extends AsyncTask<String, Void, String> {
    final HRVacanciesActivity activity;
    String line;

    public VacancyListTask(HRVacanciesActivity a) {
        activity = a;
    }

    protected String loadVacancies(String... strings) {
        HttpURLConnection urlConnection = null;
        try {
            // The list is replaced on every run before the request, so a failed request leaves it
            // empty or partly filled.
            activity.vacancies = new ArrayList<HashMap<String, String>>();

            String endpoint = NetworkUtils.getURL() + "VacancyWS/getVacancies";
            URL url = new URL(endpoint);
            urlConnection = (HttpURLConnection) url.openConnection();

            InputStream is = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder response = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                response.append(line + "\n");
            }
            JSONObject json = new JSONObject(response.toString());
            JSONArray jsonArray = json.getJSONArray("cvacancies");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Values pass through activity fields that are not cleared between elements, so an
                // element lacking a key repeats the previous element's value. For example, if the
                // second element has no Deadline, its row shows the first element's deadline.
                if (jsonObject.has("GuideId"))
                    activity.guideId = jsonObject.getString("GuideId");

                if (jsonObject.has("VacancyCode"))
                    activity.vacancyCode = jsonObject.getString("VacancyCode");

                if (jsonObject.has("VacancyTitle"))
                    activity.vacancyTitle = jsonObject.getString("VacancyTitle");

                if (jsonObject.has("AvailableVacancies"))
                    activity.availableVacancies = jsonObject.getString("AvailableVacancies");

                if (jsonObject.has("DirName")) {
                    activity.directorate = jsonObject.getString("DirName");
                    // The prefix is added after reading, so a DirName of "Finance" is stored as
                    // "Directorate of Finance".
                    activity.directorate = "Directorate of " + activity.directorate;
                }

                if (jsonObject.has("AdvertDate"))
                    activity.advertDate = jsonObject.getString("AdvertDate");

                if (jsonObject.has("Deadline"))
                    activity.deadline = jsonObject.getString("Deadline");

                HashMap<String, String> item = new HashMap<String, String>();
                item.put("GuideId", activity.guideId);
                // Display prefixes are built into the stored values, so a VacancyCode of "V12" is
                // stored as "Vacancy Code: V12".
                item.put("VacancyCode", "Vacancy Code: " + activity.vacancyCode);
                item.put("VacancyTitle", activity.vacancyTitle);
                item.put("DirName", activity.directorate);
                item.put("AdvertDate", "Advert date: " + activity.advertDate);
                item.put("Deadline", "Deadline: " + activity.deadline);

                activity.vacancies.add(item);

                // Set once per element, so it becomes 1 only if the array has at least one entry.
                activity.vacanciesFound = 1;
            }
            reader.close();
            is.close();
            urlConnection.disconnect();
        } catch (Exception e) {
            // The dialog is dismissed here on failure, and showVacancies checks isShowing again
            // before its own dismissal.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    protected void showVacancies(String project) {
        // Any error while binding is printed and swallowed.
        try {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }

            // This task never resets vacanciesFound, so it keeps 1 from any earlier load that produced
            // rows.
            if (activity.vacanciesFound == 1) {
                SimpleAdapter listAdapter = new SimpleAdapter(activity, activity.vacancies, R.layout.list_hr_vacancies, new String[]{"VacancyCode", "VacancyTitle", "Deadline"}, new int[]{R.id.txtVacancyCode, R.id.txtVacancyTitle, R.id.txtDeadline});
                activity.setListAdapter(listAdapter);
            }else{
                // When no rows were read, a single row carrying only the message under VacancyCode
                // is appended and bound. The empty keys in the key array give the title and
                // deadline views empty text.
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("VacancyCode", "There are no jobs advertised at the moment!!!");
                activity.vacancies.add(item);

                SimpleAdapter listAdapter = new SimpleAdapter(activity, activity.vacancies, R.layout.list_hr_vacancies, new String[]{"VacancyCode", "", ""}, new int[]{R.id.txtVacancyCode, R.id.txtVacancyTitle, R.id.txtDeadline});
                activity.setListAdapter(listAdapter);

                Toast.makeText(activity, "There are no jobs advertised at the momen!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        showVacancies(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        // Cancelable, unlike the inquiry dialog. Cancelling only closes the dialog, and the
        // request keeps running.
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return loadVacancies(params);
    }
}
