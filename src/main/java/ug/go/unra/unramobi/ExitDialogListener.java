/*
 * Dialog button handler that closes MainActivity and every activity below it in the same task
 * through finishAffinity.
 */
package ug.go.unra.unramobi;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
