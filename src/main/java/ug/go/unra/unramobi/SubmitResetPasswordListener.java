/*
 * Forwards a click from whatever view it is set on to attemptReset of the HRResetPasswordActivity
 * it was built with.
 */
package ug.go.unra.unramobi;

import android.view.View;

class SubmitResetPasswordListener implements View.OnClickListener {
    final HRResetPasswordActivity activity;
    SubmitResetPasswordListener(final HRResetPasswordActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Passes the tap to the activity's attemptReset; this listener holds no state.
     */
    @Override
    public void onClick(View view) {
        activity.attemptReset();
    }
}
