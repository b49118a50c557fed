/*
 * Registers this device's owner details with the inquiry web service and, on success, stores them
 * in the application object and returns to the main screen. onPreExecute shows a non-cancelable
 * dialog. doInBackground delegates to saveDevice, which sets the activity's result, registered
 * flag and message from the JSON reply. onPostExecute delegates to showSaveDeviceResult, which
 * dismisses the dialog and acts on registered.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class SaveDeviceTask extends AsyncTask<Void, Void, Void> {

    final RegisterActivity registerActivity;

    SaveDeviceTask(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }


    /**
     * Runs on the main thread after the save. When registered is Y, it stores the form values,
     * toasts the server message, brings the main screen forward and finishes registration. Any
     * other value shows a fixed error toast and keeps the form open for another try.
     */
    protected void showSaveDeviceResult(Void result) {
        super.onPostExecute(result);

        if (registerActivity.progressDialog.isShowing()) {
            registerActivity.progressDialog.dismiss();
        }

        if (registerActivity.registered.equals("Y")) {

            // The owner's details as typed (the activity's copies are URL-encoded), as DeviceCheckTask stores them
            GlobalClass globalClass = (GlobalClass) registerActivity.getApplicationContext();
            globalClass.setOwnerName(registerActivity.nameField.getText().toString());
            globalClass.setOwnerPhone(registerActivity.phoneField.getText().toString());
            globalClass.setEmail(registerActivity.emailField.getText().toString());

            Intent intent = new Intent(registerActivity, MainActivity.class);
            Toast.makeText(registerActivity.getApplicationContext(), registerActivity.message, Toast.LENGTH_LONG).show();
            // REORDER_TO_FRONT brings an existing MainActivity instance to the top of the stack
            // instead of creating a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            registerActivity.startActivity(intent);
            registerActivity.finish();

        } else {
            Toast.makeText(registerActivity.getApplicationContext(),
                    "Sorry!!! An error occurred when saving your profile details. Please try again later!!!", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Builds the save URL from deviceId, name, phone and email, reads the reply and parses
     * jsonResult. result holds the raw Success value, and only Y also sets registered, so a reply
     * other than Y leaves registered as it was.
     */
    protected Void saveDevice(Void... arg0) {
        String jsonUrlString = "";

        HttpURLConnection con = null;
        try {
            registerActivity.items = new ArrayList<>();
            jsonUrlString = NetworkUtils.getInquiryURL() + "InquiryWS/saveDevice?DeviceId=" + registerActivity.deviceId
                    + "&Owner=" + registerActivity.name + "&Phone=" + registerActivity.phone + "&Email=" + registerActivity.email;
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
                if (object.has("Success")) {
                    registerActivity.result = object.getString("Success");
                    if (registerActivity.result.equals("Y")) {
                        registerActivity.registered = "Y";
                    }
                }

                if (object.has("Msg")) {
                    // The last Msg in the array is the one toasted on success.
                    registerActivity.message = object.getString("Msg");

                }

            }
        } catch (Exception e) {
            // showSaveDeviceResult checks isShowing before dismissing, so a dialog already closed
            // here is not dismissed twice.
            if (registerActivity.progressDialog.isShowing()) {
                registerActivity.progressDialog.dismiss();
            }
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
        return saveDevice(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A fresh non-cancelable dialog is stored on the activity, so both the failure path and
        // the result handler can close it.
        registerActivity.progressDialog = new ProgressDialog(registerActivity);
        registerActivity.progressDialog.setMessage("Please wait...");
        registerActivity.progressDialog.setCancelable(false);
        registerActivity.progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        showSaveDeviceResult(result);
    }

}
