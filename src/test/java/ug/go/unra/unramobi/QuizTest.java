/*
 * Drives the staff quiz, which has two screens: an e-mail screen that checks the address and opens
 * the day's question, and a timed question screen that saves one answer and returns to the main
 * menu. timePasses moves the main looper's clock to exercise the countdown. assertBackToMenu
 * checks the toast, the MainActivity intent and the finishing state together. The server refuses a
 * second answer on the same day, both at saving and at the e-mail check, and an answer that cannot
 * be sent gets the error toast instead of a saved message.
 */
package ug.go.unra.unramobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTestBase {

    /**
     * The address the quiz accepts as staff; other tests show that other addresses on this domain
     * may be unregistered and that addresses outside it are invalid.
     */
    static final String STAFF = "jane.doe@acme.example";
    /**
     * Toast for any wrong answer, here when option B or no option is sent; option C is the correct
     * one.
     */
    static final String SAVED_WRONG = "Your answer has been saved. The correct answer is C: 80 km/h";

    /** The quiz's e-mail screen as the main menu's QUIZ entry opens it, with the e-mail typed and sent. */
    QuizEmailActivity sendEmail(String email) {
        // Starts the e-mail screen directly with an explicit intent; the question screen, if any,
        // is what next() on the returned form yields.
        QuizEmailActivity form = start(QuizEmailActivity.class, new Intent(app, QuizEmailActivity.class));
        type(form, R.id.txtEmail, email);
        click(form, R.id.btnQuestion);
        return form;
    }

    QuizQuestionActivity openQuestion() {
        // Each call opens a fresh question screen, so two can be open at once, as
        // answerGivenTwiceRefused needs.
        return (QuizQuestionActivity) next(sendEmail(STAFF));
    }

    static void timePasses(int seconds) {
        // idleFor advances the main looper's clock and runs every task due within that time, which
        // is what ticks the countdown and fires its timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    static void assertBackToMenu(QuizQuestionActivity quiz, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void staffAnswersTodaysQuestion() {
        // A plus-tagged address on the staff domain is accepted.
        QuizQuestionActivity quiz = (QuizQuestionActivity) next(sendEmail("grace.akello+quiz@acme.example"));
        assertEquals("What is the speed limit for heavy goods vehicles on a highway outside towns?", text(quiz, R.id.txtQuestion));
        assertEquals("50 km/h", text(quiz, R.id.txtOptionA));
        assertEquals("100 km/h", text(quiz, R.id.txtOptionD));
        assertEquals(View.GONE, quiz.findViewById(R.id.btnBack).getVisibility());
        // After 10 seconds the timer reads 109 to 111, so it starts near 120 seconds; the range
        // allows one tick either way. The 121 seconds used later is just past that start.
        timePasses(10);
        int left = Integer.parseInt(text(quiz, R.id.txtTimer));
        assertTrue("seconds left: " + left, left >= 109 && left <= 111);

        click(quiz, R.id.btnSaveAnswer);
        assertEquals("Please select your Answer!!!", ShadowToast.getTextOfLatestToast());
        click(quiz, R.id.optionC);
        click(quiz, R.id.btnSaveAnswer);
        assertBackToMenu(quiz, "Your answer has been saved. It is correct");
    }

    @Test
    public void nonStaffEmailRefused() {
        QuizEmailActivity form = sendEmail("");
        // An empty address and an address off the staff domain are refused on the field itself,
        // before any server check.
        assertEquals(form.getString(R.string.error_field_required), ((TextView) form.findViewById(R.id.txtEmail)).getError().toString());
        form = sendEmail("jane.doe@example.com");
        assertEquals(form.getString(R.string.error_invalid_email), ((TextView) form.findViewById(R.id.txtEmail)).getError().toString());
        assertNull(shadowOf(form).getNextStartedActivity());

        // A well-formed staff-domain address the server does not know is refused by toast.
        form = sendEmail("someone.else@acme.example");
        assertEquals("This e-mail address is not registered for the staff quiz", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void answerGivenTwiceRefused() {
        QuizQuestionActivity first = openQuestion();
        QuizQuestionActivity second = openQuestion();
        click(first, R.id.optionA);
        click(first, R.id.btnSaveAnswer);
        assertBackToMenu(first, "Your answer has been saved. The correct answer is C: 80 km/h");

        // a question opened before the first answer was saved is refused on saving
        click(second, R.id.optionC);
        click(second, R.id.btnSaveAnswer);
        assertBackToMenu(second, "You have already answered this question. Wait for the next question tomorrow");

        // and the e-mail check now refuses with the server's message
        QuizEmailActivity form = sendEmail(STAFF);
        assertEquals("You have already answered today's question. Wait for the next question", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void answerThatCannotBeSentIsNotCalledAnswered() {
        QuizQuestionActivity quiz = openQuestion();
        // Points the server URL at an unreachable local port after the question has loaded, so
        // only the save fails to connect.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        click(quiz, R.id.optionC);
        click(quiz, R.id.btnSaveAnswer);
        assertBackToMenu(quiz, "Error occurred...Please try again later!!!");
    }

    @Test
    public void leavingEarlySendsOneAnswerOnly() {
        QuizQuestionActivity quiz = openQuestion();
        // Back asks for confirmation, and the positive answer sends the current answer (none
        // chosen), which is reported as wrong.
        quiz.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertBackToMenu(quiz, SAVED_WRONG);

        // After leaving, the timer must not fire: 121 more seconds bring no new toast and no
        // second menu intent.
        int toasts = ShadowToast.shownToastCount();
        timePasses(121);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void timerRunningOutSendsTheChosenAnswer() {
        QuizQuestionActivity quiz = openQuestion();
        // Option B is chosen but never saved; the timeout sends it.
        click(quiz, R.id.optionB);
        timePasses(121);
        assertBackToMenu(quiz, SAVED_WRONG);
    }
}
