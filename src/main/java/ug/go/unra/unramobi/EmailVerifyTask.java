/*
 * Checks a quiz participant's email against the quiz result web service; when it is accepted,
 * opens QuizQuestionActivity with that email. onPreExecute shows a cancelable progress dialog.
 * doInBackground calls verifyEmail and copies Email, Msg and Success from the JSON reply into
 * QuizEmailActivity fields. showVerifyResult runs on the UI thread afterwards: it dismisses the
 * dialog and then either moves on or toasts the message. activity.email must be set before
 * execute.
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

import org.json.JSONArray;
import org.json.JSONObject;

class EmailVerifyTask extends AsyncTask<Void, Void, Void> {

    final QuizEmailActivity activity;

    EmailVerifyTask(QuizEmailActivity act)
    {
        activity = act;
    }

    @Override
    protected Void doInBackground(Void... args) {

        HttpURLConnection urlConnection = null;
        try {
            // The email is URL-encoded as UTF-8, so for example "a+b@x" is sent as "a%2Bb%40x".
            String projectURL = NetworkUtils.getBaseURL() + "UnraQuiz/QuizResultWS/verifyEmail?" + "Email=" +
                    URLEncoder.encode(activity.email, "UTF-8");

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

                if(taskObject.has("Email"))
                {
                    // The email as spelled by the server replaces the typed one, and that is the
                    // value passed on to the question screen.
                    activity.email = taskObject.getString("Email");
                }

                if(taskObject.has("Msg"))
                {
                    activity.message = taskObject.getString("Msg");
                }

                if (taskObject.has("Success")) {
                    activity.result = taskObject.getString("Success");
                    // verified becomes "Y" only when Success is "Y"; any other value keeps its
                    // earlier state.
                    if(activity.result.equals("Y"))
                        activity.verified = "Y";
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            // After a failure, showVerifyResult toasts this text unless verified was already "Y".
            activity.message = "Error occurred...Please try again later!!!";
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

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        //show a progress bar
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Verifying your email. Please wait...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        showVerifyResult(result);
    }

    protected void showVerifyResult(Void result)
    {
        super.onPostExecute(result);

        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // Verified emails go on to the quiz question
        if(activity.verified.equals("Y"))
        {
            Intent intent = new Intent(activity, QuizQuestionActivity.class);
            intent.putExtra("Email", activity.email);
            activity.startActivity(intent);
            activity.finish();
        }
        else
            Toast.makeText(activity.getApplicationContext(), activity.message, Toast.LENGTH_LONG).show();

    }
}
