/*
 * Sends the user's answer to the current quiz question to the quiz web service, then always
 * returns to the main screen with a toast describing the outcome. onPreExecute shows a cancelable
 * dialog. doInBackground delegates to saveAnswer, which sets the activity's result, answered flag
 * and message, and onPostExecute delegates to showSaveResult. QuizCountdownTimer starts this task
 * when time runs out and finishes the activity straight after.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class SaveQuizAnswerTask extends AsyncTask<Void, Void, Void> {

    final QuizQuestionActivity quizActivity;

    SaveQuizAnswerTask(QuizQuestionActivity quizQuestionActivity) {
        this.quizActivity = quizQuestionActivity;
    }


    /**
     * Both branches open the main screen and finish the quiz activity; they differ only in the
     * toast. When answered is Y, the server message is shown. Otherwise a Success of N means the
     * question was already answered, and any other value gives a generic error. result must be
     * non-null on that branch, since equals is called on it.
     */
    protected void showSaveResult(Void result) {
        super.onPostExecute(result);

        if (quizActivity.progressDialog.isShowing()) {
            quizActivity.progressDialog.dismiss();
        }

        if (quizActivity.answered.equals("Y")) {
            Intent intent = new Intent(quizActivity, MainActivity.class);
            Toast.makeText(quizActivity, quizActivity.message, Toast.LENGTH_LONG).show();
            quizActivity.startActivity(intent);
            quizActivity.finish();
        } else {
            Intent intent = new Intent(quizActivity, MainActivity.class);
            Toast.makeText(quizActivity, quizActivity.result.equals("N") ? "You have already answered this question. Wait for the next question tomorrow" : "Error occurred...Please try again later!!!", Toast.LENGTH_LONG).show();
            quizActivity.startActivity(intent);
            quizActivity.finish();
        }

    }

    protected Void saveAnswer(Void... arg0) {
        String jsonUrlString = "";

        HttpURLConnection con = null;
        try {
            quizActivity.items = new ArrayList<>();
            // Email and the chosen answer are UTF-8 URL-encoded, and String.valueOf turns a null
            // answer into the text null. Month is the current month in MM/yyyy form, taken from
            // the device clock and time zone. The question id and correct answer are appended as
            // they stand.
            jsonUrlString = NetworkUtils.getBaseURL() +"UnraQuiz/QuizResultWS/saveQuizAnswer?Email=" +  URLEncoder.encode(quizActivity.email, "UTF-8") + "&QuestionId=" + quizActivity.questionId
                    + "&Month=" + new SimpleDateFormat("MM/yyyy").format(new Date()) + "&CorrectAnswer=" + quizActivity.correctAnswer + "&StaffAnswer=" + URLEncoder.encode(String.valueOf(quizActivity.selectedAnswer), "UTF-8");
            URL urlObj = new URL(jsonUrlString);
            con = (HttpURLConnection) urlObj.openConnection();
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();

            while ((quizActivity.line = reader.readLine()) != null) {
                builder.append(quizActivity.line + "\n");
            }

            JSONObject jobject = new JSONObject(builder.toString());
            JSONArray jarray = jobject.getJSONArray("jsonResult");
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                // result keeps the raw Success value, which showSaveResult uses to tell an
                // already-answered question (N) apart from other failures.
                if (object.has("Success")) {
                    quizActivity.result = object.getString("Success");
                    if (quizActivity.result.equals("Y")) {
                        quizActivity.answered = "Y";
                    }
                }

                if (object.has("Msg")) {
                    quizActivity.message = object.getString("Msg");

                }

            }
        } catch (Exception e) {
            // On failure the dialog is closed and the error logged; answered is left unchanged.
            if (quizActivity.progressDialog.isShowing()) {
                quizActivity.progressDialog.dismiss();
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
        return saveAnswer(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        quizActivity.progressDialog = new ProgressDialog(quizActivity);
        quizActivity.progressDialog.setMessage("Saving your answer. Please wait...");
        // Unlike the other dialogs, this one can be dismissed by the user; the result still
        // arrives and still moves to the main screen.
        quizActivity.progressDialog.setCancelable(true);
        quizActivity.progressDialog.show();

    }

    @Override
    protected void onPostExecute(Void result) {
        showSaveResult(result);
    }

}
