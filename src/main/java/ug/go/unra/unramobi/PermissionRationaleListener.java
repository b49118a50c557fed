/*
 * On click, asks the system for READ_CONTACTS through the login activity with request code 0, the
 * code its permission result callback will receive.
 */
package ug.go.unra.unramobi;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import static android.Manifest.permission.READ_CONTACTS;

class PermissionRationaleListener implements View.OnClickListener{
    final HRLoginActivity activity;
    PermissionRationaleListener(HRLoginActivity activity){
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        activity.requestPermissions(new String[]{READ_CONTACTS}, 0);
    }
}
