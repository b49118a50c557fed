/*
 * Forwards taps on the create-account button to the owning activity. Each tap starts that
 * activity's account creation attempt, with nothing checked here.
 */
package ug.go.unra.unramobi;

import android.view.View;

/**
 * Handle click to create account button
 */
class AccountClickListener implements View.OnClickListener {
    final HRCreateAccountActivity activity;

    AccountClickListener(HRCreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptCreateAccount();
    }
}
