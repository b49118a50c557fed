/*
 * Downloads the project types and shows them in the project-type spinner. loadProjectTypes runs in
 * the background: it resets the activity's projects, typeItems and sourceItems lists and adds each
 * element's ProjectCode after a leading "SELECT". populateSpinner runs on the UI thread, finds the
 * spinner view and binds typeItems to it. ProjectTypeSelectedListener compares these codes against
 * each loaded project's code.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ProjectTypeLoadTask extends AsyncTask<Void, Void, Void> {
    final InquiryGrievanceCreateActivity activity;

    ProjectTypeLoadTask(InquiryGrievanceCreateActivity a) {
        activity = a;
    }

    protected void populateSpinner(Void o) {
        // The view is looked up and stored on the activity on each completion and given a new
        // adapter over typeItems. typeItems holds at least "SELECT", even after a failed request.
        activity.projectTypeSpinner = (Spinner) activity.findViewById(R.id.project_type_spinner);
        activity.projectTypeSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, activity.typeItems));
    }

    protected Void loadProjectTypes(Void... params) {

        // projects is replaced here, but ProjectLoadTask only appends to it. The list must exist
        // before that task runs, and replacing it afterwards discards the projects already loaded.
        activity.projects = new ArrayList<InquiryDetails>();
        activity.typeItems = new ArrayList<String>();
        activity.projects = new ArrayList<InquiryDetails>();
        activity.sourceItems = new ArrayList<InquiryDraft>();

        activity.typeItems.add("SELECT");

        HttpURLConnection client = null;
        try {
            URL url = new URL(NetworkUtils.getInquiryURL() + "ProjectWS/getProjectTypes");
            client = (HttpURLConnection) url.openConnection();

            InputStream is = client.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder responseBuilder = new StringBuilder();

            while ((activity.responseLine = reader.readLine()) != null) {
                responseBuilder.append(activity.responseLine + "\n");
            }

            JSONObject jsonMain = new JSONObject(responseBuilder.toString());
            JSONArray jArray = jsonMain.getJSONArray("jsonResult");

            for (int i = 0; i < jArray.length(); i++) {
                activity.json = jArray.getJSONObject(i);
                // Each InquiryDraft gets the same ProjectCode value in its address, name and
                // message fields. sourceItems is filled, but only typeItems reaches the spinner
                // here.
                InquiryDraft source = new InquiryDraft(activity);
                source.setResidentialAddress(activity.json.optString("ProjectCode"));
                source.setProjectName(activity.json.optString("ProjectCode"));
                source.setMessage(activity.json.optString("ProjectCode"));
                activity.sourceItems.add(source);
                activity.typeItems.add(activity.json.optString("ProjectCode"));
            }
        } catch (Exception e) {
            // A failure leaves the lists with the entries added before it, and the spinner is
            // still bound on completion.
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.disconnect();
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadProjectTypes(params);
    }

    @Override
    protected void onPostExecute(Void o) {
        populateSpinner(o);
    }
}
