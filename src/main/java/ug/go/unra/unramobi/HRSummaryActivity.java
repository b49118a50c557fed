/*
 * Lists the eight application steps with their status from GlobalClass and opens the matching
 * screen when a row is tapped. It then finishes itself, so each step screen must start a new
 * summary to come back. STEP_SCREENS and ADD_EXTRAS are indexed by list position, and both must
 * stay in the same order as the addStep calls. ApplicantSummaryTask runs alongside the list and is
 * given the activity.
 */
package ug.go.unra.unramobi;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The applicant's summary: the eight steps of the application with the status that LoginTask
 * stored for each. A step opens its screen.
 */
public class HRSummaryActivity extends ListActivity {

    /**
     * The user id from GlobalClass, read before the task is started.
     */
    String applicantNumber;
    String line;
    ArrayList<HashMap<String, String>> items;

    private ListView listView;

    private static final Class[] STEP_SCREENS = {HRBiodataActivity.class, HRQualificationsActivity.class,
            HRExperienceActivity.class, HRLanguageActivity.class, HRDisciplineActivity.class,
            HRRefereesActivity.class, HRJobsAppliedForActivity.class, HRFinalSubmitActivity.class};

    // The list screens open on their saved records ("N"); their loaders show the form when
    // nothing is saved yet.
    private static final String[] ADD_EXTRAS = {null, "AddQualification", "AddExperience", "AddLanguage",
            "AddDiscipline", "AddReferee", "AddJob", null};

    private void addStep(String title, String status) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("Step", title);
        // Only the exact string "Y" counts as completed. "Y".equals(null) is false, so a status
        // that was never set shows "Not completed".
        item.put("Status", "Y".equals(status) ? "Completed" : "Not completed");
        items.add(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrsummary);

        GlobalClass globalClass = (GlobalClass) getApplicationContext();
        applicantNumber = globalClass.getUserId();

        // Loads the applicant's name for the final submission's declaration.
        new ApplicantSummaryTask(this).execute();

        items = new ArrayList<HashMap<String, String>>();
        addStep("Biodata", globalClass.getBiodataStatus());
        addStep("Qualifications", globalClass.getQualificationsStatus());
        addStep("Experience", globalClass.getExperienceStatus());
        addStep("Languages", globalClass.getLanguagesStatus());
        addStep("Discipline", globalClass.getDisciplineStatus());
        addStep("Referees", globalClass.getRefereesStatus());
        addStep("Jobs applied for", globalClass.getJobsStatus());
        addStep("Final submission", globalClass.getFinalStatus());

        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.list_hr_summary,
                new String[]{"Step", "Status"}, new int[]{R.id.txtStepTitle, R.id.txtStepStatus});
        setListAdapter(adapter);

        listView = (ListView) findViewById(android.R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes both arrays directly. For example, position 2 opens
                // HRExperienceActivity with the extra AddExperience = "N", while Biodata and Final
                // submission get no extra. The list has exactly eight rows, which matches the
                // length of both arrays.
                Intent intent = new Intent(HRSummaryActivity.this, STEP_SCREENS[position]);
                if (ADD_EXTRAS[position] != null) {
                    intent.putExtra(ADD_EXTRAS[position], "N");
                }
                startActivity(intent);
                // Every step screen comes back by starting a new summary.
                finish();
            }
        });
    }
}
