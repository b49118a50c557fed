/*
 * The Snackbar action that HRCreateAccountActivity shows with its rationale. A click asks again
 * for READ_CONTACTS with request code 0, the code that the activity's onRequestPermissionsResult
 * checks.
 */
package ug.go.unra.unramobi;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Requests permission to read contacts when clicked.
 */
class CreateAccountContactsPermissionListener implements View.OnClickListener {
    final HRCreateAccountActivity activity;

    CreateAccountContactsPermissionListener(HRCreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View view) {
        activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
    }
}
