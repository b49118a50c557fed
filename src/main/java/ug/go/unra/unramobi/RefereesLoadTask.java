/*
 * Loads the referees of one applicant and shows them in HRRefereesActivity, either as a list or as
 * an empty entry form. loadReferees runs in the background, requests getRefereeById with the
 * activity's applicantId, and turns each entry of the jsonResult array into a row in itemList
 * while setting recordsFound. onPostExecute then calls showReferees on the UI thread, which picks
 * the screen mode from recordsFound and currentStatus. No progress dialog is shown.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.view.View;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefereesLoadTask extends AsyncTask {
    final HRRefereesActivity activity;

    public RefereesLoadTask(final HRRefereesActivity activity) {
        this.activity = activity;
    }

    protected String loadReferees(String... params) {
        HttpURLConnection conn = null;
        try {
            // itemList is replaced before the request, so after a network or JSON failure it is
            // empty.
            activity.itemList = new ArrayList<HashMap<String, String>>();

            String urlString = NetworkUtils.getURL() + "RefereesWS/getRefereeById?UserId=" + encode(activity.applicantId);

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
                // Each value lands in an activity field first and is not cleared between entries,
                // so a missing key repeats the previous entry's value; after the loop these fields
                // hold the last entry, and CreateRefereeTask sends whatever they contain.
                if (jsonObject.has("RefereeId")) {
                    activity.refereeId = jsonObject.getString("RefereeId");
                }
                if (jsonObject.has("Name")) {
                    activity.refereeName = jsonObject.getString("Name");
                }
                if (jsonObject.has("Telephone")) {
                    activity.refereeTelephone = jsonObject.getString("Telephone");
                }
                if (jsonObject.has("PostalAddress")) {
                    activity.postalAddress = jsonObject.getString("PostalAddress");
                }
                if (jsonObject.has("Email")) {
                    activity.emailAddress = jsonObject.getString("Email");
                }
                if (jsonObject.has("Position")) {
                    activity.position = jsonObject.getString("Position");
                }
                if (jsonObject.has("Employer")) {
                    activity.employer = jsonObject.getString("Employer");
                }
                // The returned UserId overwrites applicantId, the id this request was made with.
                if (jsonObject.has("UserId")) {
                    activity.applicantId = jsonObject.getString("UserId");
                }
                // recordsFound is set only when at least one entry arrives. With an empty array it
                // keeps its earlier value.
                activity.recordsFound = "Y";

                // The map keys match those RefereeItemClickListener reads and those the adapter
                // binds in showReferees.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("RefereeId", activity.refereeId);
                map.put("Name", activity.refereeName);
                map.put("Telephone", activity.refereeTelephone);
                map.put("PostalAddress", activity.postalAddress);
                map.put("Email", activity.emailAddress);
                map.put("Position", activity.position);
                map.put("Employer", activity.employer);
                map.put("UserId", activity.applicantId);
                activity.itemList.add(map);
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

    /**
     * A null id becomes the text "null"; other values are UTF-8 URL-encoded, so "5 6" is sent as
     * "5+6".
     */
    private static String encode(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadReferees();
    }

    /**
     * recordsFound "Y" selects list mode; any other value opens the blank form.
     */
    protected void showReferees(final String result) {
        // In list mode the form is hidden and the add button shown, unless currentStatus is
        // "Final", which also hides save and add and makes every input field non-focusable so the
        // form cannot be edited. currentStatus must be non-null here because equals is called on
        // it.
        if (activity.recordsFound.equals("Y")){
            activity.formScroll.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.VISIBLE);
            if (activity.currentStatus.equals("Final")) {
                activity.saveButton.setVisibility(View.GONE);
                activity.addButton.setVisibility(View.GONE);

                activity.nameField.setFocusable(false);
                activity.telephoneField.setFocusable(false);
                activity.postalAddressField.setFocusable(false);
                activity.emailField.setFocusable(false);
                activity.employerField.setFocusable(false);
                activity.positionField.setFocusable(false);
            }
            // Binds six of the eight map keys to the row views of list_hr_referees; RefereeId and
            // UserId stay in the maps for the click listener.
            SimpleAdapter adapter = new SimpleAdapter(activity, activity.itemList, R.layout.list_hr_referees, new String[]{
                    "Name", "Telephone", "PostalAddress", "Email", "Employer", "Position"}, new int[]{R.id.txtName,
                    R.id.txtTelephone, R.id.txtPostalAddress, R.id.txtEmail, R.id.txtEmployer, R.id.txtPosition});
            activity.setListAdapter(adapter);
        } else {
            // Form mode shows the blank entry form without the add button; currentStatus is not
            // checked on this path.
            activity.formScroll.setVisibility(View.VISIBLE);
            activity.addButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showReferees((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
