/*
 * Form screen for lodging an inquiry or grievance about a project or service. onCreate reads the
 * owner's details from GlobalClass, binds the views and starts ProjectTypeLoadTask and
 * ProjectLoadTask to fill the type and name spinners. The source spinner is filled locally, and
 * the selection listeners are attached last. goToSaveGrievance validates the inputs in a fixed
 * order, URL-encodes them in place and starts CreateInquiryTask, which receives this activity.
 * Since encoding overwrites the fields, each save reads the views again before validating.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InquiryGrievanceCreateActivity extends android.support.v7.app.AppCompatActivity {
    String deviceId, result;

    String refNo;
    private String serviceType;
    private String projectName;
    String projectSource;
    String papName;
    String papAddress;
    String papPhone;
    String email;
    String details;
    String projectId;
    String selectedValue;

    Spinner projectTypeSpinner;
    Spinner projectSpinner;
    Spinner projectSourceSpinner;
    EditText refNoField;
    EditText projectField;
    EditText papNameField;
    EditText papAddressField;
    EditText papPhoneField;
    EditText papEmailField;
    EditText detailsField;

    View focusView = null;

    private String ownerName;
    String ownerEmail;

    ArrayList typeItems;
    ArrayList nameItems;
    ArrayList sourceItems;
    ArrayList projects;
    ArrayList items;
    JSONObject json;
    ProgressDialog progressDialog;
    String responseLine;
    String message;
    String success = "N";

    private String busy = "N";
    private String ownerPhone;

    public void goToCancel(View v) {
        finish();
    }

    public void goToBack(View v) {
        finish();
    }

    public void goToSaveGrievance(View v) throws UnsupportedEncodingException {
        // Hide the soft keyboard before validating
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view holds focus, so the keyboard is only hidden
        // when some view has it.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Only the reference-number field's error is cleared at this point.
        refNoField.setError(null);
        // Every spinner must already have a selected item. The type and name spinners get their
        // data from the background load tasks started in onCreate.
        serviceType = projectTypeSpinner.getSelectedItem().toString();
        projectName = projectSpinner.getSelectedItem().toString();
        refNo = refNoField.getText().toString();
        papName = papNameField.getText().toString();
        papAddress = papAddressField.getText().toString();
        papPhone = papPhoneField.getText().toString();
        email = papEmailField.getText().toString();
        details = detailsField.getText().toString();
        projectSource = projectSourceSpinner.getSelectedItem().toString();

        // Checks run in order and stop at the first failure: type, name, PAP name, address,
        // details, phone presence, phone format, and email format. For example, if both address
        // and phone are empty, only the address error is shown. The reference number is never
        // checked.
        if (serviceType.equals("SELECT")) {
            Toast.makeText(InquiryGrievanceCreateActivity.this, "Please Select Service / Project Type !!!", Toast.LENGTH_SHORT).show();
        } else if (projectName.equals("SELECT")) {
            Toast.makeText(InquiryGrievanceCreateActivity.this, "Please Select Service / Project Name !!!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(projectName)) {
            Toast.makeText(InquiryGrievanceCreateActivity.this, "Please Select Service / Project Name !!!", Toast.LENGTH_SHORT).show();
            focusView = projectField;
        } else if (TextUtils.isEmpty(papName)) {
            papNameField.setError(getString(R.string.error_field_required));
            focusView = papNameField;
        } else if (TextUtils.isEmpty(papAddress)) {
            papAddressField.setError(getString(R.string.error_field_required));
            focusView = papAddressField;
        } else if (TextUtils.isEmpty(details)) {
            detailsField.setError(getString(R.string.error_field_required));
            focusView = detailsField;
        } else if (TextUtils.isEmpty(papPhone)) {
            papPhoneField.setError(getString(R.string.error_field_required));
            focusView = papPhoneField;
        } else if (!NetworkUtils.isValidPhoneNumber(papPhone)) {
            papPhoneField.setError(getString(R.string.error_phone_not_valid));
            focusView = papPhoneField;
        } else if ((!TextUtils.isEmpty(email)) && (!NetworkUtils.isValidEmail(email))) {
            papEmailField.setError(getString(R.string.error_email_not_valid));
            focusView = papEmailField;
        } else {
            // Each value is replaced by its UTF-8 URL-encoded form so it can go into a query
            // string. For example, Walk - In becomes Walk+-+In.
            serviceType = URLEncoder.encode(serviceType, "utf-8");
            projectName = URLEncoder.encode(projectName, "utf-8");
            refNo = URLEncoder.encode(refNo, "utf-8");
            papName = URLEncoder.encode(papName, "utf-8");
            papAddress = URLEncoder.encode(papAddress, "utf-8");
            papPhone = URLEncoder.encode(papPhone, "utf-8");
            email = URLEncoder.encode(email, "utf-8");
            details = URLEncoder.encode(details, "utf-8");
            // ownerName comes from GlobalClass in onCreate, not from a view, and is encoded in
            // place along with the form values.
            ownerName = URLEncoder.encode(ownerName, "utf-8");
            projectSource = URLEncoder.encode(projectSource, "utf-8");

            // The task is given this activity and reads the encoded values from its fields.
            CreateInquiryTask loadItemData = new CreateInquiryTask(this);
            loadItemData.execute();
        }
    }

    /**
     * Fills the source spinner with a fixed list of intake channels, and the SELECT placeholder
     * comes first.
     */
    public void populateSourceSpinner(){
        List<String> sourceSpinner = new ArrayList<String>();
        sourceSpinner.add("SELECT");
        sourceSpinner.add("Walk - In");
        sourceSpinner.add("Customer Hotline");
        sourceSpinner.add("Complaint Letter");
        sourceSpinner.add("GMC Meeting");
        sourceSpinner.add("RAP Consultant");
        sourceSpinner.add("Contractor Employees");
        sourceSpinner.add("Compensation Consultant");
        sourceSpinner.add("Media");
        sourceSpinner.add("Twitter");
        sourceSpinner.add("Facebook");
        sourceSpinner.add("Email");
        sourceSpinner.add("Conference");
        sourceSpinner.add("Suggestion Box");
        sourceSpinner.add("Personal Mobile Phone");
        sourceSpinner.add("Others");

        // Uses the standard platform layouts for the closed spinner and for its drop-down rows.
        ArrayAdapter<String> sourceSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sourceSpinner);
        sourceSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        projectSourceSpinner.setAdapter(sourceSpinnerAdapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inquiry_grievance_create);
        // The application object is cast to GlobalClass to read owner details that are kept for
        // the whole app.
        GlobalClass globalClass = (GlobalClass) getApplicationContext();

        ownerName = globalClass.getOwnerName();
        ownerPhone = globalClass.getOwnerPhone();
        ownerEmail = globalClass.getEmail();

        Intent createGrievance = getIntent();

        if (createGrievance != null) {
        }

        TelephonyManager tm=(TelephonyManager)this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Prefixing an empty string turns a null device id into the text null instead of a null
        // reference.
        deviceId = "" + tm.getDeviceId();

        projectTypeSpinner = (Spinner) findViewById(R.id.project_type_spinner);
        projectSpinner = (Spinner) findViewById(R.id.project_spinner);
        projectSourceSpinner = (Spinner) findViewById(R.id.project_source);

        refNoField = (EditText) findViewById(R.id.txtRefNo);
        papNameField = (EditText) findViewById(R.id.txtPAPName);
        papAddressField = (EditText) findViewById(R.id.txtPAPAddress);
        papPhoneField = (EditText) findViewById(R.id.txtPAPPhone);
        papEmailField = (EditText) findViewById(R.id.txtPAPEmail);
        detailsField = (EditText) findViewById(R.id.txtDetails);

        // Both load tasks run asynchronously, so the spinners may still be empty when the
        // listeners below are attached.
        ProjectTypeLoadTask loadSpinnerData = new ProjectTypeLoadTask(this);
        loadSpinnerData.execute();

        ProjectLoadTask loadItemData = new ProjectLoadTask(this);
        loadItemData.execute();

        populateSourceSpinner();

        // Each listener is given this activity so it can act on the activity's fields and views.
        projectTypeSpinner.setOnItemSelectedListener(new ProjectTypeSelectedListener(this));
        projectSpinner.setOnItemSelectedListener(new ProjectSelectedListener(this));
    }
}
