/*
 * Runs the account screens end to end against BackendServer: creating an account, verifying it
 * with the code the server mailed, signing in, resetting and changing the password, and offering
 * e-mail suggestions from the owner's profile. Each test builds its state through the screens
 * themselves. account() creates an account and can verify it, and openLogin() reaches the login
 * screen from the vacancy list. Every click settles the app's background tasks, so a toast or a
 * started activity can be checked right after it. signIn returns null when login starts no screen,
 * which is how refusals are asserted.
 */
package ug.go.unra.unramobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7-9: create and verify an account, log in, reset and change the password. */
public class AccountsTest extends AppTestBase {

    /**
     * The address the tests create accounts for; OWNER only ever appears as a profile suggestion
     * and is never registered.
     */
    static final String EMAIL = "jane.doe@example.org";
    static final String PASSWORD = "secret1";
    static final String OWNER = "owner@example.org";

    /** The contacts provider's profile: the owner's e-mail rows. */
    public static class Profile extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and sort order and returns one row, OWNER and 1, under
         * whatever projection is asked for. MatrixCursor.addRow throws unless the projection has
         * exactly two columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{OWNER, 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A device whose owner gave the contacts permission (the suggestions test takes it back). */
    @Before
    public void contacts() {
        // Registering under ContactsContract.AUTHORITY sends the screens' profile query to
        // Profile; the grant lets the permission check pass without a request.
        Robolectric.buildContentProvider(Profile.class).create(ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** The login screen as a user reaches it: the vacancies screen, then a vacancy. */
    HRLoginActivity openLogin() {
        ListActivity vacancies = start(HRVacanciesActivity.class, new Intent());
        ListView list = vacancies.getListView();
        // Position 1 with id 0 is the first vacancy row, and the click reaches the
        // VacancyItemClickListener set in onCreate.
        list.performItemClick(null, 1, 0);
        return (HRLoginActivity) next(vacancies);
    }

    /** Creates an account through the create screen and, if asked, verifies it with the mailed code. */
    void account(String email, String password, boolean verify) {
        // The extras prefill the create screen's fields, as createVerifyAndLogIn shows when the
        // login screen passes them on, so nothing is typed here.
        Activity create = start(HRCreateAccountActivity.class,
                new Intent().putExtra("Email", email).putExtra("Password", password));
        click(create, R.id.create_account_button);
        Activity verifyScreen = next(create);
        // Without verify, the account stays unverified, which unverifiedAccountGoesToVerification
        // and wrongCodesAreRefused rely on.
        if (verify) {
            type(verifyScreen, R.id.email, email);
            // mailedCode returns the code the server produced for that address, so verification
            // uses the real code.
            type(verifyScreen, R.id.activation_code, server.mailedCode(email));
            click(verifyScreen, R.id.verify_account_button);
            shadowOf(verifyScreen).getNextStartedActivity(); // the login screen it reopens
        }
    }

    static Activity signIn(Activity login, String email, String password) {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.email_sign_in_button);
        // next gives null when the click started nothing; otherwise it returns the started screen,
        // already shown and settled.
        return next(login);
    }

    @Test
    public void createVerifyAndLogIn() {
        HRLoginActivity login = openLogin();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        // The create button on the login screen carries the typed e-mail and password to the
        // create screen, as the next assertions check.
        click(login, R.id.create_account_button);
        Activity create = next(login);
        assertTrue(create instanceof HRCreateAccountActivity);
        assertEquals(EMAIL, ((TextView) create.findViewById(R.id.email)).getText().toString());
        assertEquals(PASSWORD, ((TextView) create.findViewById(R.id.password)).getText().toString());
        click(create, R.id.create_account_button);
        assertEquals("Account created. The activation code has been sent to " + EMAIL + " !!!", ShadowToast.getTextOfLatestToast());
        Activity verify = next(create);
        assertTrue(verify instanceof HRVerifyAccountActivity);
        type(verify, R.id.email, EMAIL);
        type(verify, R.id.activation_code, server.mailedCode(EMAIL));
        click(verify, R.id.verify_account_button);
        assertEquals("Account validated, Please login now!!!", ShadowToast.getTextOfLatestToast());
        // next(verify) is the login screen that verification reopens, and signing in there lands
        // on the summary.
        Activity summary = signIn(next(verify), EMAIL, PASSWORD);
        assertTrue(summary instanceof HRSummaryActivity);
        assertEquals("Welcome " + EMAIL + "!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createRefusesInvalidInputAndTakenEmail() {
        HRCreateAccountActivity create = start(HRCreateAccountActivity.class, new Intent());
        // With both fields empty, each gets the required error. Then an address without '@' and
        // the password "abcd" get the invalid errors, and no screen opens.
        click(create, R.id.create_account_button);
        assertEquals(create.getString(R.string.error_field_required), error(create, R.id.email));
        assertEquals(create.getString(R.string.error_field_required), error(create, R.id.password));
        type(create, R.id.email, "jane.example.org");
        type(create, R.id.password, "abcd");
        click(create, R.id.create_account_button);
        assertEquals(create.getString(R.string.error_invalid_email), error(create, R.id.email));
        assertEquals(create.getString(R.string.error_invalid_password), error(create, R.id.password));
        assertNull(shadowOf(create).getNextStartedActivity());

        // A separate create screen registers the address, so the first screen, still open, now
        // meets an e-mail that is already taken.
        account(EMAIL, PASSWORD, false);
        type(create, R.id.email, EMAIL);
        type(create, R.id.password, "other12");
        click(create, R.id.create_account_button);
        assertEquals("Record Not Saved: An account with this e-mail address already exists !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
        // a refusal does not stick: another address goes on to verification
        type(create, R.id.email, "john@example.org");
        click(create, R.id.create_account_button);
        assertTrue(next(create) instanceof HRVerifyAccountActivity);
    }

    @Test
    public void logIn() {
        account(EMAIL, PASSWORD, true);
        HRLoginActivity login = openLogin();
        type(login, R.id.email, EMAIL);
        type(login, R.id.password, PASSWORD);
        // the keyboard's action on the password field signs in like the button
        ((TextView) login.findViewById(R.id.password)).onEditorAction(R.id.login);
        // onEditorAction does not settle the way click does, so the tasks are run here before the
        // next screen is read.
        settle();
        assertTrue(next(login) instanceof HRSummaryActivity);
        // A first login of a fresh account leaves stage "New" and biodata "N" in GlobalClass.
        assertEquals("New", ((GlobalClass) app).getCurrentStatus());
        assertEquals("N", ((GlobalClass) app).getBiodataStatus());
    }

    @Test
    public void logInRefusesBadInputAndWrongPassword() {
        account(EMAIL, PASSWORD, true);
        HRLoginActivity login = start(HRLoginActivity.class, new Intent());
        // The first two cases are refused with field errors, the wrong password with a toast; none
        // of them opens a screen.
        assertNull(signIn(login, "", "abcd"));
        assertEquals(login.getString(R.string.error_field_required), error(login, R.id.email));
        assertEquals(login.getString(R.string.error_invalid_password), error(login, R.id.password));
        assertNull(signIn(login, "jane.example.org", PASSWORD));
        assertEquals(login.getString(R.string.error_invalid_email), error(login, R.id.email));
        assertNull(signIn(login, EMAIL, "wrong-password"));
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unverifiedAccountGoesToVerification() {
        account(EMAIL, PASSWORD, false);
        HRLoginActivity login = start(HRLoginActivity.class, new Intent());
        // Signing in to an unverified account opens the verify screen instead of the summary.
        Activity verify = signIn(login, EMAIL, PASSWORD);
        assertTrue(verify instanceof HRVerifyAccountActivity);
        assertEquals("Your account is not verified, Please verify it now!!!", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.email, EMAIL);
        type(verify, R.id.activation_code, server.mailedCode(EMAIL));
        click(verify, R.id.verify_account_button);
        shadowOf(verify).getNextStartedActivity(); // the login screen it reopens
        // the next try on the same screen is judged on its own reply
        assertNull(signIn(login, EMAIL, "wrong-password"));
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailSuggestionsFromTheOwnersProfile() {
        assertEquals(OWNER, start(HRLoginActivity.class, new Intent()).emailField.getAdapter().getItem(0));
        assertEquals(OWNER, start(HRCreateAccountActivity.class, new Intent()).emailField.getAdapter().getItem(0));
        assertEquals(OWNER, start(HRVerifyAccountActivity.class, new Intent()).emailField.getAdapter().getItem(0));
        // Denying the permission and turning on the rationale sends the screen down the Snackbar
        // path.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        // once refused, the reason is shown first and its OK asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        HRLoginActivity login = start(HRLoginActivity.class, new Intent());
        // No adapter and no request yet: the screen waits for the Snackbar's OK.
        assertNull(login.emailField.getAdapter());
        assertNull(shadowOf(login).getLastRequestedPermission());
        click(login, android.support.design.R.id.snackbar_action);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission result is delivered by hand with request code 0, the code the screen
        // checks; settle then lets the started loader deliver its rows.
        login.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(OWNER, login.emailField.getAdapter().getItem(0));
    }

    @Test
    public void resetChangeAndLogIn() {
        account(EMAIL, PASSWORD, true);
        HRLoginActivity login = openLogin();
        // The reset button on the login screen opens the reset screen, which mails a passcode to
        // the typed address.
        click(login, R.id.reset_password_button);
        Activity reset = next(login);
        type(reset, R.id.email, EMAIL);
        click(reset, R.id.reset_password_button);
        assertEquals("A passcode has been sent to " + EMAIL + " !!!", ShadowToast.getTextOfLatestToast());
        Activity change = next(reset);
        assertTrue(change instanceof HRChangePasswordActivity);
        type(change, R.id.email, EMAIL);
        type(change, R.id.passcode, server.mailedCode(EMAIL));
        // The new password holds a space, '#' and '&'. The old password and the part before '#'
        // are then refused, so the full string is what took effect.
        type(change, R.id.password, "Masaka#2025 & co");
        click(change, R.id.change_password_button);
        assertEquals("Password changed. Please login !!!", ShadowToast.getTextOfLatestToast());
        Activity again = next(change);
        assertNull(signIn(again, EMAIL, PASSWORD));
        assertNull(signIn(again, EMAIL, "Masaka"));
        assertTrue(signIn(again, EMAIL, "Masaka#2025 & co") instanceof HRSummaryActivity);
    }

    @Test
    public void wrongCodesAreRefused() {
        account(EMAIL, PASSWORD, false);
        Activity verify = start(HRVerifyAccountActivity.class, new Intent());
        type(verify, R.id.email, EMAIL);
        // A wrong activation code gives the error toast and leaves the verify screen open.
        type(verify, R.id.activation_code, "wrong");
        click(verify, R.id.verify_account_button);
        assertEquals("Error occurred while verifying your account. Please try again later!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(verify).getNextStartedActivity());

        Activity reset = start(HRResetPasswordActivity.class, new Intent());
        type(reset, R.id.email, EMAIL);
        // The reset itself is accepted; the change screen then refuses a wrong passcode with a
        // toast starting "An error occurred" and opens nothing.
        click(reset, R.id.reset_password_button);
        Activity change = next(reset);
        type(change, R.id.email, EMAIL);
        type(change, R.id.passcode, "wrong");
        type(change, R.id.password, "newpass9");
        click(change, R.id.change_password_button);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred"));
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
