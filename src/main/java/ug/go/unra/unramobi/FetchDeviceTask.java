/*
 * Looks up this device's registration by device id on the inquiry web service and, if an owner is
 * on record, prefills the registration form's name, phone and email fields. doInBackground
 * delegates to fetchDeviceDetails, which writes name, email, phone and the registered flag onto
 * the activity. onPostExecute delegates to showDeviceDetails, which reads that flag on the main
 * thread.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchDeviceTask extends AsyncTask<Void, Void, Void> {

    final RegisterActivity registerActivity;

    FetchDeviceTask(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }


    /**
     * Calls the base onPostExecute, then copies the fetched values into the views only when
     * registered is Y; otherwise the form keeps what it had.
     */
    protected void showDeviceDetails(Void result) {
        super.onPostExecute(result);

        if (registerActivity.registered.equals("Y")) {
            registerActivity.nameField.setText(registerActivity.name);
            registerActivity.phoneField.setText(registerActivity.phone);
            registerActivity.emailField.setText(registerActivity.email);
        }

    }

    /**
     * Builds the lookup URL from the inquiry base URL and the activity's deviceId, reads the whole
     * reply into one string and parses its jsonResult array. Failures are only logged, and
     * registered stays as it was unless an Owner had already been read.
     */
    protected Void fetchDeviceDetails(Void... arg0) {
        String jsonUrlString = "";

        HttpURLConnection con = null;
        try {
            registerActivity.items = new ArrayList<>();
            jsonUrlString = NetworkUtils.getInquiryURL() + "InquiryWS/getDeviceByDeviceId?DeviceId=" + registerActivity.deviceId;
            URL urlObj = new URL(jsonUrlString);
            con = (HttpURLConnection) urlObj.openConnection();
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();

            while ((registerActivity.line = reader.readLine()) != null) {
                builder.append(registerActivity.line + "\n");
            }

            JSONObject jobject = new JSONObject(builder.toString());
            JSONArray jarray = jobject.getJSONArray("jsonResult");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                // An Owner key is what marks the device as registered; Email or Phone on their own
                // do not.
                if (object.has("Owner")) {
                    registerActivity.name = object.getString("Owner");
                    registerActivity.registered = "Y";
                }

                if (object.has("Email")) {
                    registerActivity.email = object.getString("Email");
                }

                if (object.has("Phone")) {
                    registerActivity.phone = object.getString("Phone");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchDeviceDetails(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        showDeviceDetails(result);
    }

}
