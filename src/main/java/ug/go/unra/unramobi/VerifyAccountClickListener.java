/*
 * Opens HRVerifyAccountActivity over the login screen on click; LoginTask opens the same screen
 * when the account's Active value is "N".
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.view.View;

class VerifyAccountClickListener implements View.OnClickListener{
    final HRLoginActivity activity;
    VerifyAccountClickListener(HRLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, HRVerifyAccountActivity.class);
        activity.startActivity(intent);
    }
}
