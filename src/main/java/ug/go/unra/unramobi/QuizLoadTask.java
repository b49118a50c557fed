/*
 * Fetches today's quiz question from the quiz web service and turns QuizQuestionActivity into
 * either an answering screen with a countdown or a message screen. doInBackground parses the JSON
 * reply into activity fields: question id, text, four options, correct answer, Success and Msg. It
 * sets answerPending to "Y" when a question or a success flag arrives. showQuestion runs on the UI
 * thread afterwards and reads answerPending to decide which views to show. answerPending must
 * already be non-null before execute, because showQuestion calls equals on it.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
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

class QuizLoadTask extends AsyncTask<Void, Void, Void> {

    final QuizQuestionActivity activity;

    QuizLoadTask(QuizQuestionActivity act)
    {
        activity = act;
    }

    @Override
    protected Void doInBackground(Void... args) {
        HttpURLConnection urlConnection = null;
        try {
            // items is replaced with an empty list that this task never fills.
            activity.items = new ArrayList<HashMap<String, String>>();

            String projectURL = NetworkUtils.getBaseURL() + "UnraQuiz/QuizWS/getQuiz";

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

            // Every entry is read into the same fields, so later entries overwrite earlier ones;
            // with two entries carrying "question", the second one's text is shown.
            for(int i = 0; i < taskArray.length(); i++)
            {
                JSONObject jsonObject = taskArray.getJSONObject(i);
                if(jsonObject.has("questionid")) {
                    activity.questionId = jsonObject.getString("questionid");
                }
                if(jsonObject.has("question")) {
                    activity.questionText = jsonObject.getString("question");
                    // A question text alone is enough to open the answering screen, even when no
                    // "Success" key is present.
                    activity.answerPending = "Y";
                }
                if(jsonObject.has("optiona")) {
                    activity.answerA = jsonObject.getString("optiona");
                }
                if(jsonObject.has("optionb")) {
                    activity.answerB = jsonObject.getString("optionb");
                }
                if(jsonObject.has("optionc")) {
                    activity.answerC = jsonObject.getString("optionc");
                }
                if(jsonObject.has("optiond")) {
                    activity.answerD = jsonObject.getString("optiond");
                }
                if(jsonObject.has("correctanswer")) {
                    // The correct answer is kept on the activity alongside the option texts.
                    activity.correctAnswer = jsonObject.getString("correctanswer");
                }
                if (jsonObject.has("Success")) {
                    activity.result = jsonObject.getString("Success");
                    // A Success of "Y" also opens the answering screen; any other value leaves
                    // answerPending as it was.
                    if(activity.result.equals("Y"))
                        activity.answerPending = "Y";
                }
                if (jsonObject.has("Msg")) {
                    activity.message = jsonObject.getString("Msg");
                }
            }

        } catch (Exception e) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            e.printStackTrace();
            // The else branch of showQuestion displays this text when no question arrived before
            // the failure.
            activity.message = "Error occurred...Please try again later!!!";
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
        activity.progressDialog.setMessage("Getting Today's Question. Please wait...");
        // Not cancelable, so the user cannot back out of the screen while the question loads.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        showQuestion(result);
    }

    protected void showQuestion(Void result)
    {
        super.onPostExecute(result);

        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // Show the question and start the timer, otherwise show the server's message
        if(activity.answerPending.equals("Y"))
        {
            activity.timerMessageView.setVisibility(View.VISIBLE);
            activity.timerView.setVisibility(View.VISIBLE);
            activity.optionAView.setVisibility(View.VISIBLE);
            activity.optionBView.setVisibility(View.VISIBLE);
            activity.optionCView.setVisibility(View.VISIBLE);
            activity.optionDView.setVisibility(View.VISIBLE);
            activity.chooseLabel.setVisibility(View.VISIBLE);
            activity.answerGroup.setVisibility(View.VISIBLE);
            activity.saveAnswerButton.setVisibility(View.VISIBLE);
            activity.backButton.setVisibility(View.GONE);
            activity.questionView.setText(activity.questionText);
            activity.optionAView.setText(activity.answerA);
            activity.optionBView.setText(activity.answerB);
            activity.optionCView.setText(activity.answerC);
            activity.optionDView.setText(activity.answerD);
            // Passes 120000L and 1000L to QuizCountdownTimer; read as milliseconds, that is a
            // two-minute limit in one-second steps. The timer is kept on activity.countDownTimer.
            activity.countDownTimer = new QuizCountdownTimer(activity, 120000L, 1000L);
            activity.countDownTimer.start();
        }
        else {
            // Message mode: the message is toasted and also left in the timer label, and only the
            // back button stays visible.
            Toast.makeText(activity, activity.message, Toast.LENGTH_LONG).show();
            activity.timerMessageView.setText(activity.message);
            activity.timerView.setVisibility(View.GONE);
            activity.optionAView.setVisibility(View.GONE);
            activity.optionBView.setVisibility(View.GONE);
            activity.optionCView.setVisibility(View.GONE);
            activity.optionDView.setVisibility(View.GONE);
            activity.chooseLabel.setVisibility(View.GONE);
            activity.answerGroup.setVisibility(View.GONE);
            activity.saveAnswerButton.setVisibility(View.GONE);
            activity.backButton.setVisibility(View.VISIBLE);
        }
    }

}
