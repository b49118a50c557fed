/*
 * doInBackground calls loadProjects, which parses the jsonResult array into InquiryDetails objects
 * holding id, type id, code and name, and onPostExecute calls the empty onProjectsLoaded.
 * activity.projects must already exist, because this task adds to it without creating it;
 * ProjectTypeLoadTask creates that list. ProjectTypeSelectedListener later filters these projects
 * by code to fill the project spinner.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads every project into projects and nameItems. Nothing is updated when the task completes.
 */
class ProjectLoadTask extends AsyncTask<Void, Void, Void> {
    final InquiryGrievanceCreateActivity activity;

    ProjectLoadTask(InquiryGrievanceCreateActivity a) {
        activity = a;
    }

    protected void onProjectsLoaded(Void o) {
    }

    protected Void loadProjects(Void... params) {
        // nameItems is replaced, but projects is appended to. A second run therefore duplicates
        // every project in projects.
        activity.nameItems = new ArrayList<String>();
        activity.nameItems.add("SELECT");

        HttpURLConnection client = null;
        try {
            URL url = new URL(NetworkUtils.getInquiryURL() + "ProjectWS/getAllProjects");
            client = (HttpURLConnection) url.openConnection();

            InputStream is = client.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder responseBuilder = new StringBuilder();

            // responseLine and json are activity fields used here as scratch variables, so they
            // hold values from the last read when the loop ends.
            while ((activity.responseLine = reader.readLine()) != null) {
                responseBuilder.append(activity.responseLine + "\n");
            }

            JSONObject jsonMain = new JSONObject(responseBuilder.toString());
            JSONArray jArray = jsonMain.getJSONArray("jsonResult");

            for (int i = 0; i < jArray.length(); i++) {
                // optString gives an empty string for a missing key, so a partial element still
                // adds a project and a name entry, possibly an empty name.
                activity.json = jArray.getJSONObject(i);
                InquiryDetails project = new InquiryDetails(activity);
                project.setProjectId(activity.json.optString("ProjectId"));
                project.setProjectTypeId(activity.json.optString("ProjectTypeId"));
                project.setProjectCode(activity.json.optString("ProjectCode"));
                project.setProjectName(activity.json.optString("ProjectName"));

                activity.projects.add(project);
                activity.nameItems.add(activity.json.optString("ProjectName"));
            }
        } catch (Exception e) {
            // On failure both lists keep the entries added before the error, and "SELECT" stays
            // first in nameItems.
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
        return loadProjects(params);
    }

    @Override
    protected void onPostExecute(Void o) {
        onProjectsLoaded(o);
    }
}
