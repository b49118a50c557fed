/*
 * Exercises the app's public screens end to end under Robolectric: the splash start control, the
 * main menu, device registration, inquiries, grievances and the survey link. Each test drives real
 * activities through helpers inherited from AppTestBase (start, click, type, next, settle, text).
 * It checks the results through Robolectric shadows for toasts, dialogs and started intents. The
 * static helpers here chain those calls: menu() reaches the menu through the splash screen,
 * registeredMenu() builds on it by completing registration, and open() taps a menu row and returns
 * the intent that row fired. State kept on the application object, such as the registered owner,
 * carries across calls within a test, so anything needing a registered device must register first.
 */
package ug.go.unra.unramobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PublicTest extends AppTestBase {

    /**
     * Registration details reused by registeredMenu and the registration tests; the prefilled-form
     * assertions compare against these exact values, so changing one changes every expectation
     * built on it.
     */
    static final String NAME = "Jane Doe", PHONE = "0772123456", EMAIL = "jane.doe@example.com";

    // ---- helpers ----

    /** The launcher's start control, then the main menu it opens. */
    static MainActivity menu() {
        // Goes through the splash screen's start control, the only shown path to the menu; when
        // that control opens nothing (for example offline), next returns null and the cast passes
        // it through, so menu() returns null rather than failing here.
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        click(splash, R.id.btnStart);
        return (MainActivity) next(splash);
    }

    /** An unregistered device registers from the menu; returns the menu registration opens. */
    static MainActivity registeredMenu() {
        // Relies on the menu of a still unregistered device opening RegisterActivity at once, as
        // unregisteredDeviceRegistersAndIsGreeted asserts, so this must run before any
        // registration in the same test.
        Activity register = next(menu());
        type(register, R.id.txtName, NAME);
        type(register, R.id.txtPhone, PHONE);
        type(register, R.id.txtEmail, EMAIL);
        click(register, R.id.btnRegister);
        // Registering finishes the form and opens the main menu again; that new menu is what
        // callers get.
        return (MainActivity) next(register);
    }

    /**
     * Linear scan over every adapter position, header and footer included, returning the first row
     * that is a Map whose key maps to an equal value; rows that are not Maps are skipped. The
     * position returned counts the header, which is what performItemClick expects. An absent row
     * throws AssertionError, so calling this alone works as an existence check.
     */
    static int row(ListView list, String key, String value) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Map && value.equals(((Map<?, ?>) item).get(key))) {
                return i;
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** Taps the menu row with this title and returns what it started. */
    static Intent open(MainActivity menu, String title) {
        ListView list = menu.getListView();
        int position = row(list, "TASK_TITLE", title);
        // Passing a null view with the row's id fires the list's item click listener as a tap
        // would; the intent read afterwards is null if the tap started nothing.
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        settle();
        return shadowOf(menu).getNextStartedActivity();
    }

    static void answer(int button) {
        // Clicks a button of the most recently shown AlertDialog, so it must follow whatever call
        // showed that dialog; the argument is a DialogInterface button constant such as
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /**
     * Matches items with equals against the string, so it only finds anything in spinners whose
     * items are Strings; it selects by position and settles once, and throws AssertionError when
     * no item matches.
     */
    static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + value);
    }

    // ---- start ----

    @Test
    public void startControlOpensTheMenu() {
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        click(splash, R.id.btnStart);
        assertTrue(next(splash) instanceof MainActivity);
        // The splash finishes itself once the menu is started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineStartSaysSoAndStays() {
        setNetwork(false);
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        click(splash, R.id.btnStart);
        assertEquals("Please check your network connection!!!", ShadowToast.getTextOfLatestToast());
        // next returning null means the start control started no activity at all.
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
    }

    // ---- main menu ----

    @Test
    public void menuListsAndOpensTheModules() {
        MainActivity menu = menu();
        ListView list = menu.getListView();
        // ListView.getCount includes header and footer, so 7 means 1 header, 5 module rows and 1
        // footer: the four checked below plus Survey.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(7, list.getCount());
        String[][] modules = {{"Inquiries", "InquiryCreateActivity"}, {"Grievances", "InquiryGrievanceCreateActivity"},
                {"Roadcorp Jobs", "HRVacanciesActivity"}, {"Staff Quiz", "QuizEmailActivity"}};
        for (String[] module : modules) {
            // Expected class names are built from this test's package, so these activities must
            // sit in the same package as the test.
            assertEquals(getClass().getPackage().getName() + "." + module[1], open(menu, module[0]).getComponent().getClassName());
        }
        // Survey is only checked to exist here, through row's AssertionError; its intent is
        // checked in surveyOpensTheBrowser.
        row(list, "TASK_TITLE", "Survey");
    }

    @Test
    public void menuVersionNoticeAndBack() {
        // The stand-in's version code (its catalogue) equals the manifest's: no old-version notice.
        MainActivity menu = menu();
        assertEquals("", text(menu, R.id.lbVersionHistory));
        // an older app than the server's version gets the notice
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(0);
        assertTrue(text(menu(), R.id.lbVersionHistory).startsWith("You are using an Old version of this App"));

        // Back and the Exit button both ask for confirmation: the negative answer leaves the menu
        // running, and only the positive one finishes it.
        menu.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        click(menu, R.id.btnExit);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    // ---- device check and registration ----

    @Test
    public void unregisteredDeviceRegistersAndIsGreeted() {
        Activity register = next(menu());
        // The menu of an unregistered device opens the registration form by itself, and that form
        // starts empty.
        assertTrue(register instanceof RegisterActivity);
        assertEquals("", text(register, R.id.txtName));
        type(register, R.id.txtName, NAME);
        type(register, R.id.txtPhone, PHONE);
        type(register, R.id.txtEmail, EMAIL);
        click(register, R.id.btnRegister);
        assertEquals("Your device has been registered", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        // Registration also stores the owner's name on the GlobalClass application object, which
        // later screens read.
        assertEquals(NAME, ((GlobalClass) app).getOwnerName());

        // A second menu() on the now registered device greets the owner by name instead of opening
        // registration.
        menu();
        assertEquals("Hello " + NAME + " !!!", ShadowToast.getTextOfLatestToast());
        // the registration form of a known device is prefilled
        RegisterActivity again = start(RegisterActivity.class, null);
        assertEquals(NAME, text(again, R.id.txtName));
        assertEquals(PHONE, text(again, R.id.txtPhone));
        assertEquals(EMAIL, text(again, R.id.txtEmail));
    }

    @Test
    public void registrationRefusesBadInput() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // Checks run in a fixed order: all three fields present, then e-mail format, then phone
        // format. "jane.doe@" fails only the e-mail check, while "12345" and "0772" each fail the
        // phone check even with a valid e-mail.
        click(register, R.id.btnRegister);
        assertEquals("Please enter your Name, Telephone No and Contact Email Address!!!", ShadowToast.getTextOfLatestToast());
        type(register, R.id.txtName, NAME);
        type(register, R.id.txtPhone, PHONE);
        type(register, R.id.txtEmail, "jane.doe@");
        click(register, R.id.btnRegister);
        assertEquals("Please enter a valid Email Address!!!", ShadowToast.getTextOfLatestToast());
        type(register, R.id.txtEmail, EMAIL);
        type(register, R.id.txtPhone, "12345");
        click(register, R.id.btnRegister);
        assertEquals("Please enter a valid Telephone Number!!!", ShadowToast.getTextOfLatestToast());
        type(register, R.id.txtPhone, "0772");
        click(register, R.id.btnRegister);
        assertEquals("Please enter a valid Telephone Number!!!", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started an activity.
        assertNull(shadowOf(register).getNextStartedActivity());

        // Back on the form asks for confirmation, and the positive answer finishes it.
        register.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(register.isFinishing());
    }

    // ---- inquiry ----

    @Test
    public void inquiryWithPhotoIsSentAndListed() {
        MainActivity menu = registeredMenu();
        InquiryCreateActivity inquiry = start(InquiryCreateActivity.class, open(menu, "Inquiries"));
        // Opened from the menu before any inquiry exists, the screen shows the form and has no
        // list adapter.
        assertNull(inquiry.getListAdapter());
        type(inquiry, R.id.txtInquiry, "Pothole at the market junction");

        click(inquiry, R.id.btnAttachPhoto);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the attach dialog starts an ACTION_CHOOSER for a result; the result's data URI
        // becomes the inquiry's photo.
        shadowOf(dialog).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(inquiry).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/5");
        shadowOf(inquiry).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        click(inquiry, R.id.btnSendInquiry);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your inquiry has been received"));
        // Sending with a photo starts two activities, read in start order because
        // getNextStartedActivity consumes them: first a chooser wrapping an ACTION_SEND that
        // carries the photo as EXTRA_STREAM, then the intent that reopens the inquiry list.
        Intent chooser = shadowOf(inquiry).getNextStartedActivity();
        Intent listed = shadowOf(inquiry).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(photo, mail.getParcelableExtra(Intent.EXTRA_STREAM));

        InquiryCreateActivity list = start(InquiryCreateActivity.class, listed);
        Map<?, ?> item = (Map<?, ?>) list.getListAdapter().getItem(0);
        assertEquals("Pothole at the market junction", item.get("Message"));
        // A new inquiry's ReplyMessage reads "Pending" until the server holds a reply for it.
        assertEquals("Pending", item.get("ReplyMessage"));

        // server.reply attaches a reply to the inquiry by its InquiryId; once an inquiry exists,
        // opening Inquiries from the menu shows the list, and it reflects the reply.
        server.reply((String) item.get("InquiryId"), "A crew has been sent");
        list = start(InquiryCreateActivity.class, open(menu, "Inquiries"));
        assertEquals("A crew has been sent", ((Map<?, ?>) list.getListAdapter().getItem(0)).get("ReplyMessage"));
    }

    @Test
    public void inquiryRules() {
        // the server refuses an empty message
        InquiryCreateActivity inquiry = start(InquiryCreateActivity.class, null);
        click(inquiry, R.id.btnSendInquiry);
        assertEquals("Record Not Saved: Please type your inquiry !!!", ShadowToast.getTextOfLatestToast());
        // without a photo the form closes and the list reopens, with no e-mail
        type(inquiry, R.id.txtInquiry, "Street lights are off");
        click(inquiry, R.id.btnSendInquiry);
        assertTrue(inquiry.isFinishing());
        assertEquals(InquiryCreateActivity.class.getName(), shadowOf(inquiry).getNextStartedActivity().getComponent().getClassName());
        // Only the list intent was started, so the queue is empty after it.
        assertNull(shadowOf(inquiry).getNextStartedActivity());

        inquiry = start(InquiryCreateActivity.class, null);
        // the camera's picture becomes the photo; "Cancel" closes the picker
        click(inquiry, R.id.btnAttachPhoto);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(inquiry).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's bitmap is stored as a new MediaStore image; the test expects that insert to
        // yield id 1 and registers an output stream for that URI so the write has somewhere to go.
        Uri stored = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(inquiry.getContentResolver()).registerOutputStream(stored, new ByteArrayOutputStream());
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(inquiry).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        assertEquals(stored, inquiry.photoUri);
        click(inquiry, R.id.btnAttachPhoto);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(2);
        // Item 2 of the attach dialog is the Cancel item; it dismisses the dialog without starting
        // anything.
        assertFalse(dialog.isShowing());
    }

    // ---- grievance ----

    static InquiryGrievanceCreateActivity grievanceForm() {
        // Registers first, because it goes through registeredMenu, then starts the activity that
        // the Grievances row fired.
        return (InquiryGrievanceCreateActivity) start(InquiryGrievanceCreateActivity.class, open(registeredMenu(), "Grievances"));
    }

    /**
     * Fills the five text fields of the grievance form; only phone and e-mail vary between tests,
     * and an empty e-mail is accepted, as grievanceForAChosenProjectIsSent shows.
     */
    static void fill(Activity form, String phone, String email) {
        type(form, R.id.txtPAPName, "Okello Peter");
        type(form, R.id.txtPAPAddress, "Plot 4, Lakeside");
        type(form, R.id.txtDetails, "Dust from the works");
        type(form, R.id.txtPAPPhone, phone);
        type(form, R.id.txtPAPEmail, email);
    }

    @Test
    public void grievanceForAChosenProjectIsSent() {
        InquiryGrievanceCreateActivity form = grievanceForm();
        Spinner projects = (Spinner) form.findViewById(R.id.project_spinner);
        // Selecting the project type fills the project spinner (3 entries for "Road
        // Construction"), so the type must be selected before the project.
        select((Spinner) form.findViewById(R.id.project_type_spinner), "Road Construction");
        assertEquals(3, projects.getCount());
        select(projects, "Lakeside Bypass");
        select((Spinner) form.findViewById(R.id.project_source), "Walk - In");
        fill(form, PHONE, "");
        click(form, R.id.btnSaveGrievance);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The grievance has been recorded"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void grievanceRefusesMissingOrBadInput() {
        InquiryGrievanceCreateActivity form = grievanceForm();
        // Checks run in order: project type and project name are refused by toast, and the text
        // fields are refused by setting an error on the field, name first, then phone, then
        // e-mail.
        click(form, R.id.btnSaveGrievance);
        assertEquals("Please Select Service / Project Type !!!", ShadowToast.getTextOfLatestToast());
        select((Spinner) form.findViewById(R.id.project_type_spinner), "Ferry Services");
        click(form, R.id.btnSaveGrievance);
        assertEquals("Please Select Service / Project Name !!!", ShadowToast.getTextOfLatestToast());
        select((Spinner) form.findViewById(R.id.project_spinner), "Island Ferry Link");
        click(form, R.id.btnSaveGrievance);
        assertEquals(form.getString(R.string.error_field_required), ((TextView) form.findViewById(R.id.txtPAPName)).getError());
        fill(form, "12345", "");
        click(form, R.id.btnSaveGrievance);
        assertEquals(form.getString(R.string.error_phone_not_valid), ((TextView) form.findViewById(R.id.txtPAPPhone)).getError());
        fill(form, PHONE, "okello@");
        click(form, R.id.btnSaveGrievance);
        assertEquals(form.getString(R.string.error_email_not_valid), ((TextView) form.findViewById(R.id.txtPAPEmail)).getError());
        // Every refused save leaves the form open.
        assertFalse(form.isFinishing());
    }

    // ---- survey ----

    @Test
    public void surveyOpensTheBrowser() {
        Intent browser = open(menu(), "Survey");
        // The Survey row starts an ACTION_VIEW intent on an https URI; the host is not checked.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https", browser.getData().getScheme());
    }
}
