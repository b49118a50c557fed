/*
 * Lets an applicant view and add discipline records on one screen that works either as an entry
 * form or as a record list. onCreate reads the user id and status from GlobalClass, wires up the
 * form and the list, then picks the mode from the "AddDiscipline" extra. goToSaveDiscipline checks
 * the three text fields and URL-encodes them into instance fields. It then starts
 * DisciplineRecordSaver with this activity, and the saver reads those fields. The add button
 * starts a new instance of this activity in form mode, and back navigation returns to
 * HRSummaryActivity.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HRDisciplineActivity extends ListActivity {

	String line;
	String message;
	EditText natureOfOffenceField;
	EditText dateOfOffenceField;
	EditText decisionField;
	
	Button saveButton, addButton;
	
	String applicantNo, currentStatus;
    String natureOfOffence;
    String dateOfOffence;
    String decision;
    String status = "";
    
    /**
     * The record id starts at "0" and the two flags start at "N". These fields have no access
     * modifier, so classes in the same package, such as the tasks built with this activity, can
     * reach them.
     */
    String recordId = "0";
    String saveStatus = "N";
    String recordsFound = "N";
    
    ProgressDialog progressDialog;
    
	private ListView listView;
	
	ScrollView scrollView;
	
	ArrayList itemList;
	
	// View that failed validation.
	View focusView = null;
	
	/**
	 * Holds the "AddDiscipline" extra. It becomes null when the starting intent lacks that extra,
	 * and onCreate treats null the same as "Y".
	 */
	private String addFlag = "";
	
	/**
	 * Starts a new instance of this activity with "AddDiscipline" set to "Y", so it opens in form
	 * mode. The current instance stays on the back stack beneath it.
	 */
	public void goToAddDiscipline(View view) {
		Intent startIntent = new Intent(HRDisciplineActivity.this, HRDisciplineActivity.class);
		startIntent.putExtra("AddDiscipline", "Y");
		startActivity(startIntent);
	}
	
	/**
	 * Unlike onBackPressed, this does not call finish, so the current screen stays beneath the
	 * summary screen.
	 */
	public void goToBack(View view) {
		startActivity(new Intent(HRDisciplineActivity.this, HRSummaryActivity.class));
	}
	
	/**
	 * Only the first empty field, in the order nature, date, decision, gets an error and is stored
	 * in focusView, so at most one error shows per attempt. Nothing is sent until all three fields
	 * are non-empty.
	 */
	public void goToSaveDiscipline(View view) throws UnsupportedEncodingException {
		// Reset errors.
		natureOfOffenceField.setError(null);
		dateOfOffenceField.setError(null);
		decisionField.setError(null);
		
		// Store values at the time of the save attempt.
		natureOfOffence = natureOfOffenceField.getText().toString();
		dateOfOffence = dateOfOffenceField.getText().toString();
		decision = decisionField.getText().toString();

	    if (TextUtils.isEmpty(natureOfOffence)) {
	    	natureOfOffenceField.setError(getString(R.string.error_field_required));
	        focusView = natureOfOffenceField;
	    } else if (TextUtils.isEmpty(dateOfOffence)) {
	        dateOfOffenceField.setError(getString(R.string.error_field_required));
	        focusView = dateOfOffenceField;
	    } else if (TextUtils.isEmpty(decision)) {
	    	decisionField.setError(getString(R.string.error_field_required));
	        focusView = decisionField;
	    } else {
	    	// Encoding runs after validation so the empty checks see the raw text. The encoded
	    	// values replace the raw ones in the fields that DisciplineRecordSaver reads, e.g. "Late
	    	// & absent" becomes "Late+%26+absent".
	    	natureOfOffence = URLEncoder.encode(natureOfOffence, "utf-8");
	    	dateOfOffence = URLEncoder.encode(dateOfOffence, "utf-8");
	    	decision = URLEncoder.encode(decision, "utf-8");
			
	    	// The task takes no execute arguments, so the encoded values must already be in the
	    	// fields before this call.
	    	new DisciplineRecordSaver(HRDisciplineActivity.this).execute();
	    }
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(HRDisciplineActivity.this, HRSummaryActivity.class));
		// finish removes this screen, so pressing back on the summary screen does not return here.
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hrdiscipline);

		GlobalClass globalClass = (GlobalClass) getApplicationContext();
	    applicantNo = globalClass.getUserId();
	    currentStatus = globalClass.getCurrentStatus();
	    
		// Set up the form.
	    natureOfOffenceField = (EditText) findViewById(R.id.txtNatureOfOffence);
	    dateOfOffenceField = (EditText) findViewById(R.id.txtDateOfOffence);
	    decisionField = (EditText) findViewById(R.id.txtDecision);
	    
	    scrollView = (ScrollView) findViewById(R.id.scrollVwDiscipline);
	    saveButton = (Button) findViewById(R.id.btnSaveDiscipline);
	    addButton = (Button) findViewById(R.id.btnAddDiscipline);
	    
	    // ListActivity needs a ListView with id android.R.id.list in its layout.
	    listView = (ListView) findViewById(android.R.id.list);
	    
	    ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_hr_footer, listView, false);
	    // Passing isSelectable false keeps the footer from firing the item click listener.
	    listView.addFooterView(footer, null, false);
	    
	    saveButton.setVisibility(View.VISIBLE);
	    addButton.setVisibility(View.VISIBLE);
	    listView.setOnItemClickListener(new DisciplineItemClickListener(this));
	    
	    // Show the entry form, or load the existing records.
		Intent startIntent = getIntent();
		if (startIntent != null) {
			// A null extra or "Y" shows the empty form and hides the add button. "N" hides the
			// form, shows the add button and loads the saved records. Any other value loads
			// nothing and leaves both buttons visible.
			addFlag = startIntent.getStringExtra("AddDiscipline");
			if (addFlag == null) {
				scrollView.setVisibility(View.VISIBLE);
	    		addButton.setVisibility(View.GONE);
			}else if (addFlag.equals("Y")) {
				scrollView.setVisibility(View.VISIBLE);
		    	addButton.setVisibility(View.GONE);
			}else if (addFlag.equals("N")) {
				new DisciplineRecordsLoader(HRDisciplineActivity.this).execute();
		    	scrollView.setVisibility(View.GONE);
		    	addButton.setVisibility(View.VISIBLE);
			}
		}else{
			// Without an intent the records load, but the form keeps whatever visibility the
			// layout gives it.
			new DisciplineRecordsLoader(HRDisciplineActivity.this).execute();
		}
	}
}
