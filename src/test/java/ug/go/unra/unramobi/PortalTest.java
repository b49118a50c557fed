/*
 * Runs the applicant's portal through its screens against BackendServer: the vacancy list and
 * guidelines, the summary of eight application steps, the biodata form and the final submission.
 * login() signs up a fresh applicant and sets GlobalClass as a first login would, and
 * loginWithBiodata() also saves biodata at the server through its web call. step() opens a new
 * summary and taps a row, so each screen is reached the way a user reaches it. A refusal is
 * asserted by a toast or a field error together with no started screen.
 */
package ug.go.unra.unramobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Vacancies, guidelines, the application summary, biodata and the final submission. */
public class PortalTest extends AppTestBase {

    /** Signs up an applicant at the stand-in and sets GlobalClass as LoginTask does for a new account. */
    private String login() throws Exception {
        signUp("New");
        GlobalClass g = (GlobalClass) app;
        // Every step status starts at "N", the state of an account that has filled in nothing yet.
        g.setBiodataStatus("N"); g.setQualificationsStatus("N"); g.setExperienceStatus("N"); g.setLanguagesStatus("N");
        g.setDisciplineStatus("N"); g.setRefereesStatus("N"); g.setJobsStatus("N"); g.setFinalStatus("N");
        return g.getUserId();
    }

    /** As login(), with biodata already saved at the stand-in. */
    private void loginWithBiodata() throws Exception {
        // The middle name is sent empty, which leaves two spaces between the names the summary
        // later builds.
        String id = login();
        get("ApplicantWS/createApplicant?Surname=Okello&Firstname=Jane&Middlename=&DOB=1/1/1990&Age=30&Gender=Female"
                + "&MaritalStatus=Single&ResidentialAddress=Ntinda&District=Kampala&PostalAddress=&Telephone1=0772000000"
                + "&Telephone2=&Email=x%40mail.example&UserId=" + id + "&Source=App");
        ((GlobalClass) app).setCurrentStatus("BioData");
        ((GlobalClass) app).setBiodataStatus("Y");
    }

    /** The summary as LoginTask opens it. */
    private static HRSummaryActivity summary() {
        return start(HRSummaryActivity.class, new Intent());
    }

    /** Taps a summary step and opens the screen it starts. */
    private static Activity step(int row) {
        // A new summary each time, so it reads GlobalClass as it stands now.
        HRSummaryActivity s = summary();
        tap(s, row);
        return next(s);
    }

    /**
     * marital is a spinner index: 0 is refused as no choice, and 1 reads back as "Single".
     */
    private static void fillBiodata(Activity a, String surname, boolean pickDate, boolean female, int marital, String phone) {
        type(a, R.id.txtSurname, surname);
        type(a, R.id.txtFirstName, "Jane");
        type(a, R.id.txtResidentialAddress, "Ntinda");
        type(a, R.id.txtHomeDistrict, "Kampala");
        type(a, R.id.txtTelephone1, phone);
        if (pickDate) {
            click(a, R.id.txtDateOfBirth);
            // Clicking the date field opens a DatePickerDialog; updateDate takes a zero-based
            // month, and OK fills both the date and the age fields.
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(1990, 0, 1);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
        }
        ((RadioButton) a.findViewById(female ? R.id.radioFemale : R.id.radioMale)).setChecked(true);
        ((Spinner) a.findViewById(R.id.spinnerMaritalStatus)).setSelection(marital);
    }

    @Test
    public void vacanciesOpenLoginAndGuidelinesOpenCareersSite() {
        MainActivity menu = start(MainActivity.class, new Intent());
        // cell rows skip the menu's header while tap positions include it, so the HR row at cell 2
        // is tapped at 3.
        assertEquals("HR", cell(menu, 2, "MODULE"));
        tap(menu, 3); // below the menu's header
        HRVacanciesActivity v = (HRVacanciesActivity) next(menu);
        // Three vacancies, and each cell holds a label before its value, such as "Vacancy Code: "
        // before the code.
        assertEquals(3, v.getListAdapter().getCount());
        assertEquals("Civil Engineer", cell(v, 0, "VacancyTitle"));
        assertEquals("Vacancy Code: V101", cell(v, 0, "VacancyCode"));
        assertEquals("Deadline: 2024-06-14", cell(v, 0, "Deadline"));

        tap(v, 3); // below the header: the third vacancy
        Intent login = shadowOf(v).getNextStartedActivity();
        assertEquals(HRLoginActivity.class.getName(), login.getComponent().getClassName());
        // The tapped vacancy's GuideId travels with the intent to the login screen.
        assertEquals("2", login.getStringExtra("GuideId"));

        // The guidelines button sits in the list's header, so it is found through the list view.
        v.getListView().findViewById(R.id.btnGuidelines).performClick();
        ApplicationGuideActivity g = (ApplicationGuideActivity) next(v);
        assertEquals(3, g.getListAdapter().getCount());
        assertTrue(cell(g, 1, "Guideline").startsWith("Fill in every step"));
        tap(g, 1);
        assertNull(shadowOf(g).getNextStartedActivity());
        // Three guideline rows plus a footer: tapping a guideline starts nothing, while the footer
        // opens the careers site with ACTION_VIEW.
        assertEquals(4, g.getListView().getCount());
        tap(g, 3); // the footer
        Intent site = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://careers.acme.example/", site.getDataString());
    }

