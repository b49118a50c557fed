/*
 * The OK action of the READ_CONTACTS rationale Snackbar in HRVerifyAccountActivity. A tap asks
 * again with request code 0, the code that onRequestPermissionsResult checks before loading the
 * e-mail suggestions.
 */
package ug.go.unra.unramobi;

import static android.Manifest.permission.READ_CONTACTS;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class VerifyContactsPermissionListener implements View.OnClickListener {
    final HRVerifyAccountActivity activity;

    VerifyContactsPermissionListener(HRVerifyAccountActivity a) {
        activity = a;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View v) {
        // Request code 0. Runtime permission requests need API 23, which the TargetApi annotation
        // reflects.
        activity.requestPermissions(new String[]{READ_CONTACTS},
                0);
    }
}
