/*
 * Compares the version code published by the app-version web service with MainActivity's own
 * versionCode. When they differ, it shows an update notice in the lbVersionHistory label.
 * doInBackground stores the server's Version_code in activity.serverVersionCode. showVersionStatus
 * runs on the UI thread after it, looks up the label, and sets or clears the text. No dialog is
 * shown.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class VersionCheckTask extends AsyncTask<Void, Void, Void> {

    final MainActivity activity;
    final GlobalClass globalClass;

    VersionCheckTask(MainActivity act)
    {
        activity = act;
        globalClass = (GlobalClass) activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... args) {
        HttpURLConnection urlConnection = null;
        try {
            activity.menuItems = new ArrayList<HashMap<String, String>>();

            // Fetch the app's current version code from the server
            String projectURL = NetworkUtils.getInquiryURL() + "AppVersionWS/getAppVersions?app_name=SpeedApp";

            URL url = new URL(projectURL);
            urlConnection = (HttpURLConnection) url.openConnection();

            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            while ((activity.line = reader.readLine()) != null) {
                sb = sb.append(activity.line + "\n");
            }
            JSONObject mainObject = new JSONObject(sb.toString());
            JSONArray taskArray = mainObject.getJSONArray("jsonResult");

            for(int i = 0; i < taskArray.length(); i++)
            {
                JSONObject taskObject = taskArray.getJSONObject(i);

                if(taskObject.has("Version_code"))
                {
                    // If several entries carry Version_code, the last one wins. getInt also
                    // accepts a numeric string such as "7".
                    activity.serverVersionCode = taskObject.getInt("Version_code");
                }
            }

        } catch (Exception e) {
            // After a failure serverVersionCode keeps its earlier value, and deviceRegistered is
            // set to "X".
            activity.deviceRegistered = "X";
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        showVersionStatus(result);
    }

    protected void showVersionStatus(Void result)
    {
        super.onPostExecute(result);
        // The label is looked up again each time the status is shown.
        activity.versionText = (TextView) activity.findViewById(R.id.lbVersionHistory);

        // Any difference counts. A server code of 5 against an app code of 6 also shows the
        // notice, while equal codes clear the label.
        if(activity.serverVersionCode == activity.versionCode)
            activity.versionText.setText("");
        else
        {
            activity.versionText.setText("You are using an Old version of this App, Kindly run its update from Google Play Store for a better service");
        }

    }

}
