/*
 * Saves the experience record held in the activity's fields to the experience web service and
 * reloads the experience screen on success. onPreExecute shows a progress dialog that cannot be
 * cancelled. doInBackground calls saveExperience, which sends an HTTP GET and reads the jsonResult
 * reply into the activity's saveStatus and message. onPostExecute calls showSaveResult to dismiss
 * the dialog and act on the outcome. The activity's experience fields and applicantNo must be
 * filled before execute.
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

public class ExperienceRecordSaver extends AsyncTask<String, Integer, String> {
    final HRExperienceActivity activity;

    public ExperienceRecordSaver(HRExperienceActivity activity) {
        this.activity = activity;
    }

    protected String saveExperience(String... args) {
        HttpURLConnection con = null;
        try {
            // create the item list...
            activity.itemList = new ArrayList<HashMap<String, String>>();
            // step1; Connect to the web server using HTTP client and HTTP get
            String url = NetworkUtils.getURL() + "ExperienceWS/createExperience?UniqueId=" + encode(activity.experienceId) + "&StartDate=" + activity.dateFrom + "&EndDate=" + activity.dateTo + "&Employer=" + activity.employer + "&GrossPay=" + activity.salary + "&Position=" + activity.positionHeld + "&Responsibilities=" + activity.responsibilities + "&Reason=" + activity.reasonForLeaving + "&UserId=" + encode(activity.applicantNo) + "&Source=App";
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
            // read each result entry
            for (int i = 0; i < finalResult.length(); i++) {
                JSONObject jsonChildNode = finalResult.getJSONObject(i);
                // saveStatus is only ever set to Y here; a Success of N leaves the activity's
                // prior value in place.
                if (jsonChildNode.has("Success")) {
                    String result = jsonChildNode.getString("Success");

                    if (result.equals("Y")) {
                        activity.saveStatus = "Y";
                    }
                }
                if (jsonChildNode.has("UserId")) {
                    // The returned UserId is read and then discarded, so it changes nothing.
                    jsonChildNode.getString("UserId");
                }
                if (jsonChildNode.has("Msg")) {
                    activity.message = jsonChildNode.getString("Msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure replaces the message with a generic text but leaves saveStatus
            // unchanged.
            activity.message = "Error occurred...Please try again later";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /**
     * String.valueOf turns a null into the text null, so a missing id is still sent; UTF-8 is
     * always supported.
     */
    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected String doInBackground(String... params) {
        return saveExperience(params);
    }

    protected void showSaveResult(final String result) {
        // The dialog is created in onPreExecute, so this relies on that having run first.
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // When saveStatus matches neither N nor Y, no toast appears and the screen is left
        // unchanged.
        if (activity.saveStatus == "N") {
            Toast.makeText(activity, "Record Not Saved: " + activity.message + " !!!", Toast.LENGTH_SHORT).show();
        } else if (activity.saveStatus == "Y") {
            // store the value...
            ((GlobalClass) activity.getApplicationContext()).setExperienceStatus("Y");

            Toast.makeText(activity, activity.message + " !!!", Toast.LENGTH_SHORT).show();
            // reload the experience list
            Intent i = new Intent(activity, HRExperienceActivity.class);
            // The new instance gets AddExperience N, and finish closes this one so only the
            // reloaded screen remains.
            i.putExtra("AddExperience", "N");
            activity.startActivity(i);
            activity.finish();
        }
    }

    @Override
    protected void onCancelled() {
        // Only the dialog is dismissed; no toast is shown and nothing is reloaded.
        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }

    @Override
    protected void onPostExecute(String result) {
        showSaveResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        // Because the dialog cannot be cancelled, it blocks the screen until showSaveResult or
        // onCancelled dismisses it.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }
}
