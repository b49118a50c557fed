/*
 * Login screen that validates an email and password, then hands them to a LoginTask while a
 * progress view replaces the form. On create it wires the buttons to listener objects that each
 * receive this activity, and tries to fill the email field's suggestions from the device owner's
 * profile emails. That lookup runs only once READ_CONTACTS is granted: checkContactsPermission
 * either allows it at once, shows a rationale Snackbar, or requests the permission, and
 * onRequestPermissionsResult starts the lookup when the grant comes back. The loader's cursor rows
 * become the email field's dropdown adapter.
 */
package ug.go.unra.unramobi;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HRLoginActivity extends android.support.v7.app.AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * While this is non-null attemptLogin returns at once, so a second LoginTask cannot be started
     * from this screen.
     */
    LoginTask loginTask = null;
    AutoCompleteTextView emailField;
    EditText passwordField;
    View formView;
    View progressView;
    String verifiedFlag = "N";
    String accountActive = "N";
    String sessionToken;
    String responseLine = "";
    String userId = "";
    /**
     * Set by attemptLogin to the raw text of the two fields, with no trimming or encoding.
     */
    String email = "";
    String password = "";
    String emailAddress = "";
    String phoneNumber = "";
    String userName;
    String userRole;
    String authToken = "";
    String currentStatus;
    String userGroup;
    String userDepartment;
    String userBranch;
    String userTitle;
    ArrayList itemList;
    String emailFound = "N";
    String message = "";
    String biodataStatus;
    String experienceStatus;
    String qualificationsStatus;
    String languagesStatus;
    String disciplineStatus;
    String refereesStatus;
    String jobsStatus;
    String finalStatus;

    /**
     * Only checks for an "@" anywhere, so "a@" passes and "user.example" fails.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * Needs at least five characters: "abcd" fails, "abcde" passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean show) {

        // ViewPropertyAnimator exists from this API level; older devices take the plain visibility
        // toggle in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            // Visibility is set before the fade starts and again in onAnimationEnd, so each view
            // ends in the state that matches show.
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    formView.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the data rows of the device owner's profile contact, keeping only rows whose
        // MIME type is email and ordering primary addresses first, so the first suggestion is the
        // primary one.
        return new CursorLoader(this,
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY), //Select only email addresses
                EmailQuery.DATA_PROJECTION,
                ContactsContract.Contacts.Data.MIMETYPE +
                        " = ?", new String[]{ContactsContract.CommonDataKinds.Email
                .CONTENT_ITEM_TYPE},
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        loadEmailsFromCursor(loader, cursor);
    }

    /**
     * Copies every row of the cursor in order into the suggestion list, so the ordering chosen in
     * onCreateLoader carries through to the dropdown.
     */
    public void loadEmailsFromCursor(Loader<Cursor> loader, Cursor cursor) {
        List emails = new ArrayList();
        // On an empty cursor, moveToFirst fails, isAfterLast is already true and the loop never
        // runs, so the field gets an empty suggestion list. Column 0 is the first column of
        // EmailQuery.DATA_PROJECTION.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(0));
            cursor.moveToNext();
        }
        setEmailSuggestions(emails);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * Replaces the email field's adapter on each call; the list is shown in a one-line dropdown
     * layout.
     */
    private void setEmailSuggestions(List emails) {
        ArrayAdapter adapter = new ArrayAdapter<>(HRLoginActivity.this,
                android.R.layout.simple_dropdown_item_1line, emails);
        emailField.setAdapter(adapter);
    }

    /**
     * Returns true only when the loader may start; a false return leaves suggestions empty until
     * onRequestPermissionsResult calls populateAutoComplete again.
     */
    private boolean checkContactsPermission() {
        boolean flag = true;
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT
                < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // The Snackbar stays until dismissed; its OK action is handled by
            // PermissionRationaleListener.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                Snackbar.make(emailField,
                        R.string.permission_rationale,
                        Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok,
                        new PermissionRationaleListener(this)).show();
            } else {
                // Request code 0 is the code onRequestPermissionsResult checks for.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                        0);
            }
            flag = false;
        }
        return flag;
    }

    private void populateAutoComplete() {
        if (checkContactsPermission()) {
            // Loader id 0 with no arguments; initLoader reuses an existing loader with this id
            // instead of starting a new query.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    final void attemptLogin() {

        if (loginTask != null) {
            return;
        }
        emailField.setError(null);
        passwordField.setError(null);
        email = emailField.getText().toString();
        password = passwordField.getText().toString();
        boolean flag = false;
        View errorView = null;
        // The password is checked before the email, so when both fail errorView ends on the email
        // field and that is the one focused. Only a non-empty password shorter than five
        // characters is flagged here. E.g. email "abc", password "123": both errors are set and
        // focus goes to the email field.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            passwordField.setError(getString(R.string.error_invalid_password));
            flag = true;
            errorView = passwordField;
        }
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            flag = true;
            errorView = emailField;
        } else if (!isEmailValid(email)) {
            emailField.setError(getString(R.string.error_invalid_email));
            flag = true;
            errorView = emailField;
        }
        if (flag) {
            errorView.requestFocus();
        } else {
            // The form is hidden before the task starts; the task receives this activity along
            // with the two values.
            showProgress(true);
            loginTask = new LoginTask(this, email, password);
            loginTask.execute((Void) null);
        }
    }

    /**
     * Starts MainActivity without finishing this one, so it stays on the back stack.
     */
    public void goToBack(View view) {
        Intent intent = new Intent(HRLoginActivity.this, MainActivity.class);
        startActivity(intent);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] result) {
        // Only request code 0 is handled; the lookup starts when exactly one result came back and
        // it is a grant, and a denial leaves the field without suggestions.
        if (requestCode == 0) {
            if (result.length == 1 && result[0] == PackageManager.PERMISSION_GRANTED) {
                populateAutoComplete();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrlogin);
        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        // Runs right after emailField is found because the rationale Snackbar anchors on it and
        // the suggestions adapter is set on it.
        populateAutoComplete();
        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
        ((Button) findViewById(R.id.email_sign_in_button)).setOnClickListener(new SignInClickListener(this));
        ((TextView) findViewById(R.id.create_account_button)).setOnClickListener(new CreateAccountClickListener(this));
        ((TextView) findViewById(R.id.verify_account_button)).setOnClickListener(new VerifyAccountClickListener(this));
        ((TextView) findViewById(R.id.reset_password_button)).setOnClickListener(new ResetPasswordLinkListener(this));
        ((TextView) findViewById(R.id.change_password_button)).setOnClickListener(new ChangePasswordClickListener(this));
        // showProgress reads these two views, so they must be assigned before any login attempt
        // starts.
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }
}
