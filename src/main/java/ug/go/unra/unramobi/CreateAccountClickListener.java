/*
 * Copies whatever is typed in the login form into the login activity's emailAddress and password
 * fields, then hands both to HRCreateAccountActivity as the "Email" and "Password" extras.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.view.View;

class CreateAccountClickListener implements View.OnClickListener{
    final HRLoginActivity activity;
    CreateAccountClickListener(HRLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // Values are read at click time, so empty fields pass empty strings rather than nothing.
        activity.emailAddress = activity.emailField.getText().toString();
        activity.password = activity.passwordField.getText().toString();

        Intent intent = new Intent(activity, HRCreateAccountActivity.class);
        intent.putExtra("Email", activity.emailAddress);
        intent.putExtra("Password", activity.password);
        activity.startActivity(intent);
    }
}
