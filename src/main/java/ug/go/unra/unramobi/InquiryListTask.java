/*
 * Fetches the inquiries recorded for the activity's device id and shows them in the activity's
 * list. doInBackground delegates to loadInquiries, which turns each jsonResult element into a map
 * of six text fields in activity.items and sets inquiriesFound to "Y". onPostExecute passes
 * control to showInquiries, which binds four of those fields to the list row layout. The two steps
 * share state only through activity.items and inquiriesFound.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InquiryListTask extends AsyncTask<String, Void, String> {
    final InquiryCreateActivity activity;
    String line;

    public InquiryListTask(InquiryCreateActivity a) {
        activity = a;
    }

    protected String loadInquiries(String... strings) {
        HttpURLConnection urlConnection = null;
        try {
            // items is replaced at the start of every run, so earlier rows are dropped even if
            // this request then fails. An earlier "Y" in inquiriesFound would then bind the new,
            // possibly empty list.
            activity.items = new ArrayList<HashMap<String, String>>();

            String endpoint = NetworkUtils.getInquiryURL() + "InquiryWS/getInquiriesByDeviceId?DeviceId=" + activity.deviceId;
            URL url = new URL(endpoint);
            urlConnection = (HttpURLConnection) url.openConnection();

            InputStream is = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder responseBuilder = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line + "\n");
            }

            JSONObject json = new JSONObject(responseBuilder.toString());
            JSONArray jsonArray = json.getJSONArray("jsonResult");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Each field defaults to an empty string, so an element missing keys still yields
                // a row with all six keys. For example, {"Message":"Hi"} becomes a row with
                // Message "Hi" and five empty values.
                String inquiryId = "";
                String message = "";
                String replyMessage = "";
                String attachment = "";
                String created = "";
                String replyDate = "";

                if (jsonObject.has("inquiryId"))
                    inquiryId = jsonObject.getString("inquiryId");
                if (jsonObject.has("CreateDate"))
                    created = jsonObject.getString("CreateDate");
                if (jsonObject.has("Message"))
                    message = jsonObject.getString("Message");
                if (jsonObject.has("ReplyDate"))
                    replyDate = jsonObject.getString("ReplyDate");
                if (jsonObject.has("ReplyMessage"))
                    replyMessage = jsonObject.getString("ReplyMessage");
                if (jsonObject.has("Attachment"))
                    attachment = jsonObject.getString("Attachment");

                HashMap<String, String> item = new HashMap<String, String>();
                item.put("InquiryId", inquiryId);
                item.put("CreateDate", created);
                item.put("Message", message);
                item.put("ReplyDate", replyDate);
                item.put("ReplyMessage", replyMessage);
                item.put("Attachment", attachment);

                activity.items.add(item);

                // Set inside the loop, so it becomes "Y" only when the array has at least one
                // element.
                activity.inquiriesFound = "Y";
            }
        } catch (Exception e) {
            // Errors are only printed, and items keeps whatever rows were added before the
            // failure.
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    protected void showInquiries(String s) {
        // When no entry was read, nothing is bound and the list keeps its previous adapter.
        // inquiriesFound must be non-null before this runs, and this task never resets it.
        if (activity.inquiriesFound.equals("Y")) {
            // InquiryId and Attachment are stored but not bound. The four keys map in order to the
            // four text views of list_inquiries.
            SimpleAdapter listAdapter = new SimpleAdapter(activity, activity.items, R.layout.list_inquiries, new String[] {"CreateDate", "Message", "ReplyDate", "ReplyMessage"}, new int[]{R.id.txtCreateDate, R.id.txtMessage, R.id.txtReplyDate, R.id.txtReplyMessage});
            activity.setListAdapter(listAdapter);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        showInquiries(s);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return loadInquiries(params);
    }
}
