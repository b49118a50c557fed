/*
 * Sets the login form's final visibility once its animation ends: GONE when hidden is true, so it
 * no longer takes space or touches, and VISIBLE otherwise.
 */
package ug.go.unra.unramobi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormFadeListener extends AnimatorListenerAdapter{

    final boolean hidden;
    final HRLoginActivity activity;
    LoginFormFadeListener(HRLoginActivity activity, boolean hidden){
        this.activity = activity;
        this.hidden = hidden;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.formView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
