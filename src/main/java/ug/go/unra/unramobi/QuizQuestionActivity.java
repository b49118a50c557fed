/*
 * Shows one timed quiz question and submits the chosen answer. onCreate binds the question text,
 * the four options, the timer views and the buttons, reads the email from the intent and starts
 * QuizLoadTask with this activity. countDownTimer is not created in this class, so it must be set
 * before goToSaveAnswer or closeQuiz runs. answerPending, held as Y or N, decides whether back
 * asks for confirmation.
 */
package ug.go.unra.unramobi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class QuizQuestionActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * The limit is 60000 milliseconds, and it is shared by all instances.
     */
    private static int timeLimitMillis = 60000;
    CountDownTimer countDownTimer;
    ProgressBar timerBar;
    TextView timerView;
    TextView timerMessageView;
    TextView questionView;

    TextView optionAView;
    TextView optionBView;
    TextView optionCView;
    TextView optionDView;
    TextView chooseLabel;

    private RadioButton optionA, optionB, optionC, optionD;

    /**
     * answered and answerPending hold Y or N strings, and both start at N.
     */
    String email, answered = "N", answerPending = "N";
    String answerD, selectedAnswer;
    String questionId, correctAnswer, questionText, answerA, answerB, answerC;
    String result = "", message = "";

    ProgressDialog progressDialog;
    String line;

    RadioGroup optionGroup;
    RadioGroup answerGroup;
    Button saveAnswerButton, backButton;
    ArrayList items;

    public void goToBack(View v) {
        finish();
    }

    void closeQuiz() {
        // The timer is cancelled before closing so that no further tick or finish callback arrives
        // for a finished screen.
        countDownTimer.cancel();
        finish();
    }

    public void goToSaveAnswer(View v) {
        // Nothing is sent unless an option is checked; the label of the checked RadioButton
        // becomes selectedAnswer.
        if(optionGroup.getCheckedRadioButtonId() != View.NO_ID) {
            int selectedId= optionGroup.getCheckedRadioButtonId();
            RadioButton btn = (RadioButton)optionGroup.findViewById(selectedId);
            selectedAnswer = (String) btn.getText();
            // The timer is stopped before the save task starts, so a timeout cannot fire while the
            // answer is being submitted.
            countDownTimer.cancel();
            SaveQuizAnswerTask task = new SaveQuizAnswerTask(this);
            task.execute();
        }else{
            Toast.makeText(QuizQuestionActivity.this, "Please select your Answer!!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // While an answer is pending, back asks for confirmation and StartQuizListener handles
        // yes; otherwise the screen just closes.
        if(answerPending.equals("Y")){
            new AlertDialog.Builder(this)
                    .setTitle("Really Exit?")
                    .setMessage("Are you sure you want to exit before giving answer? You will not have a second chance")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new StartQuizListener(this)).create().show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_question);

        optionGroup = (RadioGroup) findViewById(R.id.radioGrpQuizOptions);

        optionA = (RadioButton) findViewById(R.id.optionA);
        optionB = (RadioButton) findViewById(R.id.optionB);
        optionC = (RadioButton) findViewById(R.id.optionC);
        optionD = (RadioButton) findViewById(R.id.optionD);
        timerBar = (ProgressBar) findViewById(R.id.progressBar);
        saveAnswerButton = (Button) findViewById(R.id.btnSaveAnswer);
        backButton = (Button) findViewById(R.id.btnBack);

        // The progress bar runs from 0 to 120 steps.
        timerBar.setMax(120);
        timerMessageView = (TextView) findViewById(R.id.txtTimerMessage);
        timerView = (TextView) findViewById(R.id.txtTimer);
        questionView = (TextView) findViewById(R.id.txtQuestion);
        optionAView = (TextView) findViewById(R.id.txtOptionA);
        optionBView = (TextView) findViewById(R.id.txtOptionB);
        optionCView = (TextView) findViewById(R.id.txtOptionC);
        optionDView = (TextView) findViewById(R.id.txtOptionD);
        chooseLabel = (TextView) findViewById(R.id.lbChoose);
        // answerGroup points to the same RadioGroup as optionGroup.
        answerGroup = (RadioGroup) findViewById(R.id.radioGrpQuizOptions);

        Intent quiz = getIntent();

        if (quiz != null) {
            // email stays null when the intent carries no Email extra.
            email = quiz.getStringExtra("Email");
        }

        QuizLoadTask task = new QuizLoadTask(this);
        task.execute();
    }
}
