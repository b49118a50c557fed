/*
 * Animator listener that, when its animation ends, shows the activity's progress view if built
 * with visible true and sets it to GONE otherwise.
 */
package ug.go.unra.unramobi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowOnEndListener extends AnimatorListenerAdapter {
    final HRVerifyAccountActivity activity;
    final boolean visible;

    ShowOnEndListener(HRVerifyAccountActivity a, boolean v) {
        activity = a;
        visible = v;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
