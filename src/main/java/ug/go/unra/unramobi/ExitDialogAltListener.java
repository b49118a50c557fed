/*
 * Click handler for a dialog button that calls finishAffinity, closing MainActivity and the
 * activities beneath it in its task.
 */
package ug.go.unra.unramobi;

import android.content.DialogInterface;

class ExitDialogAltListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogAltListener(MainActivity act)
    {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishAffinity();
    }
}
