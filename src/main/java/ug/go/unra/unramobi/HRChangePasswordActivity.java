/*
 * Validates the email, passcode and new password, then hands them to ChangePasswordTask, which is
 * given the activity. A link opens the reset screen through OpenResetPasswordListener.
 * attemptChangePassword is package-private and final so that the listeners can call it. While
 * changeTask is non-null, further attempts return at once.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Changes the password of an account with the passcode that the reset request mailed.
 */
public class HRChangePasswordActivity extends android.support.v7.app.AppCompatActivity {

    private EditText emailField;
    private EditText passcodeField;
    private EditText newPasswordField;
    ProgressDialog progressDialog;
    ChangePasswordTask changeTask = null;
    String line;
    /**
     * Starts as "N"; this class never reads or changes it.
     */
    String status = "N";

    /**
     * Only checks that an @ is present: "a@" passes and "ab" fails.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * Needs at least five characters: "abcd" fails and "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    final void attemptChangePassword() {
        // Only one request runs at a time.
        if (changeTask != null) {
            return;
        }
        emailField.setError(null);
        passcodeField.setError(null);
        newPasswordField.setError(null);
        String email = emailField.getText().toString();
        String passcode = passcodeField.getText().toString();
        String newPassword = newPasswordField.getText().toString();
        boolean flag = false;
        View focusView = null;
        // All three checks run and each failure sets its own error, but focus ends on the last
        // failing check in the order new password, passcode, email. For example, an empty passcode
        // together with an invalid email puts the focus on the email field.
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordField.setError(getString(R.string.error_field_required));
            flag = true;
            focusView = newPasswordField;
        } else if (!isPasswordValid(newPassword)) {
            newPasswordField.setError(getString(R.string.error_invalid_password));
            flag = true;
            focusView = newPasswordField;
        }
        if (TextUtils.isEmpty(passcode)) {
            passcodeField.setError(getString(R.string.error_field_required));
            flag = true;
            focusView = passcodeField;
        }
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            flag = true;
            focusView = emailField;
        } else if (!isEmailValid(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            flag = true;
            focusView = emailField;
        }
        if (flag) {
            focusView.requestFocus();
        } else {
            changeTask = new ChangePasswordTask(this, email, passcode, newPassword);
            // The (Void) null cast passes a single null element to the task's varargs.
            changeTask.execute((Void) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrchange_password);
        emailField = (EditText) findViewById(R.id.email);
        passcodeField = (EditText) findViewById(R.id.passcode);
        newPasswordField = (EditText) findViewById(R.id.password);
        ((Button) findViewById(R.id.change_password_button)).setOnClickListener(new SubmitChangePasswordListener(this));
        ((TextView) findViewById(R.id.reset_password_button)).setOnClickListener(new OpenResetPasswordListener(this));
    }
}
