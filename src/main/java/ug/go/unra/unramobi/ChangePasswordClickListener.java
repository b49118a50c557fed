/*
 * Opens HRChangePasswordActivity on top of the login screen when the attached view is clicked,
 * leaving the login activity running underneath it.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener{
    final HRLoginActivity activity;
    ChangePasswordClickListener(HRLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HRChangePasswordActivity.class);
        activity.startActivity(intent);
    }
}
