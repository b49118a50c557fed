/*
 * Click listener that starts account verification by calling the activity's attemptVerify on every
 * click.
 */
package ug.go.unra.unramobi;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final HRVerifyAccountActivity activity;

    VerifyClickListener(HRVerifyAccountActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.attemptVerify();
    }
}
