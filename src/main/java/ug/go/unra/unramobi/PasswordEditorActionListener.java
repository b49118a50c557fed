/*
 * Starts a login attempt when the password field's editor action fires, either with the custom
 * login action id or with IME_NULL as sent for the Enter key.
 */
package ug.go.unra.unramobi;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/*
    Starts the login when the login editor action is triggered
*/

class PasswordEditorActionListener implements TextView.OnEditorActionListener{
    final HRLoginActivity activity;
    PasswordEditorActionListener(HRLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            activity.attemptLogin();
            // Returning true consumes the action; other ids return false so the default handling
            // runs.
            return true;
        }
        return false;
    }
}
