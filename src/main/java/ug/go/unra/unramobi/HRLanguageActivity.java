/*
 * Lets an applicant add or list language proficiency entries on one screen that switches between
 * an entry form and a record list by the "AddLanguage" extra. onCreate binds the language field
 * and three level spinners, fills each spinner with the same four choices led by a "Select"
 * placeholder, and sets up the list with a footer and LanguageItemClickListener. goToSaveLanguage
 * rejects an empty language or any spinner left on "Select". It then URL-encodes the four values
 * into instance fields and starts SaveLanguageTask with this activity. LoadLanguagesTask loads
 * saved entries in list mode.
 */
package ug.go.unra.unramobi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HRLanguageActivity extends ListActivity {
	/**
	 * Each spinner is null until onCreate binds it, so the populate methods must run after that.
	 */
	private Spinner speakingSpinner;
	private Spinner writingSpinner;
	private Spinner readingSpinner;
	
	EditText languageField;
	
	Button saveButton, addButton;
	
	String responseLine;
	String message, applicantNo, currentStatus;
	
	String language;
    String speakingLevel;
    String writingLevel;
    String readingLevel;
    
    /**
     * The id starts at "0". Like saveSuccess and recordsFound, this field has no access modifier,
     * so same-package classes such as the tasks built with this activity can reach it.
     */
    String languageId = "0";
    
    ProgressDialog progressDialog;
    
	private ListView listView;
	
	ScrollView scrollView;
	
	/**
	 * Typed as a list of string maps, unlike the raw ArrayList used on the other HR screens.
	 */
	ArrayList<HashMap<String, String>> recordList;  
    
	 // View that failed validation.
		View focusView = null;
		
		/**
		 * Holds the "AddLanguage" extra, which onCreate may set to null.
		 */
		private String addFlag = "";
		
		/**
		 * Both flags start at "N".
		 */
		String saveSuccess = "N";
	    String recordsFound = "N";
	    
		/**
		 * Starts a new instance of this activity with "AddLanguage" set to "Y", which opens it in
		 * form mode.
		 */
		public void goToAddLanguage(View view) {
			Intent startIntent = new Intent(HRLanguageActivity.this, HRLanguageActivity.class);
			startIntent.putExtra("AddLanguage", "Y");
			startActivity(startIntent);
		}
		
		public void goToBack(View view) {
			startActivity(new Intent(HRLanguageActivity.this, HRSummaryActivity.class));
		}
		
		/**
		 * Checks run in the order language, speaking, writing, reading, and only the first failure
		 * is reported. An empty language gets a field error and is stored in focusView. A spinner
		 * left on "Select" shows a toast instead and leaves focusView unchanged.
		 */
		public void goToSaveLanguage(View view) throws UnsupportedEncodingException {
			// Reset errors.
			languageField.setError(null);
			
			// Store values at the time of the save attempt.
			language = languageField.getText().toString();
			speakingLevel = speakingSpinner.getSelectedItem().toString();
			writingLevel = writingSpinner.getSelectedItem().toString();
			readingLevel = readingSpinner.getSelectedItem().toString();
		    
		    if (TextUtils.isEmpty(language)) {
		    	languageField.setError(getString(R.string.error_field_required));
		        focusView = languageField;
		    } else if (speakingLevel.equals("Select")) {
		    	Toast.makeText(HRLanguageActivity.this, "Please select Language Speaking Level!!!", Toast.LENGTH_SHORT).show();
		    } else if (writingLevel.equals("Select")) {
		    	Toast.makeText(HRLanguageActivity.this, "Please select Language Writing Level!!!", Toast.LENGTH_SHORT).show();
		    } else if (readingLevel.equals("Select")) {
		    	Toast.makeText(HRLanguageActivity.this, "Please select Language Reading Level!!!", Toast.LENGTH_SHORT).show();
		    } else {	    	
		    	// Level names such as "Intermediate" pass through encoding unchanged, while a
		    	// language like "Sign language" becomes "Sign+language".
		    	language = URLEncoder.encode(language, "utf-8");
		    	speakingLevel = URLEncoder.encode(speakingLevel, "utf-8");
		    	writingLevel = URLEncoder.encode(writingLevel, "utf-8");
		    	readingLevel = URLEncoder.encode(readingLevel, "utf-8");

		        // The task takes no execute arguments and reads the encoded fields set just above.
		        new SaveLanguageTask(HRLanguageActivity.this).execute();
		    }
		}

		
		/**
		 * Each populate method builds its own list and adapter, so the three spinners never share
		 * an adapter. Index 0, "Select", is the spinner's initial selection, so the user must
		 * change it before a save passes.
		 */
		public void populateSpeakingLevels(){
			List<String> levelList = new ArrayList<String>();
	        // The placeholder is the exact text "Select" that goToSaveLanguage rejects.
	        levelList.add("Select");
      	  	levelList.add("Fluent");
	        levelList.add("Intermediate");
	        levelList.add("Basic");
		        
	        // Creating adapter for spinner
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
	        		android.R.layout.simple_spinner_item, levelList);
	     
	        // Drop down layout style - list view with radio button
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     
	        // attaching data adapter to spinner
	        speakingSpinner.setAdapter(dataAdapter);
		}
		
		/**
		 * Gives the reading spinner the same four choices, in the same order, as the speaking
		 * spinner.
		 */
		public void populateReadingLevels(){
			List<String> levelList = new ArrayList<String>();
			levelList.add("Select");
      	  	levelList.add("Fluent");
	        levelList.add("Intermediate");
	        levelList.add("Basic");
		        
	        // Creating adapter for spinner
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
	        		android.R.layout.simple_spinner_item, levelList);
	     
	        // Drop down layout style - list view with radio button
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     
	        // attaching data adapter to spinner
	        readingSpinner.setAdapter(dataAdapter);
		}
		
		/**
		 * Gives the writing spinner the same four choices, so all three levels are validated
		 * against one placeholder.
		 */
		public void populateWritingLevels(){
			List<String> levelList = new ArrayList<String>();
			levelList.add("Select");
      	  	levelList.add("Fluent");
	        levelList.add("Intermediate");
	        levelList.add("Basic");
		        
	        // Creating adapter for spinner
	        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, 
	        		android.R.layout.simple_spinner_item, levelList);
	     
	        // Drop down layout style - list view with radio button
	        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	     
	        // attaching data adapter to spinner
	        writingSpinner.setAdapter(dataAdapter);
		}
		
		@Override
		public void onBackPressed() {
			startActivity(new Intent(HRLanguageActivity.this, HRSummaryActivity.class));
			// finish drops this screen, so back from the summary does not return here.
			finish();
		}
			
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_hrlanguage);

			GlobalClass globalClass = (GlobalClass) getApplicationContext();
		    applicantNo = globalClass.getUserId();
		    currentStatus = globalClass.getCurrentStatus();
		    
			// Set up the form.
		    languageField = (EditText) findViewById(R.id.txtLanguage);
		    speakingSpinner = (Spinner) findViewById(R.id.spinnerSpeaking);
		    readingSpinner = (Spinner) findViewById(R.id.spinnerReading);
		    writingSpinner = (Spinner) findViewById(R.id.spinnerWriting);
		    
		    scrollView = (ScrollView) findViewById(R.id.scrollVwLanguage);
		    saveButton = (Button) findViewById(R.id.btnSaveLanguage);
		    addButton = (Button) findViewById(R.id.btnAddLanguage);
		    
		    saveButton.setVisibility(View.VISIBLE);
		    addButton.setVisibility(View.VISIBLE);
		    
		    listView = (ListView) findViewById(android.R.id.list);

		    ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_hr_footer, listView, false);
		    // With isSelectable false, taps on the footer do not reach LanguageItemClickListener.
		    listView.addFooterView(footer, null, false);
		    
		    listView.setOnItemClickListener(new LanguageItemClickListener(this));
		    
		    // This must follow the findViewById calls above, because each populate method sets an
		    // adapter on its spinner field.
		    populateSpeakingLevels();
		    populateReadingLevels();
		    populateWritingLevels();
		    
		    // Show the entry form, or load the existing records.
			Intent startIntent = getIntent();
			if (startIntent != null) {
				addFlag = startIntent.getStringExtra("AddLanguage");
				// A null extra or "Y" shows the form and hides the add button. "N" loads saved
				// languages and shows the list controls. Any other value loads nothing.
				if (addFlag == null) {
					scrollView.setVisibility(View.VISIBLE);
		    		addButton.setVisibility(View.GONE);
				}else if (addFlag.equals("Y")) {
					scrollView.setVisibility(View.VISIBLE);
			    	addButton.setVisibility(View.GONE);
				}else if (addFlag.equals("N")) {
					new LoadLanguagesTask(HRLanguageActivity.this).execute();
			    	scrollView.setVisibility(View.GONE);
			    	addButton.setVisibility(View.VISIBLE);
				}
			}else{
				// Without an intent the saved languages load, and the form keeps its layout
				// visibility.
				new LoadLanguagesTask(HRLanguageActivity.this).execute();
			}
		}
}
