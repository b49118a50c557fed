/*
 * Shows the final submission screen. onCreate reads the user id, stage and applicant name from
 * GlobalClass and puts the name into the declaration text. It then shows either the guide, button
 * and declaration, or, once the stage is "Final", only the closing guide. goToFinalSubmit starts
 * FinalSubmitTask with this activity, and back navigation returns to HRSummaryActivity.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class HRFinalSubmitActivity extends android.support.v7.app.AppCompatActivity {
	TextView guideText1, guideText2, declarationText;
	Button guideButton;
	String line;
	
	String applicantNo;
    String saveStatus = "N";
    
    ProgressDialog progressDialog;
    
	ArrayList itemList;
	
	private String stage;
	private String applicantName;
	
	public void goToBack(View view) {
		startActivity(new Intent(HRFinalSubmitActivity.this, HRSummaryActivity.class));
	}

	public void goToFinalSubmit(View view) {
		// The task receives only this activity reference and no execute arguments.
		new FinalSubmitTask(HRFinalSubmitActivity.this).execute();
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent(HRFinalSubmitActivity.this, HRSummaryActivity.class));
		// finish removes this screen, so back from the summary does not reopen it.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hrfinal_submit);

		guideButton = (Button) findViewById(R.id.btnFinalSubmitGuide1);
	    guideText1 = (TextView) findViewById(R.id.lbFinalSubmitGuide1);
	    guideText2 = (TextView) findViewById(R.id.lbFinalSubmitGuide2);
	    declarationText = (TextView) findViewById(R.id.lbDeclaration);
	
	    GlobalClass globalClass = (GlobalClass) getApplicationContext();
	    applicantNo = globalClass.getUserId();
	    stage = globalClass.getCurrentStatus();
	    applicantName = globalClass.getApplicantName();
    	
	    // For a name "A B" the text reads "I A B declare that ...". String concatenation would
	    // print a null name as "null".
	    declarationText.setText("I " + applicantName + " " +  
	    		"declare that the information given on this form is true and accurate.");
	    
	    // Once finally submitted, only the closing guide is shown.
	    if(stage.equals("Final")){
	    	guideButton.setVisibility(View.GONE);
	    	guideText1.setVisibility(View.GONE);
	    	guideText2.setVisibility(View.VISIBLE);
	    	declarationText.setVisibility(View.GONE);
	    } else {
	    	guideButton.setVisibility(View.VISIBLE);
	    	guideText1.setVisibility(View.VISIBLE);
	    	guideText2.setVisibility(View.GONE);
	    	declarationText.setVisibility(View.VISIBLE);
	    }
	}
}
