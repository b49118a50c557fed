package ug.go.unra.unramobi;

import android.view.View;

class ResetPasswordClickListener2 implements View.OnClickListener {
    final HRResetPasswordActivity activity;
    ResetPasswordClickListener2(final HRResetPasswordActivity activity) {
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
