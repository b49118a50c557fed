/*
 * Looks up one applicant by the activity's applicantNumber on a background thread and saves the
 * combined name in the application object. The request URL is built from NetworkUtils.getURL(),
 * the reply body is read line by line into one string, and its jsonResult array is walked entry by
 * entry. The task returns null, and showResult receives that null through onPostExecute.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the applicant's name and stores it through setApplicantName. Nothing on the screen changes.
 */
public class ApplicantSummaryTask extends AsyncTask {
    /**
     * The activity supplies applicantNumber and the shared line field used while reading the
     * reply.
     */
    final HRSummaryActivity activity;
    String message = "";

    public ApplicantSummaryTask(final HRSummaryActivity activity) {
        this.activity = activity;
    }

    protected String loadApplicant(String... params) {
        HttpURLConnection conn = null;
        try {
            // String.valueOf turns a null applicantNumber into the text "null" before UTF-8
            // encoding, so the request is still sent.
            String urlString = NetworkUtils.getURL() + "ApplicantWS/getApplicantById?UserId=" + URLEncoder.encode(String.valueOf(activity.applicantNumber), "UTF-8");
            URL url = new URL(urlString);

            conn = (HttpURLConnection) url.openConnection();
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            // activity.line holds each line as it is read and is null after the loop.
            while((activity.line = reader.readLine()) != null){
                builder.append(activity.line).append("\n");
            }
            JSONObject jsonResponse = new JSONObject(builder.toString());
            JSONArray jsonArray = jsonResponse.getJSONArray("jsonResult");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each part starts empty, so a missing key gives an empty part; with Surname "S",
                // Firstname "F" and no Middlename the stored name is "S  F", with two spaces
                // between.
                String applicantSurname = "";
                String applicantFirstname = "";
                String applicantMiddlename = "";
                if (jsonObject.has("Surname")) {
                    applicantSurname = jsonObject.getString("Surname");
                }
                if (jsonObject.has("Firstname")) {
                    applicantFirstname = jsonObject.getString("Firstname");
                }
                if (jsonObject.has("Middlename")) {
                    applicantMiddlename = jsonObject.getString("Middlename");
                }
                // The name is stored once per entry, so with several entries the last one wins; an
                // empty array or any exception leaves the stored name unchanged.
                GlobalClass globalClass = (GlobalClass) activity.getApplicationContext();
                globalClass.setApplicantName(applicantSurname + " " + applicantMiddlename + " " + applicantFirstname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadApplicant();
    }

    protected void showResult(final String result) {
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
