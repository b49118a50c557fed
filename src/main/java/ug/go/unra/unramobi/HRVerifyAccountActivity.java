/*
 * Checks an account using its e-mail address and the activation code, and fills the e-mail field's
 * suggestions from the device owner's contacts profile. onCreate binds the views and calls
 * populateAutoComplete, which starts a CursorLoader only while READ_CONTACTS is held. Otherwise it
 * asks for the permission with request code 0, either directly or from a Snackbar, and
 * onRequestPermissionsResult tries again once it is granted. attemptVerify checks both fields,
 * hides the form with showProgress and runs AccountVerifyTask with the typed values.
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
 * Verify account screen: the email and the activation code the server mailed. It offers the same
 * email suggestions from the device owner's contacts profile.
 */
public class HRVerifyAccountActivity extends android.support.v7.app.AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Set when a request starts; while it is non-null, attemptVerify returns at once, so repeated
     * taps never start a second task.
     */
    AccountVerifyTask verifyTask = null;
    AutoCompleteTextView emailField;
    EditText codeField;
    View formView;
    View progressView;
    String line;
    String verifiedFlag = "N";
    ArrayList items;

    /**
     * Only looks for an '@': an address without one fails, while "a@b" passes.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    /**
     * From HONEYCOMB_MR2 on, visibility switches at once and each view also fades its alpha to 0
     * or 1 over the platform's short animation time, and listeners are given the show flag; older
     * versions only swap visibility. The form and the progress view always end in opposite states.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    final void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
            formView.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new HideOnEndListener(this, show));
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            progressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new ShowOnEndListener(this, show));
        } else {
            progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Reads the data rows of the device owner's profile, keeps only e-mail rows and sorts
        // primary rows first, so the first suggestion is the primary one.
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
        // Walks every row and keeps its first projected column; an empty cursor gives an adapter
        // with no suggestions.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(0));
            cursor.moveToNext();
        }
        emailField.setAdapter(new ArrayAdapter<>(HRVerifyAccountActivity.this,
                android.R.layout.simple_dropdown_item_1line, emails));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
    }

    private boolean checkContactsPermission() {
        // Before Android M, permissions are granted at install time, so the loader can start
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // After an earlier refusal, a Snackbar explains why and its OK action asks again. Either
        // way false is returned, so no loader starts until a grant comes back through
        // onRequestPermissionsResult.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            Snackbar.make(emailField, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new VerifyContactsPermissionListener(this)).show();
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
        // Both request paths use code 0; a refusal or any other result leaves the field without
        // suggestions.
        if (requestCode == 0) {
            if (results.length == 1 && results[0] == PackageManager.PERMISSION_GRANTED) {
                populateAutoComplete();
            }
        }
    }

    final void attemptVerify() {
        // Only one request runs at a time.
        if (verifyTask != null) {
            return;
        }
        emailField.setError(null);
        codeField.setError(null);
        String email = emailField.getText().toString();
        String code = codeField.getText().toString();
        boolean flag = false;
        View errorView = null;
        // The code is checked before the e-mail, so when both are wrong errorView ends on the
        // e-mail field. For example, an empty code with "abc" as the e-mail shows both errors and
        // moves focus to the e-mail.
        if (TextUtils.isEmpty(code)) {
            codeField.setError(getString(R.string.error_field_required));
            flag = true;
            errorView = codeField;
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
            // The form is set GONE before the task starts, so it cannot be edited while the
            // request runs.
            showProgress(true);
            verifyTask = new AccountVerifyTask(this, email, code);
            verifyTask.execute((Void) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrverify_account);
        // emailField must be found before populateAutoComplete, which may anchor the Snackbar to
        // it and later sets its adapter; formView and progressView are needed only once a verify
        // starts.
        emailField = (AutoCompleteTextView) findViewById(R.id.email);
        populateAutoComplete();
        codeField = (EditText) findViewById(R.id.activation_code);
        codeField.setOnEditorActionListener(new VerifyEditorActionListener(this));
        ((Button) findViewById(R.id.verify_account_button)).setOnClickListener(new VerifyClickListener(this));
        formView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
    }
}
