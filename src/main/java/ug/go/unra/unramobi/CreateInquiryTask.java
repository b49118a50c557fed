/*
 * Sends a new inquiry or grievance record to the inquiry web service, using the form values held
 * on InquiryGrievanceCreateActivity, and tells the user whether the server saved it. onPreExecute
 * shows a progress dialog. doInBackground builds a GET query string, reads the JSON reply and
 * writes result, success and message back into the activity. onPostExecute then passes to
 * showResult, which dismisses the dialog and shows a toast. The activity's fields are the only
 * channel between the background step and the UI step, so the form fields must be filled before
 * execute is called.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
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

public class CreateInquiryTask extends AsyncTask<String, String, String> {

    /**
     * Supplies every request value and receives the outcome; the task reads and writes its fields
     * directly.
     */
    final InquiryGrievanceCreateActivity activity;

    public CreateInquiryTask(InquiryGrievanceCreateActivity act)
    {
        activity = act;
    }

    @Override
    protected String doInBackground(String... args) {
        HttpURLConnection urlConnection = null;
        try {
            activity.items = new ArrayList<HashMap<String, String>>();

            // Values are concatenated as they are into the query string. ClassId, ClassTypeId and
            // Src are fixed, and Priority and Recommendation are always sent empty.
            String inquiryURL = NetworkUtils.getInquiryURL() + "InquiryWS/createInquiryInternal?DeviceId=" + activity.deviceId + "&ProjectName=" + activity.projectId + "&RefNumber=" + activity.refNo +
                    "&ResidentialAddress=" + activity.papAddress + "&PAPName=" + activity.papName + "&PhoneContact=" + activity.papPhone + "&Email=" + activity.email +
                    "&Message=" + activity.details + "&InquiryMedium=" + activity.projectSource + "&ClassId=9&ClassTypeId=60&Priority=&Recommendation=" + "&CreatedBy=" + activity.ownerEmail + "&Src=MobApp";

            URL url = new URL(inquiryURL);
            urlConnection = (HttpURLConnection) url.openConnection();

            InputStream in = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            // Reads the whole body line by line and puts the newlines back, so the JSON parser
            // receives the full reply text.
            while ((activity.responseLine = reader.readLine()) != null) {
                sb = sb.append(activity.responseLine + "\n");
            }
            JSONObject mainObject = new JSONObject(sb.toString());
            // The reply must be an object holding a "jsonResult" array; if that key is missing,
            // getJSONArray throws and control lands in the catch below.
            JSONArray taskArray = mainObject.getJSONArray("jsonResult");

            for(int i = 0; i < taskArray.length(); i++)
            {
                JSONObject taskObject = taskArray.getJSONObject(i);
                if(taskObject.has("Success"))
                {
                    activity.result = taskObject.getString("Success");
                    // success only ever moves to "Y" here. A "Success" value other than "Y" leaves
                    // success at whatever the activity held before.
                    if(activity.result.equals("Y"))
                        activity.success = "Y";
                }
                if(taskObject.has("Success"))
                    activity.message = taskObject.getString("Msg");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether network, parsing or a missing key, replaces message with this
            // generic text and leaves success untouched.
            activity.message = "Error occurred...Please try again later";
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // The return value is never read; results travel through the activity fields instead.
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        //show a progress bar
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result)
    {
        showResult(result);
    }

    protected void showResult(String result)
    {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Only "N" and "Y" give feedback, and any other value of success shows nothing. On "Y" the
        // activity is finished after the toast.
        if(activity.success.equals("N")) {
            Toast.makeText(activity, "Record Not Saved: " + activity.message + " !!!", Toast.LENGTH_SHORT).show();
        }
        else if(activity.success.equals("Y")) {
            Toast.makeText(activity, activity.message + " !!!", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }

}
