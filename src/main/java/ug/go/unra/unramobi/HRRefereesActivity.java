/*
 * Screen for adding a referee and listing saved ones for the user id read from GlobalClass. The
 * "AddReferee" extra selects the mode in onCreate: absent or "Y" shows the form and hides the add
 * button, "N" hides the form and starts RefereesLoadTask. goToSaveReferee validates the fields in
 * order, URL-encodes them in place and starts CreateRefereeTask with this activity.
 */
package ug.go.unra.unramobi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class HRRefereesActivity extends ListActivity {

    private ListView listView;
    String applicantId;
    ProgressDialog progressDialog;
    ScrollView formScroll;
    String savedFlag = "N";
    String recordsFound = "N";
    EditText nameField;
    EditText telephoneField;
    String refereeName;
    String refereeTelephone;
    EditText postalAddressField;
    EditText emailField;
    EditText employerField;
    EditText positionField;
    String postalAddress;
    String emailAddress;
    String message;
    String employer;
    String position;
    String currentStatus;
    ArrayList<HashMap<String, String>> itemList;
    String line;
    String refereeId = "0";
    Button saveButton;
    Button addButton;
    String addRefereeFlag = "";
    View errorView = null;

    /**
     * Opens a new instance of this screen in form mode; the current one stays on the back stack.
     */
    public void goToAddReferee(View view) {
        Intent intent = new Intent(HRRefereesActivity.this,
                HRRefereesActivity.class);
        intent.putExtra("AddReferee", "Y");
        startActivity(intent);
    }

    public void goToBack(View view) {
        Intent intent = new Intent(HRRefereesActivity.this, HRSummaryActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the window to keep the soft keyboard hidden, then clears old errors and checks the
     * fields, stopping at the first failure.
     */
    public void goToSaveReferee(View view) throws UnsupportedEncodingException {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        nameField.setError(null);
        telephoneField.setError(null);
        postalAddressField.setError(null);
        emailField.setError(null);
        positionField.setError(null);
        employerField.setError(null);
        refereeName = nameField.getText().toString();
        refereeTelephone = telephoneField.getText().toString();
        postalAddress = postalAddressField.getText().toString();
        emailAddress = emailField.getText().toString();
        employer = employerField.getText().toString();
        position = positionField.getText().toString();
        if (TextUtils.isEmpty(refereeName)) {
            nameField.setError(getString(R.string.error_field_required));
            errorView = nameField;
        } else if (!NetworkUtils.isValidPhoneNumber(refereeTelephone)) {
            telephoneField.setError(getString(R.string.error_telephone_not_valid));
            errorView = telephoneField;
        } else if (!NetworkUtils.isValidEmail(emailAddress)) {
            emailField.setError(getString(R.string.error_email_not_valid));
            errorView = emailField;
        } else if (TextUtils.isEmpty(position)) {
            positionField.setError(getString(R.string.error_field_required));
            errorView = positionField;
        } else {
            // Each value is replaced by its encoded form, e.g. a space becomes "+"; all six are
            // encoded, including the unchecked ones.
            refereeName = URLEncoder.encode(refereeName, "utf-8");
            refereeTelephone = URLEncoder.encode(refereeTelephone, "utf-8");
            postalAddress = URLEncoder.encode(postalAddress, "utf-8");
            emailAddress = URLEncoder.encode(emailAddress, "utf-8");
            position = URLEncoder.encode(position, "utf-8");
            employer = URLEncoder.encode(employer, "utf-8");
            // The task gets the activity rather than the values; the encoded fields above are set
            // before it starts.
            CreateRefereeTask task = new CreateRefereeTask(this);
            task.execute();
        }
    }

    /**
     * Returns to the summary and finishes this screen, whereas goToBack leaves it on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(HRRefereesActivity.this,
                HRSummaryActivity.class);
        startActivity(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrreferees);
        GlobalClass globalClass = ((GlobalClass) getApplicationContext());
        // The user id from GlobalClass is kept here under the name applicantId.
        applicantId = globalClass.getUserId();
        currentStatus = globalClass.getCurrentStatus();
        nameField = (EditText) findViewById(R.id.txtName);
        telephoneField = (EditText) findViewById(R.id.txtTelephone);
        postalAddressField = (EditText) findViewById(R.id.txtPostalAddress);
        emailField = (EditText) findViewById(R.id.txtEmail);
        positionField = (EditText) findViewById(R.id.txtPosition);
        employerField = (EditText) findViewById(R.id.txtEmployer);
        formScroll = (ScrollView) findViewById(R.id.scrollVwReferee);
        saveButton = (Button) findViewById(R.id.btnSaveReferee);
        addButton = (Button) findViewById(R.id.btnAddReferee);
        saveButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(android.R.id.list);
        final LayoutInflater inflater = getLayoutInflater();
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.list_hr_footer,
                listView, false);
        // The footer is not selectable, so taps on it are not passed on as item clicks.
        listView.addFooterView(footer, null, false);
        listView.setOnItemClickListener(new RefereeItemClickListener(this));
        Intent intent = getIntent();
        // A value other than null, "Y" or "N" matches no branch and leaves the layout's form
        // visibility and both buttons as set above.
        if (intent != null){
            addRefereeFlag = intent.getStringExtra("AddReferee");
            if (addRefereeFlag == null){
                formScroll.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else if (addRefereeFlag.equals("Y")){
                formScroll.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else if (addRefereeFlag.equals("N")){
                RefereesLoadTask task = new RefereesLoadTask(this);
                task.execute();
                formScroll.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
        } else {
            RefereesLoadTask task = new RefereesLoadTask(this);
            task.execute();
        }
    }
}
