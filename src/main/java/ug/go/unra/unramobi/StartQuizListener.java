/*
 * Dialog button handler that starts SaveQuizAnswerTask for QuizQuestionActivity and then calls
 * closeQuiz, in that order.
 */
package ug.go.unra.unramobi;

import android.content.DialogInterface;

class StartQuizListener implements DialogInterface.OnClickListener {
    final QuizQuestionActivity activity;

    StartQuizListener(QuizQuestionActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SaveQuizAnswerTask(activity).execute();
        activity.closeQuiz();
    }
}
