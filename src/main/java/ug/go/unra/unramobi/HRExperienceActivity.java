/*
 * Lets an applicant add or list previous employment entries on one screen that switches between an
 * entry form and a record list by the "AddExperience" extra. The two date fields cannot take
 * focus. Instead, the click handlers setStartDate and setEndDate store the target field in
 * dateTarget and show the date picker. The picker's result passes through
 * ExperienceDateSetListener into updateDateField. goToSaveExperience checks the required fields,
 * URL-encodes all seven values into instance fields and starts ExperienceRecordSaver with this
 * activity. Back navigation returns to HRSummaryActivity.
 */
package ug.go.unra.unramobi;

import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class HRExperienceActivity extends ListActivity {

		// variable for selected date
	    private int year;
	    /**
	     * Zero-based, like Calendar.MONTH, which is the form DatePickerDialog takes. Together with
	     * year and dayOfMonth it holds the date read in onCreate and seeds the picker.
	     */
	    private int month;
	    private int dayOfMonth;
	    /**
	     * Both date views are found by the same ids as dateFromField and dateToField, so they are
	     * the same widgets as those form fields.
	     */
	    private TextView startDateView;
	    private TextView endDateView;
	    /**
	     * Holds "StartDate" or "EndDate". It must be set before the picker opens so
	     * updateDateField knows which view to write to.
	     */
	    private String dateTarget;
	    // calendar
	    private Calendar calendar;
	    
	    /**
	     * Created during field initialisation, before onCreate runs. onCreateDialog passes it to
	     * the picker.
	     */
	    private DatePickerDialog.OnDateSetListener dateSetListener = new ExperienceDateSetListener(this);

	    
	    /**
	     * The month arrives one-based from ExperienceDateSetListener, so day 5 of the third month
	     * appears as "5/3/" followed by the year. dateTarget must be set first, and
	     * any value other than "StartDate" writes to the end date.
	     */
	    final void updateDateField(int year, int month, int day){
	    	if (dateTarget.equals("StartDate")) {
	    		startDateView.setText(day + "/" + month + "/" + year);
			}else{
				endDateView.setText(day + "/" + month + "/" + year);
			}
	    }
	    
	    
		String line;
		EditText dateFromField;
		EditText dateToField;
		EditText employerField;
		EditText salaryField;
		EditText positionHeldField;
		EditText responsibilitiesField;
		EditText reasonForLeavingField;
		
		Button saveButton, addButton;
		
		String message, applicantNo, currentStatus;
	    String dateFrom;
	    String dateTo;
	    String employer;
	    String salary;
	    String positionHeld;
	    String responsibilities;
	    String reasonForLeaving;
	    
	    /**
	     * The id starts at "0" and both flags start at "N". These fields have no access modifier,
	     * so same-package classes such as the tasks built with this activity can reach them.
	     */
	    String experienceId = "0";
	    String saveStatus = "N";
	    String recordsFound = "N";
	    
	    ProgressDialog progressDialog;
	    
		private ListView listView;
		
		ScrollView scrollView;
		
		ArrayList itemList;
		
		// View that failed validation.
		View focusView = null;
		
		/**
		 * Holds the "AddExperience" extra, which onCreate may set to null.
		 */
		private String addFlag = "";
		
		// Dialog id 999 is the date picker.
		@Override
	    protected Dialog onCreateDialog(int id) {
	        // showDialog keeps a dialog once it has been created and reuses it. This method
	        // therefore runs only on the first showDialog(999), and the picker opens on the date
	        // read in onCreate. Any other id yields no dialog.
	        if (id == 999) {
	            return new DatePickerDialog(this, dateSetListener, year, month,
	                    dayOfMonth);
	        }
	        return null;
	    }
	 
	    
		/**
		 * Start and end dates share one picker dialog, and only dateTarget decides which field the
		 * chosen date fills.
		 */
		public void setEndDate(View view){
			dateTarget = "EndDate";
			showDialog(999);
			Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT).show();	    	
	    }
		    
		public void setStartDate(View view){
			dateTarget = "StartDate";
			showDialog(999);
			Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT).show();	    	
	    }
	    
		 
		/**
		 * Starts a new instance of this activity with "AddExperience" set to "Y" so it opens in
		 * form mode.
		 */
		public void goToAddExperience(View view) {
			Intent startIntent = new Intent(HRExperienceActivity.this, HRExperienceActivity.class);
			startIntent.putExtra("AddExperience", "Y");
			startActivity(startIntent);
		}
		
		public void goToBack(View view) {
			startActivity(new Intent(HRExperienceActivity.this, HRSummaryActivity.class));
		}
		
		/**
		 * Checks run in the order from date, to date, employer, position, responsibilities,
		 * salary, and only the first empty field is flagged. Reason for leaving is not checked, so
		 * it may be empty. It is still encoded, and encoding an empty string gives an empty
		 * string.
		 */
		public void goToSaveExperience(View view) throws UnsupportedEncodingException {
			// Reset errors.
			dateFromField.setError(null);
			dateToField.setError(null);
			employerField.setError(null);
			positionHeldField.setError(null);
			responsibilitiesField.setError(null);
			reasonForLeavingField.setError(null);
			salaryField.setError(null);
			
			// Store values at the time of the save attempt.
			dateFrom = dateFromField.getText().toString();
			dateTo = dateToField.getText().toString();
			employer = employerField.getText().toString();
			positionHeld = positionHeldField.getText().toString();
			responsibilities = responsibilitiesField.getText().toString();
			reasonForLeaving = reasonForLeavingField.getText().toString();
			salary = salaryField.getText().toString();

		    if (TextUtils.isEmpty(dateFrom)) {
		    	dateFromField.setError(getString(R.string.error_field_required));
		        focusView = dateFromField;
		    } else if (TextUtils.isEmpty(dateTo)) {
		        dateToField.setError(getString(R.string.error_field_required));
		        focusView = dateToField;
		    } else if (TextUtils.isEmpty(employer)) {
		    	employerField.setError(getString(R.string.error_field_required));
		        focusView = employerField;
		    } else if (TextUtils.isEmpty(positionHeld)) {
		    	positionHeldField.setError(getString(R.string.error_field_required));
		        focusView = positionHeldField;
		    } else if (TextUtils.isEmpty(responsibilities)) {
		    	responsibilitiesField.setError(getString(R.string.error_field_required));
		        focusView = responsibilitiesField;
		    } else if (TextUtils.isEmpty(salary)) {
		    	salaryField.setError(getString(R.string.error_field_required));
		        focusView = salaryField;
		    } else {	    	
		    	// Encoding follows validation so the checks see the raw text. The encoded values
		    	// replace the raw ones read by ExperienceRecordSaver.
		    	dateFrom = URLEncoder.encode(dateFrom, "utf-8");
		    	dateTo = URLEncoder.encode(dateTo, "utf-8");
		    	employer = URLEncoder.encode(employer, "utf-8");
		    	positionHeld = URLEncoder.encode(positionHeld, "utf-8");
		    	responsibilities = URLEncoder.encode(responsibilities, "utf-8");
		    	reasonForLeaving = URLEncoder.encode(reasonForLeaving, "utf-8");
		    	salary = URLEncoder.encode(salary, "utf-8");
		        // The saver takes no execute arguments and relies on the encoded fields set just
		        // above.
		        new ExperienceRecordSaver(HRExperienceActivity.this).execute();
		    }
		}

		@Override
		public void onBackPressed() {
			startActivity(new Intent(HRExperienceActivity.this, HRSummaryActivity.class));
			// finish drops this screen, so back from the summary does not return here.
			finish();
		}
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_hrexperience);

			GlobalClass globalClass = (GlobalClass) getApplicationContext();
		    applicantNo = globalClass.getUserId();
		    currentStatus = globalClass.getCurrentStatus();
		    
			// Set up the form.
		    dateFromField = (EditText) findViewById(R.id.txtDateFrom);
		    dateToField = (EditText) findViewById(R.id.txtDateTo);
		    employerField = (EditText) findViewById(R.id.txtEmployer);		    
		    salaryField = (EditText) findViewById(R.id.txtSalary);
		    positionHeldField = (EditText) findViewById(R.id.txtPositionHeld);
		    responsibilitiesField = (EditText) findViewById(R.id.txtResponsibilities);
		    reasonForLeavingField = (EditText) findViewById(R.id.txtReasonForLeaving);
		    
		    scrollView = (ScrollView) findViewById(R.id.scrollVwExperience);
		    saveButton = (Button) findViewById(R.id.btnSaveExperience);
		    addButton = (Button) findViewById(R.id.btnAddExperience);
		    
		    listView = (ListView) findViewById(android.R.id.list);
		    
		    ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_hr_footer, listView, false);
		    // With isSelectable false, taps on the footer do not reach
		    // ExperienceItemClickListener.
		    listView.addFooterView(footer, null, false);
		    
		    listView.setOnItemClickListener(new ExperienceItemClickListener(this));

		    saveButton.setVisibility(View.VISIBLE);
		    addButton.setVisibility(View.VISIBLE);
		    
		    // Dates are entered through the date picker only.
		    dateFromField.setFocusable(false);
		    dateToField.setFocusable(false);
	        // The picker result is written into these views, and they are the same widgets that
	        // goToSaveExperience reads as dateFromField and dateToField.
	        startDateView = (EditText) findViewById(R.id.txtDateFrom);
	        endDateView = (EditText) findViewById(R.id.txtDateTo);
		    
		    calendar = Calendar.getInstance();
		    year = calendar.get(Calendar.YEAR);
		    // The month stays zero-based here; for example, March gives 2.
		    // ExperienceDateSetListener supplies the one-based month that updateDateField prints.
		    month = calendar.get(Calendar.MONTH);
		    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		    
		    // Cleared here, then replaced by the extra, which may be null.
		    addFlag = "";
		    // Show the entry form, or load the existing records.
		    Intent startIntent = getIntent();
		    if (startIntent != null) {
			    addFlag = startIntent.getStringExtra("AddExperience");
				// A null extra or "Y" shows the form and hides the add button. "N" loads saved
				// entries and shows the list controls. Any other value loads nothing.
				if (addFlag == null) {
					scrollView.setVisibility(View.VISIBLE);
		    		addButton.setVisibility(View.GONE);
				}else if (addFlag.equals("Y")) {
					scrollView.setVisibility(View.VISIBLE);
			    	addButton.setVisibility(View.GONE);
				}else if (addFlag.equals("N")) {
					new ExperienceRecordsLoader(HRExperienceActivity.this).execute();
			    	scrollView.setVisibility(View.GONE);
			    	addButton.setVisibility(View.VISIBLE);
				}
			}else{
				// Without an intent the entries load, and the form keeps whatever visibility its
				// layout gives it.
				new ExperienceRecordsLoader(HRExperienceActivity.this).execute();
			}
		}
	}
