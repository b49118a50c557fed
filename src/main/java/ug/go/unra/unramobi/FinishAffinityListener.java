/*
 * Dialog click handler that, whichever button is pressed, finishes the registration activity
 * together with the activities below it in the task that share its affinity.
 */
package ug.go.unra.unramobi;

import android.content.DialogInterface;

class FinishAffinityListener implements DialogInterface.OnClickListener {
    final RegisterActivity registerActivity;

    FinishAffinityListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        registerActivity.finishAffinity();
    }
}
