/*
 * Delegates every click to the login activity's attemptLogin, whichever view fired it.
 */
package ug.go.unra.unramobi;

import android.view.View;

/*
    Listener to the on click event for the sign in button
*/
class SignInClickListener implements View.OnClickListener{
    final HRLoginActivity activity;
    SignInClickListener(HRLoginActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }
}
