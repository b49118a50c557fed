/*
 * At the end of an animation, sets the create-account activity's progress view to visible or gone,
 * as chosen by the flag passed at construction.
 */
package ug.go.unra.unramobi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideShowAnimatorListener extends AnimatorListenerAdapter {
    final HRCreateAccountActivity activity;
    /**
     * true leaves the progress view visible; false removes it from the layout entirely.
     */
    final boolean visible;

    HideShowAnimatorListener(HRCreateAccountActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
