/*
 * Downloads the application guidelines and shows them as a list in ApplicationGuideActivity.
 * onPreExecute shows a progress dialog, loadGuidelines fills activity.items from the server's
 * Guidelines array in the background and sets guidelinesState, and showGuidelines, called from
 * onPostExecute on the UI thread, closes the dialog and binds the list. The background and UI
 * steps share state only through the activity's fields.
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

public class GuidelinesLoadTask extends AsyncTask {
    final ApplicationGuideActivity activity;

    public GuidelinesLoadTask(final ApplicationGuideActivity activity) {
        this.activity = activity;
    }

    protected String loadGuidelines(String... params) {
        HttpURLConnection conn = null;
        try {
            // items is replaced before the request, so after a failure it is empty; if
            // guidelinesState was already 1 from an earlier run, the list is then bound to this
            // empty list.
            activity.items = new ArrayList<HashMap<String, String>>();
            String urlString = NetworkUtils.getURL() + "VacancyWS/getGuidelines";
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
            JSONArray jsonArray = jsonResponse.getJSONArray("Guidelines");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // guideId and guideline live on the activity and are not cleared between entries,
                // so an entry missing Guideid reuses the previous id; for entries {Guideid 1,
                // Guideline A} then {Guideline B}, the second row holds 1 and B.
                if (jsonObject.has("Guideid")) {
                    activity.guideId = jsonObject.getString("Guideid");
                }
                if (jsonObject.has("Guideline")){
                    activity.guideline = jsonObject.getString("Guideline");
                }

                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("GuideId", activity.guideId);
                maps.put("Guideline", activity.guideline);
                activity.items.add(maps);
                // Set to 1 for each entry, so any non-empty array selects list mode in
                // showGuidelines.
                activity.guidelinesState = 1;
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
        return loadGuidelines();
    }

    protected void showGuidelines(final String result) {
        try {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            // If no entry arrived and guidelinesState was not already 1 or 2, only the dialog is
            // dismissed.
            if (activity.guidelinesState == 1) {
                // The adapter copies GuideId into txtGuideId and Guideline into txtGuideline for
                // each row of list_hr_guidelines.
                SimpleAdapter adapter = new SimpleAdapter(activity, activity.items, R.layout.list_hr_guidelines, new String[]{
                        "GuideId", "Guideline"}, new int[]{R.id.txtGuideId, R.id.txtGuideline});
                activity.setListAdapter(adapter);
            }
            if (activity.guidelinesState == 2) {
                Toast.makeText(activity, "No guidelines at the moment, check our website for details!!!", Toast.LENGTH_SHORT).show();
            }

        } catch(Exception e){
            // Errors while binding the list are printed and otherwise ignored, so the screen stays
            // as it was.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showGuidelines((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }
}
