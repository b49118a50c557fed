/*
 * Lets an applicant record vacancies applied for along with a salary, on one screen that switches
 * between an entry form and a record list by the "AddJob" extra. onCreate starts VacancyLoadTask
 * on every creation, before choosing the mode, and starts JobsLoadTask only in list mode.
 * goToSaveJob reads the vacancy from the spinner and the salary from its field, then validates and
 * URL-encodes them. It then takes the job count from GlobalClass and starts CreateJobsTask with
 * this activity.
 */
package ug.go.unra.unramobi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class HRJobsAppliedForActivity extends ListActivity {
	Spinner vacancySpinner;
	
	EditText salaryField;
	
	Button saveButton, addButton;
	
	String line;
	String message, applicantNo, currentStatus;
	
	String vacancyName;
	String vacancy;
    String appCode;
    String salary;
    
    /**
     * jobCount keeps "0" until a save attempt passes validation. These fields have no access
     * modifier, so same-package classes such as the tasks built with this activity can reach them.
     */
    String jobId = "0";
    String jobCount = "0";
    String saveStatus = "N";
    String recordsFound = "N";
    
    ProgressDialog progressDialog;
    
	private ListView listView;
	
	ScrollView scrollView;
	
	ArrayList itemList;  
    
    JSONObject jobsJson;
    ArrayList jobsList;
	
    // View that failed validation.
	View focusView = null;
	
	/**
	 * Holds the "AddJob" extra, which onCreate may set to null.
	 */
	private String addFlag = "";
	
	/**
	 * Starts a new instance of this activity with "AddJob" set to "Y", which opens it in form
	 * mode.
	 */
	public void goToAddJob(View view) {
		Intent startIntent = new Intent(HRJobsAppliedForActivity.this, HRJobsAppliedForActivity.class);
		startIntent.putExtra("AddJob", "Y");
		startActivity(startIntent);
	}
	
	public void goToBack(View view) {
		startActivity(new Intent(HRJobsAppliedForActivity.this, HRSummaryActivity.class));
	}
	
	public void goToSaveJob(View view) throws UnsupportedEncodingException {
		// Reset errors.
		salaryField.setError(null);
		
		// Store values at the time of the save attempt; only the leading vacancy number is sent.
		vacancy = vacancySpinner.getSelectedItem().toString();
		// Labels longer than four characters keep only their first four; for example, the
		// placeholder "SELECT" becomes "SELE". That is why the check below reads the spinner item
		// again instead of using vacancy.
		if (vacancy.length() > 4){
			vacancy = vacancy.substring(0, 4);
		}
		
		salary = salaryField.getText().toString();
		
	    // The vacancy check comes first, and it shows a toast instead of a field error. A salary
	    // error is shown only once a vacancy is chosen.
	    if (vacancySpinner.getSelectedItem().toString().equals("SELECT")) {
			Toast.makeText(HRJobsAppliedForActivity.this, "Please select vacancy you are applying for!!!", Toast.LENGTH_SHORT).show();
	    } else if (TextUtils.isEmpty(salary)) {
	    	salaryField.setError(getString(R.string.error_field_required));
	        focusView = salaryField;
	    } else {	    	
		    vacancy = URLEncoder.encode(vacancy, "utf-8");
	    	salary = URLEncoder.encode(salary, "utf-8");
	    	
	    	// The job count is read from GlobalClass only once validation passes, right
	    	// before the save task starts.
	    	jobCount = ((GlobalClass) getApplicationContext()).getJobCount();
	    	
	        // The task takes no execute arguments, so vacancy, salary and jobCount must be set
	        // before this call.
	        new CreateJobsTask(HRJobsAppliedForActivity.this).execute();
	    }
	}
    
	@Override
	public void onBackPressed() {
		startActivity(new Intent(HRJobsAppliedForActivity.this, HRSummaryActivity.class));
		// finish removes this screen from the back stack.
		finish();
	}
			
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hrjobs_applied_for);

		GlobalClass globalClass = (GlobalClass) getApplicationContext();
	    applicantNo = globalClass.getUserId();
	    currentStatus = globalClass.getCurrentStatus();
	    
		// Set up the form.
	    salaryField = (EditText) findViewById(R.id.txtSalary);
	    vacancySpinner = (Spinner) findViewById(R.id.spinnerJobs);
	    
	    scrollView = (ScrollView) findViewById(R.id.scrollVwJobs);
	    saveButton = (Button) findViewById(R.id.btnSaveJob);
	    addButton = (Button) findViewById(R.id.btnAddJob);
	    
	    saveButton.setVisibility(View.VISIBLE);
	    addButton.setVisibility(View.VISIBLE);
	    
	    listView = (ListView) findViewById(android.R.id.list);

	    ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_hr_footer, listView, false);
	    listView.addFooterView(footer, null, false);
	    
	    listView.setOnItemClickListener(new JobItemClickListener(this));
	    
	    // Runs on every creation, before the mode is chosen, unlike JobsLoadTask.
	    new VacancyLoadTask(HRJobsAppliedForActivity.this).execute();
	    
	    // Show the entry form, or load the existing records.
		Intent startIntent = getIntent();
		if (startIntent != null) {
			// A null extra or "Y" shows the form and hides the add button. "N" loads saved jobs
			// and hides the form. Any other value loads nothing.
			addFlag = startIntent.getStringExtra("AddJob");
			if (addFlag == null) {
				scrollView.setVisibility(View.VISIBLE);
	    		addButton.setVisibility(View.GONE);
			}else if (addFlag.equals("Y")) {
				scrollView.setVisibility(View.VISIBLE);
		    	addButton.setVisibility(View.GONE);
			}else if (addFlag.equals("N")) {
				new JobsLoadTask(HRJobsAppliedForActivity.this).execute();
		    	scrollView.setVisibility(View.GONE);
		    	addButton.setVisibility(View.VISIBLE);
			}
		}else{
			// Without an intent the saved jobs load, and the form keeps its layout visibility.
			new JobsLoadTask(HRJobsAppliedForActivity.this).execute();
		}
	}
}
