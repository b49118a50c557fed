/*
 * Drives the discipline, referee and jobs-applied screens under Robolectric. Each screen is one
 * ListActivity that shows either its form (the scroll view) or its list of saved records. Every
 * test signs up first, opens a screen through an Intent extra and follows each action with
 * settle() so that pending work ends before the assertions. A save must finish the screen and
 * start a new one, which is read back as the reloaded list. The tests cover adding, listing and
 * editing records, field validation, a refusal from the server, and the read-only view once
 * GlobalClass holds the status "Final".
 */
package ug.go.unra.unramobi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Discipline, referees and jobs applied for, opened as the summary opens them. */
public class RecordsBTest extends AppTestBase {

    /**
     * Starts the screen with the named extra set to "N" and settles it. The same call serves as
     * "open the form" and "open the list", because the screen decides which part to show.
     */
    private static <T extends Activity> T open(Class<T> type, String extra) {
        T a = start(type, new Intent().putExtra(extra, "N"));
        settle();
        return a;
    }

    /**
     * Every press is followed by settle(), so a save's request and its result are handled before
     * the caller checks toasts or errors.
     */
    private static void press(Activity a, int id) {
        click(a, id);
        settle();
    }

    /**
     * A successful save closes the current screen and starts another one. The started one is
     * returned, settled, as the list to check. A failed save fails the isFinishing assertion here,
     * before any list is read.
     */
    private static ListActivity saveAndReload(Activity a, int saveId) {
        press(a, saveId);
        assertTrue(a.isFinishing());
        ListActivity list = (ListActivity) next(a);
        settle();
        return list;
    }

    private static void fillDiscipline(Activity a, String nature, String date, String decision) {
        type(a, R.id.txtNatureOfOffence, nature);
        type(a, R.id.txtDateOfOffence, date);
        type(a, R.id.txtDecision, decision);
    }

    /**
     * The postal address and the employer are fixed. The "&" in the employer checks that the value
     * survives the trip to the server and back, because an unencoded "&" would split the query
     * string.
     */
    private static void fillReferee(Activity a, String name, String phone, String email, String position) {
        type(a, R.id.txtName, name);
        type(a, R.id.txtTelephone, phone);
        type(a, R.id.txtPostalAddress, "P.O. Box 7, Gulu");
        type(a, R.id.txtEmail, email);
        type(a, R.id.txtPosition, position);
        type(a, R.id.txtEmployer, "Gulu Works & Co");
    }

    /**
     * Picks a vacancy by spinner position. The tests show that position 0 is the "not chosen"
     * entry and that 1 is "V101-Civil Engineer". The tests use 2 and 3 for the other vacancies.
     */
    private static void chooseJob(Activity a, int vacancy, String salary) {
        ((Spinner) a.findViewById(R.id.spinnerJobs)).setSelection(vacancy);
        type(a, R.id.txtSalary, salary);
    }

    @Test
    public void disciplineRecordIsAddedListedAndEdited() throws Exception {
        signUp("BioData");
        HRDisciplineActivity form = open(HRDisciplineActivity.class, "AddDiscipline");
        // With no saved records the screen opens straight on the form and hides the Add button.
        assertTrue(shown(form, R.id.scrollVwDiscipline));
        assertFalse(shown(form, R.id.btnAddDiscipline));
        fillDiscipline(form, "Late for work", "3/2/2021", "Warning & fine");
        ListActivity list = saveAndReload(form, R.id.btnSaveDiscipline);
        assertEquals("Disciplinary record saved !!!", ShadowToast.getTextOfLatestToast());
        // Saving also sets the discipline flag in the application object to "Y".
        assertEquals("Y", ((GlobalClass) app).getDisciplineStatus());
        assertFalse(shown(list, R.id.scrollVwDiscipline));
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Late for work", cell(list, 0, "OffenceNature"));
        assertEquals("Warning & fine", cell(list, 0, "Decision"));
        // A new record is listed with an empty Status, because only the server fills that field.
        assertEquals("", cell(list, 0, "Status"));

        // the status is the server's: it is listed, and an edit keeps it
        get("DisciplinaryWS/createRecord?UniqueId=" + cell(list, 0, "OffenceId") + "&OffenceNature=Late+for+work&OffenceDate=3/2/2021"
                + "&Decision=Warning+%26+fine&Status=Under+review&UserId=" + ((GlobalClass) app).getUserId() + "&Source=App");
        // The request just above writes straight to the server, with the same OffenceId, so that
        // it updates the existing row in place. "%26" and "+" decode to "&" and spaces, so the
        // stored decision stays "Warning & fine". Reopening the screen shows the status the server
        // set.
        list = open(HRDisciplineActivity.class, "AddDiscipline");
        assertEquals("Under review", cell(list, 0, "Status"));
        // Tapping a row switches the same activity to its form, filled from that row, as the date
        // field shows.
        tap(list, 0);
        assertTrue(shown(list, R.id.scrollVwDiscipline));
        assertEquals("3/2/2021", ((TextView) list.findViewById(R.id.txtDateOfOffence)).getText().toString());
        type(list, R.id.txtDecision, "Written warning");
        // The edit is saved as an update of the same record. The list still holds one row, and the
        // server's status is kept.
        list = saveAndReload(list, R.id.btnSaveDiscipline);
        assertEquals("Disciplinary record updated !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Written warning", cell(list, 0, "Decision"));
        assertEquals("Under review", cell(list, 0, "Status"));
        // From the list, Add starts a new activity that opens on an empty form with the Add button
        // hidden again.
        click(list, R.id.btnAddDiscipline);
        Activity add = next(list);
        assertTrue(shown(add, R.id.scrollVwDiscipline));
        assertFalse(shown(add, R.id.btnAddDiscipline));
    }

