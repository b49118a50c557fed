/*
 * Click handler that hands every press to the change-password activity's attemptChangePassword,
 * without looking at which view was clicked.
 */
package ug.go.unra.unramobi;

import android.view.View;

class SubmitChangePasswordListener implements View.OnClickListener {
    final HRChangePasswordActivity hrChangePasswordActivity;

    SubmitChangePasswordListener(HRChangePasswordActivity hrChangePasswordActivity) {
        this.hrChangePasswordActivity = hrChangePasswordActivity;
    }

    @Override
    public void onClick(View v) {
        hrChangePasswordActivity.attemptChangePassword();
    }
}
