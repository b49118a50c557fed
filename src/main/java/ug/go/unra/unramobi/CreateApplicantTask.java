/*
 * Submits the applicant's biodata, read from fields on the biodata activity, to the
 * create-applicant web service. On success it records the biodata step in the application-wide
 * state and moves to the summary screen. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground issues the request and sets the activity's savedFlag and this task's message from
 * the JSON reply, then onPostExecute passes control to handleCreateResult, which dismisses the
 * dialog and acts on savedFlag. The activity's biodata fields must be filled before execute is
 * called, because the URL is built from them in the background.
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

public class CreateApplicantTask extends AsyncTask<String, Void, String> {

    final HRBiodataActivity hrBiodataActivity;
    /**
     * Server message for the toast; a fixed error text replaces it when the request or the parsing
     * throws.
     */
    String message="";

    public CreateApplicantTask(HRBiodataActivity hrBiodataActivity) {
        this.hrBiodataActivity = hrBiodataActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        hrBiodataActivity.progressDialog = new ProgressDialog(hrBiodataActivity);
        hrBiodataActivity.progressDialog.setMessage("Please wait...");
        hrBiodataActivity.progressDialog.setCancelable(false);

        hrBiodataActivity.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {
        String jsonUrlString="";

        HttpURLConnection con = null;
        try {
            // Gives the activity a fresh, empty items list each time the task runs.
            hrBiodataActivity.items = new ArrayList<>();
            // The query carries every biodata field plus UserId, and a fixed Source of App.
            jsonUrlString = NetworkUtils.getURL() +"ApplicantWS/createApplicant?Surname=" + hrBiodataActivity.surname
                    +"&Firstname=" + hrBiodataActivity.firstName + "&Middlename=" + hrBiodataActivity.middleName
                    + "&DOB=" + hrBiodataActivity.dateOfBirthText + "&Age=" + hrBiodataActivity.age + "&Gender=" + hrBiodataActivity.gender
                    + "&MaritalStatus=" + hrBiodataActivity.maritalStatus + "&ResidentialAddress=" + hrBiodataActivity.residentialAddress
                    + "&District=" + hrBiodataActivity.homeDistrict + "&PostalAddress=" + hrBiodataActivity.postalAddress + "&Telephone1=" + hrBiodataActivity.telephone1
                    + "&Telephone2=" + hrBiodataActivity.telephone2 + "&Email=" + hrBiodataActivity.email+"&UserId=" + hrBiodataActivity.userId
                    + "&Source=" + "App";

            URL urlObj = new URL(jsonUrlString);
            con = (HttpURLConnection) urlObj.openConnection();
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();

            while ((hrBiodataActivity.line = reader.readLine()) != null) {
                builder.append(hrBiodataActivity.line + "\n");
            }

            JSONObject jobject = new JSONObject(builder.toString());
            JSONArray jarray = jobject.getJSONArray("jsonResult");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                if (object.has("Success") && object.getString("Success").equals("Y")) {
                    // Only an exact Y sets savedFlag; otherwise the flag keeps whatever value the
                    // activity gave it.
                    hrBiodataActivity.savedFlag = "Y";
                }
                if (object.has("UserId")) {
                    object.getString("UserId");
                }

                if (object.has("Msg")) {
                    // Later elements overwrite earlier messages, so the last Msg is the one shown.
                    message = object.getString("Msg");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            // The fixed text replaces any Msg already read, so a failure part-way through shows
            // this text instead of a server message.
            message = "Error occurred...Please try again later";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return null;
    }

    /**
     * Runs on the main thread once the request is done. When savedFlag is N, the message is shown
     * with a "Record Not Saved" prefix and the user stays on the form. When savedFlag is Y, the
     * step is recorded, the message is toasted, and the activity is replaced by the summary
     * screen.
     */
    protected void handleCreateResult(String json) {

        if (hrBiodataActivity.progressDialog.isShowing()) {
            hrBiodataActivity.progressDialog.dismiss();
        }

        if (hrBiodataActivity.savedFlag == "N") {
            Toast.makeText(hrBiodataActivity, "Record Not Saved: " + message + " !!!", Toast.LENGTH_SHORT).show();

        } else if (hrBiodataActivity.savedFlag == "Y") {
            GlobalClass globalClass = (GlobalClass)hrBiodataActivity.getApplicationContext();
            // Sets the current status to BioData and the biodata status to Y on the application
            // object, which every activity shares.
            globalClass.setCurrentStatus("BioData");
            globalClass.setBiodataStatus("Y");
            Toast.makeText(hrBiodataActivity, message + " !!!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(hrBiodataActivity, HRSummaryActivity.class);
            hrBiodataActivity.startActivity(intent);
            hrBiodataActivity.finish();
        }

    }


    @Override
    protected void onPostExecute(String result) {
        handleCreateResult(result);
    }

    @Override
    protected void onCancelled() {
        // Only the dialog is dismissed on cancellation; savedFlag and the screen are left as they
        // are.
        if(hrBiodataActivity.progressDialog.isShowing()) {
            hrBiodataActivity.progressDialog.dismiss();
        }
    }
}