    @Test
    public void refereeIsAddedListedAndEdited() throws Exception {
        signUp("BioData");
        HRRefereesActivity form = open(HRRefereesActivity.class, "AddReferee");
        assertTrue(shown(form, R.id.scrollVwReferee));
        fillReferee(form, "Grace Akello", "0772123456", "grace@mail.example", "Site Engineer");
        ListActivity list = saveAndReload(form, R.id.btnSaveReferee);
        assertEquals("Referee saved !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", ((GlobalClass) app).getRefereesStatus());
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Grace Akello", cell(list, 0, "Name"));
        assertEquals("Gulu Works & Co", cell(list, 0, "Employer"));

        // The tapped row's e-mail, which is not one of the listed columns, appears in the form.
        tap(list, 0);
        assertEquals("grace@mail.example", ((TextView) list.findViewById(R.id.txtEmail)).getText().toString());
        type(list, R.id.txtPosition, "Project Manager");
        list = saveAndReload(list, R.id.btnSaveReferee);
        assertEquals("Referee updated !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Project Manager", cell(list, 0, "Position"));
    }

    @Test
    public void jobIsAppliedForListedAndEdited() throws Exception {
        signUp("BioData");
        HRJobsAppliedForActivity form = open(HRJobsAppliedForActivity.class, "AddJob");
        assertTrue(shown(form, R.id.scrollVwJobs));
        Spinner spinner = form.findViewById(R.id.spinnerJobs);
        // Four spinner entries, the first being the unchosen entry. The list shows only the title
        // after the code, so "V101-Civil Engineer" appears as "Civil Engineer".
        assertEquals(4, spinner.getCount());
        assertEquals("V101-Civil Engineer", spinner.getItemAtPosition(1));
        chooseJob(form, 1, "2500000");
        ListActivity list = saveAndReload(form, R.id.btnSaveJob);
        assertEquals("Job application saved !!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", ((GlobalClass) app).getJobsStatus());
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Civil Engineer", cell(list, 0, "VacancyName"));
        assertEquals("2500000", cell(list, 0, "ExpectedSalary"));
        // The job count kept in GlobalClass follows the number of applications listed, here "1".
        assertEquals("1", ((GlobalClass) app).getJobCount());

        tap(list, 0);
        assertTrue(shown(list, R.id.scrollVwJobs));
        assertEquals("2500000", ((TextView) list.findViewById(R.id.txtSalary)).getText().toString());
        // Changing the vacancy to position 3 while editing replaces the vacancy on the same
        // record. The list still has one row and now shows "Driver" with the new salary.
        chooseJob(list, 3, "1800000");
        list = saveAndReload(list, R.id.btnSaveJob);
        assertEquals("Job application updated !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getListAdapter().getCount());
        assertEquals("Driver", cell(list, 0, "VacancyName"));
        assertEquals("1800000", cell(list, 0, "ExpectedSalary"));
    }

    @Test
    public void disciplineFormRefusesEmptyFields() throws Exception {
        signUp("BioData");
        HRDisciplineActivity a = open(HRDisciplineActivity.class, "AddDiscipline");
        // Each press reports the first empty field in the order nature, date, decision.
        String required = a.getString(R.string.error_field_required);
        press(a, R.id.btnSaveDiscipline);
        assertEquals(required, error(a, R.id.txtNatureOfOffence));
        fillDiscipline(a, "Absence", "", "");
        press(a, R.id.btnSaveDiscipline);
        // Filling the nature clears its earlier error, so the only error now is on the date.
        assertNull(error(a, R.id.txtNatureOfOffence));
        assertEquals(required, error(a, R.id.txtDateOfOffence));
        fillDiscipline(a, "Absence", "1/1/2020", "");
        press(a, R.id.btnSaveDiscipline);
        assertEquals(required, error(a, R.id.txtDecision));
        // After three refused saves the form is still open and nothing was started.
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refereeFormRefusesMissingNameBadPhoneBadEmailAndMissingPosition() throws Exception {
        signUp("BioData");
        HRRefereesActivity a = open(HRRefereesActivity.class, "AddReferee");
        fillReferee(a, "", "0772123456", "grace@mail.example", "Engineer");
        press(a, R.id.btnSaveReferee);
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.txtName));
        // "77212" is refused as a telephone number and "grace@mail" as an e-mail address, while
        // the other fields hold valid values, so each error comes from that one field.
        fillReferee(a, "Grace", "77212", "grace@mail.example", "Engineer");
        press(a, R.id.btnSaveReferee);
        assertEquals(a.getString(R.string.error_telephone_not_valid), error(a, R.id.txtTelephone));
        fillReferee(a, "Grace", "0772123456", "grace@mail", "Engineer");
        press(a, R.id.btnSaveReferee);
        assertEquals(a.getString(R.string.error_email_not_valid), error(a, R.id.txtEmail));
        fillReferee(a, "Grace", "0772123456", "grace@mail.example", "");
        press(a, R.id.btnSaveReferee);
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.txtPosition));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void jobFormRefusesUnchosenVacancyAndEmptySalary() throws Exception {
        signUp("BioData");
        HRJobsAppliedForActivity a = open(HRJobsAppliedForActivity.class, "AddJob");
        // Position 0 leaves no vacancy chosen. The refusal comes as a toast, not a field error,
        // and it comes before any progress dialog is created.
        chooseJob(a, 0, "2500000");
        press(a, R.id.btnSaveJob);
        assertEquals("Please select vacancy you are applying for!!!", ShadowToast.getTextOfLatestToast());
        assertNull(a.progressDialog);
        // A vacancy chosen with an empty salary gives a field error on the salary, again with no
        // progress dialog.
        chooseJob(a, 2, "");
        press(a, R.id.btnSaveJob);
        assertEquals(a.getString(R.string.error_field_required), error(a, R.id.txtSalary));
        assertNull(a.progressDialog);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverRefusalIsShownAndTheFormStays() throws Exception {
        signUp("BioData");
        HRJobsAppliedForActivity a = open(HRJobsAppliedForActivity.class, "AddJob");
        chooseJob(a, 2, "900000");
        // The first application, for the vacancy at position 2 (code V102), is saved. The screen
        // is then started directly with "Y" instead of through open().
        saveAndReload(a, R.id.btnSaveJob);
        a = start(HRJobsAppliedForActivity.class, new Intent().putExtra("AddJob", "Y"));
        settle();
        chooseJob(a, 2, "950000");
        press(a, R.id.btnSaveJob);
        // The second application for the same vacancy is refused by the server. The toast carries
        // the server's message, and the form stays open with nothing started.
        assertEquals("Record Not Saved: You have already applied for vacancy V102 !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void finalApplicationShowsRecordsReadOnly() throws Exception {
        signUp("BioData");
        HRDisciplineActivity d = open(HRDisciplineActivity.class, "AddDiscipline");
        fillDiscipline(d, "Absence", "1/1/2020", "Warning");
        saveAndReload(d, R.id.btnSaveDiscipline);
        HRRefereesActivity r = open(HRRefereesActivity.class, "AddReferee");
        fillReferee(r, "Grace", "0772123456", "grace@mail.example", "Engineer");
        saveAndReload(r, R.id.btnSaveReferee);
        HRJobsAppliedForActivity j = open(HRJobsAppliedForActivity.class, "AddJob");
        chooseJob(j, 1, "2500000");
        saveAndReload(j, R.id.btnSaveJob);

        ((GlobalClass) app).setCurrentStatus("Final");
        // The "Final" status is set only in GlobalClass, with no submission to the server. Each
        // screen is reopened after the change so that it reads the new status.
        d = open(HRDisciplineActivity.class, "AddDiscipline");
        r = open(HRRefereesActivity.class, "AddReferee");
        j = open(HRJobsAppliedForActivity.class, "AddJob");
        // For each screen, the row holds: the save button, the add button, and one input field.
        // They are checked in the order discipline, referees, jobs to match the lists array.
        int[][] screens = {{R.id.btnSaveDiscipline, R.id.btnAddDiscipline, R.id.txtDecision},
                {R.id.btnSaveReferee, R.id.btnAddReferee, R.id.txtName}, {R.id.btnSaveJob, R.id.btnAddJob, R.id.txtSalary}};
        ListActivity[] lists = {d, r, j};
        for (int i = 0; i < 3; i++) {
            ListActivity a = lists[i];
            assertEquals(1, a.getListAdapter().getCount());
            tap(a, 0);
            assertFalse(shown(a, screens[i][0]));
            assertFalse(shown(a, screens[i][1]));
            // Tapping a record still shows its data, but the save and add buttons are hidden and
            // the inputs cannot take focus. For jobs this includes the vacancy spinner.
            assertFalse(a.findViewById(screens[i][2]).isFocusable());
        }
        assertEquals("Warning", ((TextView) d.findViewById(R.id.txtDecision)).getText().toString());
        assertFalse(j.findViewById(R.id.spinnerJobs).isFocusable());
    }
}
