/*
 * Covers the three applicant record screens: qualifications, experience and languages. Each is a
 * ListActivity that shows a form to add a record, or to edit one when a listed row is tapped. Each
 * test signs up first and opens a screen with its extra set to "N". Saving shows a toast, sets the
 * matching status on GlobalClass and restarts the same screen in list mode, which next() returns.
 * Setting the user id to one the server does not know makes the server refuse a save, and a
 * "Final" status turns every form read-only.
 */
package ug.go.unra.unramobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Qualifications, experience and languages, opened as the summary opens them. */
public class RecordsATest extends AppTestBase {

    /**
     * Starts the activity with the given extra key set to "N", the only value these tests use; the
     * key differs per screen (AddQualification, AddExperience, AddLanguage).
     */
    private static <T extends Activity> T open(Class<T> type, String extra) {
        return start(type, new Intent().putExtra(extra, "N"));
    }

    /**
     * Selects by position without settling; the starting position is refused by each form's
     * validation, as the refusal tests show, so callers pass 1 or more.
     */
    private static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
    }

    /** Opens the date picker through its button and picks the date (month zero-based, as the picker has it). */
    private static void pick(Activity a, int button, int year, int month, int day) {
        click(a, button);
        // The button must have shown a DatePickerDialog as the latest dialog, or the cast fails.
        // Setting the date and pressing OK runs the date-set listener, which writes
        // day/month+1/year into the text field; for example (2021, 2, 5) becomes "5/3/2021".
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * award and classOfAward are spinner positions: award 4 lists as "Bachelors Degree" and 3 as
     * "Post Graduate Diploma", and class 2 lists as "Second Class Upper". The award date is typed
     * rather than picked.
     */
    private static void fillQualification(Activity a, String institute, int award, int classOfAward) {
        type(a, R.id.txtInstitute, institute);
        select(a, R.id.spinnerAward, award);
        type(a, R.id.txtAwardDescription, "BSc Civil Engineering");
        select(a, R.id.spinnerClassOfAward, classOfAward);
        type(a, R.id.txtAwardDate, "5/3/2015");
    }

    /**
     * The experience fields the form requires, in form order; reason for leaving is left out
     * because the form accepts it empty.
     */
    private static final int[] EXPERIENCE_FIELDS = {R.id.txtDateFrom, R.id.txtDateTo, R.id.txtEmployer,
            R.id.txtPositionHeld, R.id.txtResponsibilities, R.id.txtSalary};

    private static void fillExperience(Activity a, String employer) {
        // Picks 2015-01-01 and 2019-12-31 (months 0 and 11 zero-based), which list as "1/1/2015"
        // and "31/12/2019".
        pick(a, R.id.btnDateFrom, 2015, 0, 1);
        pick(a, R.id.btnDateTo, 2019, 11, 31);
        type(a, R.id.txtEmployer, employer);
        type(a, R.id.txtPositionHeld, "Site engineer");
        type(a, R.id.txtResponsibilities, "Supervising road works");
        type(a, R.id.txtSalary, "2500000");
        type(a, R.id.txtReasonForLeaving, "Contract ended");
    }

    /**
     * Uses one level position for all three skills; 1 lists as "Fluent" and 2 as "Intermediate".
     */
    private static void fillLanguage(Activity a, String language, int level) {
        type(a, R.id.txtLanguage, language);
        select(a, R.id.spinnerSpeaking, level);
        select(a, R.id.spinnerWriting, level);
        select(a, R.id.spinnerReading, level);
    }

    @Test
    public void qualificationIsAddedListedAndEdited() throws Exception {
        signUp("New");
        HRQualificationsActivity a = open(HRQualificationsActivity.class, "AddQualification");
        // Opened for adding, the form shows at once and the add button is hidden.
        assertTrue(shown(a, R.id.scrollVwQualification));
        assertFalse(shown(a, R.id.btnAddQualification));
        fillQualification(a, "Makerere University", 4, 2);
        click(a, R.id.btnSaveQualification);
        assertEquals("Qualification saved !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", ((GlobalClass) app).getQualificationsStatus());

        // Saving restarts the screen in list mode, where the form stays hidden until a row is
        // tapped.
        a = (HRQualificationsActivity) next(a);
        assertEquals(1, a.getListAdapter().getCount());
        assertEquals("Makerere University", cell(a, 0, "Institute"));
        assertEquals("Bachelors Degree", cell(a, 0, "Award"));
        assertEquals("Second Class Upper", cell(a, 0, "ClassOfAward"));
        assertFalse(shown(a, R.id.scrollVwQualification));
        // Tapping a row loads that record into the form, and saving then updates it: the count
        // stays 1 and the toast says updated.
        tap(a, 0);
        assertTrue(shown(a, R.id.scrollVwQualification));
        assertEquals("Makerere University", text(a, R.id.txtInstitute));
        assertEquals("BSc Civil Engineering", text(a, R.id.txtAwardDescription));
        fillQualification(a, "Kyambogo University", 3, 1);
        click(a, R.id.btnSaveQualification);
        assertEquals("Qualification updated !!!", ShadowToast.getTextOfLatestToast());

        a = (HRQualificationsActivity) next(a);
        assertEquals(1, a.getListAdapter().getCount());
        assertEquals("Kyambogo University", cell(a, 0, "Institute"));
        assertEquals("Post Graduate Diploma", cell(a, 0, "Award"));
    }

    @Test
    public void experienceIsAddedListedAndEdited() throws Exception {
        signUp("New");
        HRExperienceActivity a = open(HRExperienceActivity.class, "AddExperience");
        assertTrue(shown(a, R.id.scrollVwExperience));
        fillExperience(a, "Ministry of Works");
        click(a, R.id.btnSaveExperience);
        assertEquals("Experience saved !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", ((GlobalClass) app).getExperienceStatus());

        a = (HRExperienceActivity) next(a);
        assertEquals(1, a.getListAdapter().getCount());
        assertEquals("Ministry of Works", cell(a, 0, "Employer"));
        assertEquals("1/1/2015", cell(a, 0, "StartDate"));
        tap(a, 0);
        assertTrue(shown(a, R.id.scrollVwExperience));
        assertEquals("Supervising road works", text(a, R.id.txtResponsibilities));
        type(a, R.id.txtEmployer, "Kampala Capital City Authority");
        click(a, R.id.btnSaveExperience);
        assertEquals("Experience updated !!!", ShadowToast.getTextOfLatestToast());

        a = (HRExperienceActivity) next(a);
        assertEquals(1, a.getListAdapter().getCount());
        assertEquals("Kampala Capital City Authority", cell(a, 0, "Employer"));
        assertEquals("31/12/2019", cell(a, 0, "EndDate"));
    }

    @Test
    public void languageIsAddedListedAndEdited() throws Exception {
        signUp("New");
        HRLanguageActivity a = open(HRLanguageActivity.class, "AddLanguage");
        assertTrue(shown(a, R.id.scrollVwLanguage));
        fillLanguage(a, "Luganda", 1);
        click(a, R.id.btnSaveLanguage);
        assertEquals("Language saved !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", ((GlobalClass) app).getLanguagesStatus());

        a = (HRLanguageActivity) next(a);
        assertEquals(1, a.getListAdapter().getCount());
        assertEquals("Luganda", cell(a, 0, "Language"));
        assertEquals("Fluent", cell(a, 0, "Speaking"));
        tap(a, 0);
        assertTrue(shown(a, R.id.scrollVwLanguage));
        assertEquals("Luganda", text(a, R.id.txtLanguage));
        fillLanguage(a, "Luganda", 2);
        click(a, R.id.btnSaveLanguage);
        assertEquals("Language updated !!!", ShadowToast.getTextOfLatestToast());

        a = (HRLanguageActivity) next(a);
        assertEquals(1, a.getListAdapter().getCount());
        assertEquals("Intermediate", cell(a, 0, "Reading"));
    }

    @Test
    public void qualificationFormRefusesMissingInputAndShowsServerRefusal() throws Exception {
        signUp("New");
        HRQualificationsActivity a = open(HRQualificationsActivity.class, "AddQualification");
        // Validation runs in order, and each save stops at the first failure: institute (field
        // error), award (toast), class of award (toast), description (field error), then award
        // date (field error).
        click(a, R.id.btnSaveQualification);
        assertNotNull(error(a, R.id.txtInstitute));
        type(a, R.id.txtInstitute, "Makerere University");
        click(a, R.id.btnSaveQualification);
        assertEquals("Please select Award!!!", ShadowToast.getTextOfLatestToast());
        select(a, R.id.spinnerAward, 1);
        click(a, R.id.btnSaveQualification);
        assertEquals("Please select Class Of Award!!!", ShadowToast.getTextOfLatestToast());
        select(a, R.id.spinnerClassOfAward, 1);
        click(a, R.id.btnSaveQualification);
        assertNotNull(error(a, R.id.txtAwardDescription));
        type(a, R.id.txtAwardDescription, "PhD");
        click(a, R.id.btnSaveQualification);
        assertNotNull(error(a, R.id.txtAwardDate));
        assertNull(shadowOf(a).getNextStartedActivity());

        ((GlobalClass) app).setUserId("999999");
        a = open(HRQualificationsActivity.class, "AddQualification");
        fillQualification(a, "Makerere University", 1, 1);
        click(a, R.id.btnSaveQualification);
        assertEquals("Record Not Saved: Unknown applicant !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void experienceFormRefusesEachEmptyRequiredFieldButNotAnEmptyReason() throws Exception {
        signUp("New");
        HRExperienceActivity a = open(HRExperienceActivity.class, "AddExperience");
        fillExperience(a, "Ministry of Works");
        type(a, R.id.txtReasonForLeaving, "");
        // Blanks one required field at a time and restores it afterwards, so each save attempt has
        // exactly that field empty; reason for leaving was emptied before the loop and stays empty
        // throughout.
        for (int i = EXPERIENCE_FIELDS.length - 1; i >= 0; i--) {
            String kept = text(a, EXPERIENCE_FIELDS[i]);
            type(a, EXPERIENCE_FIELDS[i], "");
            click(a, R.id.btnSaveExperience);
            assertNotNull(error(a, EXPERIENCE_FIELDS[i]));
            type(a, EXPERIENCE_FIELDS[i], kept);
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // With every required field restored, the save succeeds even with no reason, and the
        // listed Reason is an empty string.
        click(a, R.id.btnSaveExperience);
        assertEquals("Experience saved !!!", ShadowToast.getTextOfLatestToast());

        assertEquals("", cell((ListActivity) next(a), 0, "Reason"));

        ((GlobalClass) app).setUserId("999999");
        HRExperienceActivity b = open(HRExperienceActivity.class, "AddExperience");
        fillExperience(b, "Ministry of Works");
        click(b, R.id.btnSaveExperience);
        assertEquals("Record Not Saved: Unknown applicant !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageFormRefusesMissingInputAndShowsServerRefusal() throws Exception {
        signUp("New");
        HRLanguageActivity a = open(HRLanguageActivity.class, "AddLanguage");
        // Checks run in order: language name (field error), then speaking, writing and reading
        // levels, each refused by toast.
        click(a, R.id.btnSaveLanguage);
        assertNotNull(error(a, R.id.txtLanguage));
        type(a, R.id.txtLanguage, "Swahili");
        click(a, R.id.btnSaveLanguage);
        assertEquals("Please select Language Speaking Level!!!", ShadowToast.getTextOfLatestToast());
        select(a, R.id.spinnerSpeaking, 3);
        click(a, R.id.btnSaveLanguage);
        assertEquals("Please select Language Writing Level!!!", ShadowToast.getTextOfLatestToast());
        select(a, R.id.spinnerWriting, 3);
        click(a, R.id.btnSaveLanguage);
        assertEquals("Please select Language Reading Level!!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        ((GlobalClass) app).setUserId("999999");
        a = open(HRLanguageActivity.class, "AddLanguage");
        fillLanguage(a, "Swahili", 3);
        click(a, R.id.btnSaveLanguage);
        assertEquals("Record Not Saved: Unknown applicant !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void finalApplicationShowsTheRecordsReadOnly() throws Exception {
        signUp("New");
        HRQualificationsActivity q = open(HRQualificationsActivity.class, "AddQualification");
        fillQualification(q, "Makerere University", 4, 2);
        click(q, R.id.btnSaveQualification);
        HRExperienceActivity e = open(HRExperienceActivity.class, "AddExperience");
        fillExperience(e, "Ministry of Works");
        click(e, R.id.btnSaveExperience);
        HRLanguageActivity l = open(HRLanguageActivity.class, "AddLanguage");
        fillLanguage(l, "Luganda", 1);
        click(l, R.id.btnSaveLanguage);

        ((GlobalClass) app).setCurrentStatus("Final");
        q = open(HRQualificationsActivity.class, "AddQualification");
        assertEquals("Makerere University", cell(q, 0, "Institute"));
        assertFalse(shown(q, R.id.btnAddQualification));
        tap(q, 0);
        assertTrue(shown(q, R.id.scrollVwQualification));
        assertFalse(shown(q, R.id.btnSaveQualification));
        assertFalse(q.findViewById(R.id.txtInstitute).isFocusable());

        e = open(HRExperienceActivity.class, "AddExperience");
        assertEquals("Ministry of Works", cell(e, 0, "Employer"));
        assertFalse(shown(e, R.id.btnAddExperience));
        tap(e, 0);
        assertFalse(shown(e, R.id.btnSaveExperience));
        assertFalse(e.findViewById(R.id.txtEmployer).isFocusable());

        l = open(HRLanguageActivity.class, "AddLanguage");
        assertEquals("Luganda", cell(l, 0, "Language"));
        assertFalse(shown(l, R.id.btnAddLanguage));
        tap(l, 0);
        assertFalse(shown(l, R.id.btnSaveLanguage));
        assertFalse(l.findViewById(R.id.txtLanguage).isFocusable());
    }

    @Test
    public void pickedDatesShowTheCalendarMonth() throws Exception {
        signUp("New");
        HRExperienceActivity e = open(HRExperienceActivity.class, "AddExperience");
        // Zero-based months from the picker show one higher: (2021, 2, 5) gives "5/3/2021" and
        // (2022, 10, 30) gives "30/11/2022", with no zero padding.
        pick(e, R.id.btnDateFrom, 2021, 2, 5);
        pick(e, R.id.btnDateTo, 2022, 10, 30);
        assertEquals("5/3/2021", text(e, R.id.txtDateFrom));
        assertEquals("30/11/2022", text(e, R.id.txtDateTo));

        HRQualificationsActivity q = open(HRQualificationsActivity.class, "AddQualification");
        // The qualification form's award date picker formats the same way as the experience dates.
        pick(q, R.id.btnAwardDate, 2021, 2, 5);
        assertEquals("5/3/2021", text(q, R.id.txtAwardDate));
    }

}
