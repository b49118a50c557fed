/*
 * Password-reset screen that checks the entered email and, when it passes, starts a
 * ResetPasswordTask with this activity and the email; the reset button's click is handled by
 * SubmitResetPasswordListener.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

public class HRResetPasswordActivity extends android.support.v7.app.AppCompatActivity {

    private View progressView;
    private View formView;
    private EditText emailField;
    ProgressDialog progressDialog;
    ArrayList itemList;
    String line;
    ResetPasswordTask resetTask = null;
    String resetSentFlag = "N";

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    final void attemptReset() {
        // While resetTask is non-null every further attempt returns at once, so no second task is
        // started from here.
        if (resetTask != null) {
            return;
        }
        emailField.setError(null);
        String email = emailField.getText().toString();
        boolean flag = false;
        View focusView = null;
        // An empty field gets the required error, otherwise a value without "@" gets the invalid
        // error; either way focus moves to the field and no task starts.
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
            resetTask = new ResetPasswordTask(this, email);
            resetTask.execute((Void) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrreset_password);
        emailField = (EditText) findViewById(R.id.email);
        Button resetButton = (Button) findViewById(R.id.reset_password_button);
        resetButton.setOnClickListener(new SubmitResetPasswordListener(this));
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }
}
