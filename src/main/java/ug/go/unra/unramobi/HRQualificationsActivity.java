/*
 * Screen for adding an academic or professional qualification and listing saved ones for the user
 * id taken from GlobalClass. The "AddQualification" extra picks the mode in onCreate: absent or
 * "Y" shows the entry form and hides the add button, while "N" hides the form and starts
 * LoadQualificationsTask. goToSaveQualification checks the fields in order, URL-encodes the values
 * into this activity's fields and starts CreateQualificationTask with the activity itself. The
 * award date is picked through a managed DatePickerDialog with id 999 whose listener is built with
 * this activity.
 */
package ug.go.unra.unramobi;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HRQualificationsActivity extends ListActivity {

    private TextView dateText;
    private int year;
    private int month;
    private int dayOfMonth;
    private Spinner awardSpinner;
    private Spinner classOfAwardSpinner;
    private Calendar calendar;
    private ListView listView;
    ProgressDialog progressDialog;
    String userId;
    EditText instituteField;
    ScrollView formScroll;
    String institute;
    String award;
    String awardDescription;
    String classOfAward;
    String awardDate;
    String currentStatus;
    EditText awardDescriptionField;
    EditText awardDateField;
    String message;
    ArrayList<HashMap<String, String>> recordList;
    String line;
    String qualificationId = "0";
    Button saveButton;
    Button addButton;
    private String addQualificationFlag = "";
    String savedFlag = "N";
    String recordsFound = "N";
    View errorView = null;
    /**
     * Created with this activity when the instance is built; onCreateDialog passes it to the date
     * picker.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

    /**
     * Writes the parts exactly as given, day first, with no padding or offset: year 5, month 6,
     * day 7 gives "7/6/5".
     */
    final void updateDateText(final int year, final int month, final int day) {
        this.dateText.setText(new StringBuilder().append(day).append("/").append
                (month).append("/").append(year));
    }

    /**
     * Opens a fresh instance of this same screen with "Y", so it starts in form mode; the current
     * instance stays underneath.
     */
    public void goToAddQualification(View view) {
        Intent intent = new Intent(HRQualificationsActivity.this,
                HRQualificationsActivity.class);
        intent.putExtra("AddQualification","Y");
        startActivity(intent);
    }

    /**
     * Unlike onBackPressed this does not finish the current screen.
     */
    public void goToBack(View view) {
        Intent intent = new Intent(HRQualificationsActivity.this, HRSummaryActivity.class);
        startActivity(intent);
    }

    /**
     * Checks stop at the first failure, so only one error is shown per attempt; the spinner
     * placeholders are reported with a Toast instead of a field error.
     */
    public void goToSaveQualification(View view) throws UnsupportedEncodingException {
        instituteField.setError(null);
        awardDescriptionField.setError(null);
        awardDateField.setError(null);
        institute = instituteField.getText().toString();
        award = awardSpinner.getSelectedItem().toString();
        awardDescription = awardDescriptionField.getText().toString();
        classOfAward = classOfAwardSpinner.getSelectedItem().toString();
        awardDate = awardDateField.getText().toString();
        if (TextUtils.isEmpty(institute)) {
            instituteField.setError(getString(R.string.error_field_required));
            errorView = instituteField;
        } else if (award.equals("Select Award")) {
            Toast.makeText(this, "Please select Award!!!", Toast.LENGTH_SHORT).show();
        } else if (classOfAward.equals("Select Class Of Award")) {
            Toast.makeText(this, "Please select Class Of Award!!!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(awardDescription)) {
            awardDescriptionField.setError(getString(R.string.error_field_required));
            errorView = awardDescriptionField;
        } else if (TextUtils.isEmpty(awardDate)) {
            awardDateField.setError(getString(R.string.error_field_required));
            errorView = awardDateField;
        } else {
            // The fields are overwritten with their encoded form, e.g. "A & B" becomes "A+%26+B".
            // "utf-8" is a charset every Java platform supports, so the declared exception does
            // not arise from these calls.
            institute = URLEncoder.encode(institute, "utf-8");
            award = URLEncoder.encode(award, "utf-8");
            awardDescription = URLEncoder.encode(awardDescription, "utf-8");
            classOfAward = URLEncoder.encode(classOfAward, "utf-8");
            awardDate = URLEncoder.encode(awardDate, "utf-8");
            // The task is given the activity, not the values; the encoded fields above are already
            // set when it starts.
            CreateQualificationTask task = new CreateQualificationTask(this);
            task.execute();
        }
    }

    /**
     * Index 0 is a placeholder that goToSaveQualification rejects; the rest are the selectable
     * awards in display order.
     */
    public void populateAwardSpinner() {
        List labels = new ArrayList();
        labels.add("Select Award");
        labels.add("Doctorate");
        labels.add("Masters Degree");
        labels.add("Post Graduate Diploma");
        labels.add("Bachelors Degree");
        labels.add("Professional Certification");
        labels.add("Diploma");
        labels.add("Certificate");
        labels.add("Driving License");
        labels.add("ERB Registered");
        labels.add("Others");
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, labels);
        spinnerAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        awardSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Built the same way as the award spinner; the placeholder at index 0 must match the string
     * checked in goToSaveQualification.
     */
    public void populateClassSpinner() {
        List labels = new ArrayList();
        labels.add("Select Class Of Award");
        labels.add("First Class");
        labels.add("Second Class Upper");
        labels.add("Second Class Lower");
        labels.add("Pass");
        labels.add("Distinction");
        labels.add("Merit");
        labels.add("Fail");
        labels.add("Credit");
        labels.add("First Grade");
        labels.add("Second Grade");
        labels.add("Third Grade");
        labels.add("Fourth Graded");
        labels.add("Ungraded");
        labels.add("Not Applicable");
        labels.add("Others");
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, labels);
        spinnerAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        classOfAwardSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * Goes to the summary screen and finishes this one, so pressing back again does not return
     * here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(HRQualificationsActivity.this, HRSummaryActivity.class);
        startActivity(intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrqualifications);
        // The application object must be a GlobalClass; otherwise the cast throws
        // ClassCastException.
        GlobalClass globalClass = ((GlobalClass) getApplicationContext());
        userId = globalClass.getUserId();
        currentStatus = globalClass.getCurrentStatus();
        instituteField = (EditText) findViewById(R.id.txtInstitute);
        awardSpinner = (Spinner) findViewById(R.id.spinnerAward);
        awardDescriptionField = (EditText) findViewById(R.id.txtAwardDescription);
        classOfAwardSpinner = (Spinner) findViewById(R.id.spinnerClassOfAward);
        awardDateField = (EditText) findViewById(R.id.txtAwardDate);
        formScroll = (ScrollView) findViewById(R.id.scrollVwQualification);
        saveButton = (Button) findViewById(R.id.btnSaveQualification);
        addButton = (Button) findViewById(R.id.btnAddQualification);
        // Both buttons start visible; the mode branch below hides the add button in form mode.
        saveButton.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.VISIBLE);
        populateAwardSpinner();
        populateClassSpinner();
        // Same view as awardDateField, so dates written by updateDateText are what the save
        // validation reads.
        dateText = (EditText) findViewById(R.id.txtAwardDate);
        // Today's date seeds the picker's initial selection in onCreateDialog; Calendar.MONTH is
        // zero-based, as DatePickerDialog expects.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        listView = (ListView) findViewById(android.R.id.list);
        final LayoutInflater inflater = getLayoutInflater();
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.list_hr_footer,
                listView, false);
        // Passing false for selectable keeps taps on the footer from being treated as list items.
        listView.addFooterView(footer, null, false);
        listView.setOnItemClickListener(new QualificationItemClickListener(this));
        Intent intent = getIntent();
        // A value other than null, "Y" or "N" matches no branch, leaving the form as the layout
        // defines it and the add button visible.
        if (intent != null){
            addQualificationFlag = intent.getStringExtra("AddQualification");
            if (addQualificationFlag == null){
                formScroll.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else if (addQualificationFlag.equals("Y")){
                formScroll.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            } else if (addQualificationFlag.equals("N")){
                LoadQualificationsTask task = new LoadQualificationsTask(this);
                task.execute();
                formScroll.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            }
        } else {
            LoadQualificationsTask task = new LoadQualificationsTask(this);
            task.execute();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id){
        switch(id){
            // Matches the id passed by setDate; showDialog keeps the dialog built here and reuses
            // it on later calls, so its starting date is the one captured in onCreate.
            case 999:
                return new DatePickerDialog(this, this.dateSetListener,
                        this.year, this.month, this.dayOfMonth);
            default:
                return null;
        }
    }

    /**
     * Opens the managed date picker through onCreateDialog with id 999.
     */
    public void setDate(View view) {
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca",
                Toast.LENGTH_SHORT)
                .show();
    }
}
