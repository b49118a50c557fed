/*
 * Animator listener that, when its animation ends, sets the activity's form view to GONE if built
 * with hidden true and to VISIBLE otherwise.
 */
package ug.go.unra.unramobi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnEndListener extends AnimatorListenerAdapter {
    final HRVerifyAccountActivity activity;
    final boolean hidden;

    HideOnEndListener(HRVerifyAccountActivity a, boolean h) {
        activity = a;
        hidden = h;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.formView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
