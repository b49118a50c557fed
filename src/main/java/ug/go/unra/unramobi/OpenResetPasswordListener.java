/*
 * Click handler on the change-password screen that opens the reset-password screen; the
 * change-password activity is not finished, so it stays on the back stack.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.view.View;

class OpenResetPasswordListener implements View.OnClickListener {
    final HRChangePasswordActivity hrChangePasswordActivity;

    OpenResetPasswordListener(HRChangePasswordActivity hrChangePasswordActivity) {
        this.hrChangePasswordActivity = hrChangePasswordActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(hrChangePasswordActivity, HRResetPasswordActivity.class);
        hrChangePasswordActivity.startActivity(intent);
    }
}
