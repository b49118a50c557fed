/*
 * Asks the inquiry web service whether this device id is registered and sends the user to the
 * matching screen. doInBackground parses the JSON reply and sets activity.deviceRegistered. It
 * also copies the owner's name, phone and email both into MainActivity fields and into the
 * application-wide GlobalClass. showDeviceResult runs on the UI thread after that step and reads
 * the flag. For "N" it starts RegisterActivity; for "Y" it greets the owner and brings
 * MainActivity to the front. No progress dialog is shown while the check runs.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.os.AsyncTask;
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

class DeviceCheckTask extends AsyncTask<Void, Void, Void> {

    final MainActivity activity;
    /**
     * The application context is cast to GlobalClass in the constructor, so the app's Application
     * class must be GlobalClass or the cast throws.
     */
    final GlobalClass globalClass;

    DeviceCheckTask(MainActivity act)
    {
        activity = act;
        globalClass = (GlobalClass) activity.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... args) {
        HttpURLConnection urlConnection = null;
        try {
            activity.menuItems = new ArrayList<HashMap<String, String>>();

            // Look up this device's registration on the server
            String projectURL = NetworkUtils.getInquiryURL() + "InquiryWS/getDeviceByDeviceId?DeviceId=" + activity.deviceId;

            URL url = new URL(projectURL);
            urlConnection = (HttpURLConnection) url.openConnection();

            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            // activity.line is reused as the read buffer for each line of the reply.
            while ((activity.line = reader.readLine()) != null) {
                sb = sb.append(activity.line + "\n");
            }
            JSONObject mainObject = new JSONObject(sb.toString());
            JSONArray taskArray = mainObject.getJSONArray("jsonResult");

            for(int i = 0; i < taskArray.length(); i++)
            {
                JSONObject taskObject = taskArray.getJSONObject(i);

                // Only the presence of the key matters; its value is read and discarded. An empty
                // jsonResult array leaves deviceRegistered unchanged.
                if(taskObject.has("DeviceID"))
                {
                    taskObject.getString("DeviceID");
                    activity.deviceRegistered = "Y";
                }
                if(taskObject.has("Owner"))
                {
                    activity.subscriberName = taskObject.getString("Owner");
                    // Each owner detail is written to both the activity field and GlobalClass.
                    globalClass.setOwnerName(activity.subscriberName);
                }
                if(taskObject.has("Phone"))
                {
                    activity.phone = taskObject.getString("Phone");
                    globalClass.setOwnerPhone(activity.phone);
                }
                if(taskObject.has("Email"))
                {
                    activity.email = taskObject.getString("Email");
                    globalClass.setEmail(activity.email);
                }

                // Adds one map per result entry, and each map holds this device's own id rather
                // than a value from the reply. For example, a reply with two entries adds two
                // identical maps.
                activity.menuMap = new HashMap<String, String>();
                activity.menuMap.put("DEVICEID", activity.deviceId);
                activity.menuItems.add(activity.menuMap);
            }

        } catch (Exception e) {
            // "X" marks a failed lookup. showDeviceResult acts only on "N" and "Y", so after a
            // failure the user stays on the current screen.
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
        showDeviceResult(result);
    }

    protected void showDeviceResult(Void result)
    {
        super.onPostExecute(result);

        // Unregistered devices are sent to registration
        if(activity.deviceRegistered.equals("N"))
        {
            Intent intent = new Intent(activity, RegisterActivity.class);
            // REORDER_TO_FRONT brings an existing RegisterActivity forward instead of stacking a
            // new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
        if(activity.deviceRegistered.equals("Y")) {
            Toast.makeText(activity.getApplicationContext(), "Hello " + activity.subscriberName + " !!!", Toast.LENGTH_LONG).show();

            // The same flag brings an already running MainActivity forward rather than creating
            // another one.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }

    }

}
