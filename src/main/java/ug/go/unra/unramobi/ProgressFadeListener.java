/*
 * When its animation ends, leaves the login screen's progress view VISIBLE if visible is true and
 * GONE otherwise, so the view ends in the requested state.
 */
package ug.go.unra.unramobi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressFadeListener extends AnimatorListenerAdapter{
    final boolean visible;
    final HRLoginActivity activity;
    ProgressFadeListener(HRLoginActivity activity, boolean visible){
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        /*
        Show/Hide is depending on the visibility flag
        */
        activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
