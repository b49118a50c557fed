/*
 * Editor-action listener that calls attemptVerify when the action id is the login id or IME_NULL,
 * as sent for the enter key, and reports the event as handled. Other actions return false, so
 * default handling continues.
 */
package ug.go.unra.unramobi;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    final HRVerifyAccountActivity activity;

    VerifyEditorActionListener(HRVerifyAccountActivity a) {
        activity = a;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.login || id == EditorInfo.IME_NULL) {
            activity.attemptVerify();
            return true;
        }
        return false;
    }
}
