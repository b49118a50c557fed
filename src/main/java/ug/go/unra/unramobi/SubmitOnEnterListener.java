/*
 * Editor-action listener for the create-account form that starts account creation when the action
 * id is the login id or IME_NULL, which is what a plain Enter key reports.
 */
package ug.go.unra.unramobi;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    final HRCreateAccountActivity hrCreateAccountActivity;

    SubmitOnEnterListener(HRCreateAccountActivity hrCreateAccountActivity) {
        this.hrCreateAccountActivity = hrCreateAccountActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            hrCreateAccountActivity.attemptCreateAccount();
            // Returning true marks the action as handled; any other id returns false and is left
            // to the default handling.
            return true;
        }

        return false;
    }
}
