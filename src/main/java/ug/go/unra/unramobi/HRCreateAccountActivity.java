/*
 * Account creation form. onCreate fills in the email and password from the intent extras "Email"
 * and "Password". Once READ_CONTACTS is held, a CursorLoader reads the device owner's profile
 * emails into the email field's dropdown. attemptCreateAccount validates the input, resets the two
 * result flags, swaps the form for the progress view and starts CreateAccountTask with the
 * activity. A non-null createTask marks a request in flight and blocks further attempts.
 */
package ug.go.unra.unramobi;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.LoaderManager;
import android.content.CursorLoader;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Create account screen, opened from the login screen with the email and password typed there.
 * It offers the same email suggestions from the device owner's contacts profile.
 */
public class HRCreateAccountActivity extends android.support.v7.app.AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    CreateAccountTask createTask = null;
    AutoCompleteTextView emailField;
    EditText passwordField;
    View formView;
    View progressView;
    String line;
    String refusedFlag = "N";
    String createdFlag = "N";
    ArrayList items;

    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new ShowHideAnimatorListener(this, show));
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new HideShowAnimatorListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the data rows of the owner's own profile and keeps only email rows, with the
        // primary email first. EmailQuery.DATA_PROJECTION decides the columns, and onLoadFinished
        // reads column 0.
        return new CursorLoader(this,
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY),
                EmailQuery.DATA_PROJECTION,
                ContactsContract.Contacts.Data.MIMETYPE +
                        " = ?", new String[]{ContactsContract.CommonDataKinds.Email
                .CONTENT_ITEM_TYPE},
                ContactsContract.Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List emails = new ArrayList();
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop adds nothing
        // and the dropdown stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(0));
            cursor.moveToNext();
        }
        emailField.setAdapter(new ArrayAdapter<>(HRCreateAccountActivity.this,
                android.R.layout.simple_dropdown_item_1line, emails));
    }

    /**
     * Nothing needs releasing here, because the adapter holds the copied strings and not the
     * cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    /**
     * Below API 23, permissions are granted at install, so the method returns true. Otherwise it
     * returns false unless the permission is already held. It then shows a rationale Snackbar
     * whose OK asks again, or it asks directly, and the loader starts later from
     * onRequestPermissionsResult.
     */
    private boolean checkContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            Snackbar.make(emailField, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new CreateAccountContactsPermissionListener(this)).show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }
        return false;
    }

    private void populateAutoComplete() {
        if (checkContactsPermission()) {
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // Request code 0 is shared with the Snackbar's request. A denial, or a cancelled dialog
        // with empty results, leaves the field without suggestions.
        if (requestCode == 0) {
            if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
                populateAutoComplete();
            }
        }
    }

    final void attemptCreateAccount() {
        // Only one request runs at a time.
        if (createTask != null) {
            return;
        }
        emailField.setError(null);
        passwordField.setError(null);
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        boolean flag = false;
        View errorView = null;
        // Both checks run, and the email check comes last, so when both fields fail the focus
        // lands on the email field.
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            flag = true;
            errorView = passwordField;
        } else if (!isPasswordValid(password)) {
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
            // The task only sets these flags, so a refusal must not carry over to the next try.
            refusedFlag = "N";
            createdFlag = "N";
            showProgress(true);
            createTask = new CreateAccountTask(this, email, password);
            createTask.execute((Void) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrcreate_account);
        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        // Runs after emailField is bound, because the rationale Snackbar anchors on it and
        // onLoadFinished sets its adapter.
        populateAutoComplete();
        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(new SubmitOnEnterListener(this));
        ((Button) findViewById(R.id.create_account_button)).setOnClickListener(new AccountClickListener(this));
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        // The login screen hands over what was typed there.
        emailField.setText(getIntent().getStringExtra("Email"));
        passwordField.setText(getIntent().getStringExtra("Password"));
    }
}
