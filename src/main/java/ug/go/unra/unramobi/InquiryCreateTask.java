/*
 * Submits a new inquiry, built from the activity's fields, to the inquiry web service and reports
 * the result. onPreExecute shows a progress dialog on the UI thread, and doInBackground delegates
 * to createInquiry, which sends the request and stores the outcome in the activity's savedFlag and
 * message. onPostExecute hands off to showResult, which dismisses the dialog and picks a toast and
 * the next screen from those fields. Task and activity share state only through activity fields,
 * so deviceId, the message, the owner and contact fields and photoUri must be set before execute.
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InquiryCreateTask extends AsyncTask<String, Void, String> {
    final InquiryCreateActivity activity;

    public InquiryCreateTask(InquiryCreateActivity a) {
        activity = a;
    }

    /**
     * Returns null on every path; callers read savedFlag and message from the activity instead.
     */
    protected String createInquiry(String... params) {
        HttpURLConnection urlConnection = null;
        try {
            activity.items = new ArrayList<HashMap<String, String>>();

            // User-entered values are URL-encoded but deviceId is not. PAPName and CreatedBy both
            // carry ownerName, and PhoneContact carries ownerPhone.
            String endpoint = NetworkUtils.getInquiryURL() + "InquiryWS/createInquiry?DeviceId=" + activity.deviceId + "&Message=" + URLEncoder.encode(String.valueOf(activity.inquiryMessage), "UTF-8") + "&InquiryMedium=MobApp&ProjectName=17&PAPName=" + URLEncoder.encode(String.valueOf(activity.ownerName), "UTF-8") + "&PhoneContact=" + URLEncoder.encode(String.valueOf(activity.ownerPhone), "UTF-8") + "&Email=" + URLEncoder.encode(String.valueOf(activity.emailAddress), "UTF-8") + "&CreatedBy=" + URLEncoder.encode(String.valueOf(activity.ownerName), "UTF-8") + "&Src=MobApp";
            URL url = new URL(endpoint);
            urlConnection = (HttpURLConnection) url.openConnection();

            InputStream is = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder responseBuilder = new StringBuilder();

            // Response lines pass through activity.line, which holds null once the loop
            // ends.
            while ((activity.line = reader.readLine()) != null) {
                responseBuilder.append(activity.line + "\n");
            }

            JSONObject json = new JSONObject(responseBuilder.toString());
            JSONArray jsonArray = json.getJSONArray("jsonResult");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject.has("Success")){
                    // Only "Y" sets savedFlag. Any other value leaves savedFlag as it was before the
                    // request.
                    activity.result = jsonObject.getString("Success");

                    if (activity.result.equals("Y"))
                        activity.savedFlag = "Y";
                }

                // Msg is read only when the element has a Success key. If Msg is then missing,
                // getString throws, and the catch below replaces message with the generic error.
                if (jsonObject.has("Success"))
                    activity.message = jsonObject.getString("Msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure sets a generic message but leaves savedFlag as it was, so showResult
            // reports according to the value savedFlag held before the request.
            activity.message = "Error occurred...Please try again later";
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    protected void showResult(String s) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // savedFlag is compared with ==, which matches only the same string instance, such as the
        // literal "Y" assigned in createInquiry. With any other value neither branch runs and only
        // the dialog is dismissed.
        if (activity.savedFlag == "N") {
            Toast.makeText(activity, "Record Not Saved: " + activity.message + " !!!", Toast.LENGTH_SHORT).show();
        } else if (activity.savedFlag == "Y") {
            // With a photo attached, the inquiry screen is reopened with AddInquiry set to "N". An
            // email chooser is then started with the message text and the photo as a PNG stream,
            // and this activity is not finished in this branch.
            if (activity.photoUri != null) {
                Toast.makeText(activity, activity.message + " !!!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(activity, InquiryCreateActivity.class);
                intent.putExtra("AddInquiry", "N");
                activity.startActivity(intent);

                String to[] = {"complaints@agency.example"};
                Intent gmailIntent = new Intent(Intent.ACTION_SEND);
                gmailIntent.putExtra(Intent.EXTRA_EMAIL, to);
                gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "Agency Inquiry / Complaint");
                gmailIntent.putExtra(Intent.EXTRA_TEXT, "\n" + activity.inquiryMessage + "\n");

                if (activity.photoUri != null) {
                    gmailIntent.putExtra(Intent.EXTRA_STREAM, activity.photoUri);
                    gmailIntent.setType("image/png");
                } else {
                    gmailIntent.setType("text/plain");
                }
                activity.startActivity(Intent.createChooser(gmailIntent, "Choice Gmail to send image"));
            } else {
                // Without a photo, the inquiry screen is reopened with AddInquiry set to "N" and
                // the current activity is finished.
                Toast.makeText(activity, activity.message + " !!!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(activity, InquiryCreateActivity.class);
                intent.putExtra("AddInquiry", "N");
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    protected void onPostExecute(String s) {
        showResult(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is stored on the activity so that both createInquiry's error path and
        // showResult can dismiss it. setCancelable(false) keeps the back button from closing it
        // while the request runs.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return createInquiry(params);
    }
}
