/*
 * First step of the quiz. It asks for an email address, checks its form locally and then starts
 * EmailVerifyTask, passing it this activity.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class QuizEmailActivity extends android.support.v7.app.AppCompatActivity {

    String email = "", message = "", result = "", verified = "N";

    private boolean isValidEmail(String s) {
        // Accepts only addresses that end with the fixed organisation domain suffix; an address on
        // any other domain fails.
        return s.contains(".") && s.endsWith("@acme.example");
    }

    private EditText emailField;

    ProgressDialog progressDialog;
    String line;

    public void goToQuestion(View v) {
        emailField.setError(null);

        email = emailField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // An empty entry is reported before a bad format. On either failure, focus moves to the
        // field and no request is sent.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!isValidEmail(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            EmailVerifyTask task = new EmailVerifyTask(this);
            task.execute();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz_email);

        emailField = (EditText) findViewById(R.id.txtEmail);
    }
}
