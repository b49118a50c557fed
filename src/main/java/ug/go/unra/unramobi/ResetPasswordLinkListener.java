/*
 * Opens HRResetPasswordActivity over the login screen when the attached view is clicked, leaving
 * the login activity running beneath it.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.view.View;

class ResetPasswordLinkListener implements View.OnClickListener{
    final HRLoginActivity activity;
    ResetPasswordLinkListener(HRLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HRResetPasswordActivity.class);
        activity.startActivity(intent);
    }
}