    @Test
    public void unreachableServerShowsNoJobsRow() {
        // The stand-in always serves its catalogue's vacancies; an unreachable server gives the same empty list.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        HRVacanciesActivity v = start(HRVacanciesActivity.class, new Intent());
        // The list then holds one row whose VacancyCode carries the no-jobs message, and a toast
        // reports it too.
        assertEquals(1, v.getListAdapter().getCount());
        assertEquals("There are no jobs advertised at the moment!!!", cell(v, 0, "VacancyCode"));
        assertEquals("There are no jobs advertised at the momen!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void summaryShowsStepsWithStatusAndOpensThem() throws Exception {
        loginWithBiodata();
        HRSummaryActivity s = summary();
        // Eight steps in a fixed order, biodata first and final submission last, each with a
        // status that follows the GlobalClass flags.
        assertEquals(8, s.getListAdapter().getCount());
        assertEquals("Biodata", cell(s, 0, "Step"));
        assertEquals("Completed", cell(s, 0, "Status"));
        assertEquals("Final submission", cell(s, 7, "Step"));
        assertEquals("Not completed", cell(s, 7, "Status"));
        // Opening the summary stores the applicant's name in GlobalClass, surname first.
        assertEquals("Okello  Jane", ((GlobalClass) app).getApplicantName());

        Class<?>[] screens = {HRBiodataActivity.class, HRQualificationsActivity.class, HRExperienceActivity.class,
                HRLanguageActivity.class, HRDisciplineActivity.class, HRRefereesActivity.class,
                HRJobsAppliedForActivity.class, HRFinalSubmitActivity.class};
        String[] extras = {null, "AddQualification", "AddExperience", "AddLanguage", "AddDiscipline", "AddReferee", "AddJob", null};
        // Each row opens its own screen, and the list steps also receive an Add extra of "N",
        // meaning nothing has been saved yet.
        for (int i = 0; i < 8; i++) {
            tap(s, i);
            Intent intent = shadowOf(s).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (extras[i] != null) {
                assertEquals("N", intent.getStringExtra(extras[i]));
            }
        }
        // A list screen with nothing saved opens on its form.
        Activity qualifications = step(1);
        // With nothing saved, the qualifications screen shows its form instead of an empty list.
        assertTrue(shown(qualifications, R.id.scrollVwQualification));
    }

    @Test
    public void biodataSavedAndShownReadOnlyWithEdit() throws Exception {
        login();
        Activity b = step(0);
        assertTrue(shown(b, R.id.btnSaveBiodata));
        fillBiodata(b, "Okello", true, true, 1, "0772000000");
        // The expected age is the current year minus the picked birth year.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        assertEquals("1/1/1990", text(b, R.id.txtDateOfBirth));
        assertEquals(String.valueOf(age), text(b, R.id.txtAge));
        click(b, R.id.btnSaveBiodata);
        assertEquals("Biodata saved !!!", ShadowToast.getTextOfLatestToast());
        // Saving returns to the summary, where biodata now reads Completed.
        HRSummaryActivity s = (HRSummaryActivity) next(b);
        assertEquals("Completed", cell(s, 0, "Status"));

        tap(s, 0);
        b = next(s);
        assertEquals("Okello", text(b, R.id.txtSurname));
        assertEquals("1/1/1990", text(b, R.id.txtDateOfBirth));
        assertEquals(String.valueOf(age), text(b, R.id.txtAge));
        assertEquals("Single", ((Spinner) b.findViewById(R.id.spinnerMaritalStatus)).getSelectedItem());
        assertTrue(((RadioButton) b.findViewById(R.id.radioFemale)).isChecked());
        // Reopened, the saved values are read-only: the fields cannot take focus, Save is hidden
        // and Edit is shown.
        assertFalse(b.findViewById(R.id.txtSurname).isFocusable());
        assertFalse(shown(b, R.id.btnSaveBiodata));
        assertTrue(shown(b, R.id.btnEditBiodata));
        // reset clears the last dialog, so a null after the click proves the read-only date field
        // opens no picker.
        ShadowDialog.reset();
        click(b, R.id.txtDateOfBirth);
        assertNull(ShadowDialog.getLatestDialog());

        // Edit makes the fields editable again and swaps the buttons back.
        click(b, R.id.btnEditBiodata);
        assertTrue(b.findViewById(R.id.txtSurname).isFocusable());
        assertTrue(shown(b, R.id.btnSaveBiodata));
        assertFalse(shown(b, R.id.btnEditBiodata));
    }

    @Test
    public void biodataRefusals() throws Exception {
        login();
        Activity b = step(0);
        String required = b.getString(R.string.error_field_required);
        // Each case breaks one rule (no date, empty surname, marital index 0, a short phone
        // number), and none of them leaves the screen.
        fillBiodata(b, "Okello", false, true, 1, "0772000000");
        click(b, R.id.btnSaveBiodata);
        assertEquals(required, ((TextView) b.findViewById(R.id.txtDateOfBirth)).getError());
        fillBiodata(b, "", true, true, 1, "0772000000");
        click(b, R.id.btnSaveBiodata);
        assertEquals(required, ((TextView) b.findViewById(R.id.txtSurname)).getError());
        fillBiodata(b, "Okello", false, true, 0, "0772000000");
        click(b, R.id.btnSaveBiodata);
        assertEquals("Please select Marital Status!!!", ShadowToast.getTextOfLatestToast());
        fillBiodata(b, "Okello", false, true, 1, "77200");
        click(b, R.id.btnSaveBiodata);
        assertEquals(b.getString(R.string.error_telephone_not_valid), ((TextView) b.findViewById(R.id.txtTelephone1)).getError());
        assertNull(shadowOf(b).getNextStartedActivity());

        // Submitted elsewhere: the server refuses the edit; once the stage is "Final" there is no edit control.
        loginWithBiodata();
        get("AccountWS/finalSubmit?UserId=" + ((GlobalClass) app).getUserId() + "&Source=App");
        // The application is submitted at the server while GlobalClass still holds "BioData", so
        // the screen still offers Edit and the server refuses the save.
        b = step(0);
        click(b, R.id.btnEditBiodata);
        click(b, R.id.btnSaveBiodata);
        assertEquals("Record Not Saved: Your application has already been submitted and can no longer be changed !!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
        ((GlobalClass) app).setCurrentStatus("Final");
        // With stage "Final", the biodata screen shows neither Edit nor Save.
        b = step(0);
        assertFalse(shown(b, R.id.btnEditBiodata));
        assertFalse(shown(b, R.id.btnSaveBiodata));
    }

    @Test
    public void finalSubmissionAcceptedThenShownClosed() throws Exception {
        loginWithBiodata();
        Activity f = step(7);
        // The declaration inserts the applicant's name, built from the saved biodata.
        assertEquals("I Okello  Jane declare that the information given on this form is true and accurate.", text(f, R.id.lbDeclaration));
        assertTrue(shown(f, R.id.btnFinalSubmitGuide1));
        assertFalse(shown(f, R.id.lbFinalSubmitGuide2));

        // Submitting returns to the summary with the last step Completed.
        click(f, R.id.btnFinalSubmitGuide1);
        assertEquals("Thank You: Your application has been submitted !!!", ShadowToast.getTextOfLatestToast());
        HRSummaryActivity s = (HRSummaryActivity) next(f);
        assertEquals("Completed", cell(s, 7, "Status"));

        // the next login brings the server's stage "Final", as LoginTask stores it
        ((GlobalClass) app).setCurrentStatus("Final");
        tap(s, 7);
        f = next(s);
        // With stage "Final", only the closed message is shown; the submit button, the first guide
        // and the declaration are hidden.
        assertTrue(shown(f, R.id.lbFinalSubmitGuide2));
        assertFalse(shown(f, R.id.btnFinalSubmitGuide1));
        assertFalse(shown(f, R.id.lbFinalSubmitGuide1));
        assertFalse(shown(f, R.id.lbDeclaration));
    }

    @Test
    public void finalSubmissionRefusedWithoutBiodata() throws Exception {
        login();
        Activity f = step(7);
        // Without biodata the submission is refused: the message appears both in the toast and in
        // lbFinalSubmitGuide2, and the button stays for another try.
        click(f, R.id.btnFinalSubmitGuide1);
        String msg = "Please fill in your biodata before the final submission";
        assertEquals("Record Not Saved: " + msg + " !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(f, R.id.lbFinalSubmitGuide2));
        assertEquals(msg, text(f, R.id.lbFinalSubmitGuide2));
        assertNull(shadowOf(f).getNextStartedActivity());
        assertTrue(shown(f, R.id.btnFinalSubmitGuide1));
    }
}
