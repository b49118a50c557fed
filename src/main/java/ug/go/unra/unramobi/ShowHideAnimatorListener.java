/*
 * At the end of an animation, shows or removes the create-account activity's form view, as chosen
 * by the flag passed at construction.
 */
package ug.go.unra.unramobi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowHideAnimatorListener extends AnimatorListenerAdapter {
    final HRCreateAccountActivity activity;
    /**
     * The sense is inverted: true hides the form, and false shows it.
     */
    final boolean hidden;

    ShowHideAnimatorListener(HRCreateAccountActivity activity, boolean hidden) {
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.formView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
