/*
 * Countdown for a quiz question that updates a progress bar and a seconds label on each tick. When
 * time runs out it records any checked option as the answer, starts the save task and closes the
 * question screen.
 */
package ug.go.unra.unramobi;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RadioButton;

public class QuizCountdownTimer extends CountDownTimer {
    final QuizQuestionActivity quizActivity;
    public QuizCountdownTimer(QuizQuestionActivity quizActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.quizActivity = quizActivity;
    }

    @Override
    public void onFinish() {
        // If no option is checked, selectedAnswer keeps its existing value and the save still goes
        // ahead.
        if (quizActivity.optionGroup.getCheckedRadioButtonId() != View.NO_ID) {

            int selectedId = quizActivity.optionGroup.getCheckedRadioButtonId();
            RadioButton r =  (RadioButton)  quizActivity.optionGroup.findViewById(selectedId);
            quizActivity.selectedAnswer = (String) r.getText();
            quizActivity.countDownTimer.cancel();

        }

        SaveQuizAnswerTask saveQuizAnswerTask = new SaveQuizAnswerTask(quizActivity);
        saveQuizAnswerTask.execute();
        // The activity finishes right after the save task starts, without waiting for its result.
        quizActivity.finish();

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left, truncated: with 2500 ms remaining, progress is 2 and the bar is set
        // to its max minus 2, so it fills as time runs down.
        int progress = (int) (millisUntilFinished / 1000);
        quizActivity.timerBar.setProgress(quizActivity.timerBar.getMax() - progress);
        quizActivity.timerView.setText(progress + "");
    }
}
