/*
 * Biodata form. onCreate binds the views, fills the marital status spinner, opens the form for
 * entry and starts FetchApplicantTask, which is given the activity. goToSaveBiodata validates the
 * input, URL-encodes the values into this activity's String fields and then starts
 * CreateApplicantTask with the activity. The save button's visibility works as the mode flag:
 * visible means the form is editable, and setDate checks it. Both ways back start a new
 * HRSummaryActivity and finish, because the summary finished itself when this step opened.
 */
package ug.go.unra.unramobi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The applicant's biodata. Saved data is loaded by FetchApplicantTask and shown read-only with an
 * edit button; CreateApplicantTask saves the form.
 */
public class HRBiodataActivity extends Activity {

    ArrayList items;
    String userId;
    String line;
    String surname;
    String firstName;
    String middleName;
    String dateOfBirthText;
    String age;
    String gender;
    String maritalStatus;
    String residentialAddress;
    String homeDistrict;
    String postalAddress;
    String telephone1;
    String telephone2;
    String email;
    /**
     * These start as "N", and this class never changes them; any other value comes from the tasks
     * it hands itself to.
     */
    String recordsFound = "N";
    String savedFlag = "N";
    String applicationStatus;
    ProgressDialog progressDialog;

    Button saveButton, editButton;
    EditText surnameField, firstNameField, middleNameField, dateOfBirthField, ageField;
    EditText residentialAddressField, postalAddressField, homeDistrictField;
    EditText telephone1Field, telephone2Field;
    Spinner maritalStatusSpinner;
    RadioGroup genderGroup;
    RadioButton maleButton, femaleButton;

    private int year;
    private int month;
    private int dayOfMonth;

    // View that failed validation.
    View focusView = null;

    /**
     * Writes the picked date as day/month/year and the age in whole years on today's date.
     */
    final void displayDate(int year, int month, int day) {
        dateOfBirthField.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year));
        Calendar today = Calendar.getInstance();
        // The month argument must be 1-based (January = 1), because it is compared with
        // Calendar.MONTH + 1. For example, with today on 10 March 2024 and a pick of 15 March
        // 1990, years starts at 34; the months are equal and 10 < 15, so the birthday hasn't come
        // yet and the age is 33. The date text has no zero padding, so it reads 15/3/1990.
        int years = today.get(Calendar.YEAR) - year;
        if (today.get(Calendar.MONTH) + 1 < month
                || (today.get(Calendar.MONTH) + 1 == month && today.get(Calendar.DAY_OF_MONTH) < day)) {
            years--;
        }
        ageField.setText(String.valueOf(years));
    }

    /**
     * The picker opens only while the form is open for entry, not on saved data shown read-only.
     */
    public void setDate(View view) {
        if (saveButton.getVisibility() == View.VISIBLE) {
            // 999 is the only id that onCreateDialog answers. showDialog creates the dialog once
            // and then reuses it, so the picker's initial date is fixed when the dialog is first
            // created.
            showDialog(999);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, new HRBiodataDateListener(this), year, month, dayOfMonth);
        }
        return null;
    }

    public void goToBack(View view) {
        // Starts a new summary instead of returning to one, so the summary rebuilds its rows from
        // GlobalClass.
        startActivity(new Intent(HRBiodataActivity.this, HRSummaryActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(HRBiodataActivity.this, HRSummaryActivity.class));
        finish();
    }

    /**
     * Makes the saved data editable again and brings back the save button.
     */
    public void goToEditBiodata(View view) {
        // The date of birth and age fields are left out. Once the save button is visible, setDate
        // opens the picker for the date and displayDate rewrites the age. The spinner and radio
        // buttons are not touched.
        EditText[] fields = {surnameField, firstNameField, middleNameField, residentialAddressField,
                postalAddressField, homeDistrictField, telephone1Field, telephone2Field};
        for (EditText field : fields) {
            field.setFocusableInTouchMode(true);
            field.setFocusable(true);
        }
        saveButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);
    }

    /**
     * Checks stop at the first failure. Middle name, postal address and the second telephone may
     * be left empty.
     */
    public void goToSaveBiodata(View view) throws UnsupportedEncodingException {
        // Clears errors left by a previous try. The middle name, postal address and age fields
        // never get an error, so they aren't in this list.
        EditText[] fields = {surnameField, firstNameField, dateOfBirthField, residentialAddressField,
                homeDistrictField, telephone1Field, telephone2Field};
        for (EditText field : fields) {
            field.setError(null);
        }

        surname = surnameField.getText().toString();
        firstName = firstNameField.getText().toString();
        middleName = middleNameField.getText().toString();
        dateOfBirthText = dateOfBirthField.getText().toString();
        age = ageField.getText().toString();
        maritalStatus = maritalStatusSpinner.getSelectedItem().toString();
        residentialAddress = residentialAddressField.getText().toString();
        homeDistrict = homeDistrictField.getText().toString();
        postalAddress = postalAddressField.getText().toString();
        telephone1 = telephone1Field.getText().toString();
        telephone2 = telephone2Field.getText().toString();
        // Stays empty when neither radio button is checked, because getCheckedRadioButtonId then
        // returns -1 and matches neither id.
        gender = "";
        if (genderGroup.getCheckedRadioButtonId() == maleButton.getId()) {
            gender = "Male";
        } else if (genderGroup.getCheckedRadioButtonId() == femaleButton.getId()) {
            gender = "Female";
        }

        // Gender and marital status have no text field to carry an error, so their failures show a
        // toast instead.
        if (TextUtils.isEmpty(surname)) {
            surnameField.setError(getString(R.string.error_field_required));
            focusView = surnameField;
        } else if (TextUtils.isEmpty(firstName)) {
            firstNameField.setError(getString(R.string.error_field_required));
            focusView = firstNameField;
        } else if (TextUtils.isEmpty(dateOfBirthText)) {
            dateOfBirthField.setError(getString(R.string.error_field_required));
            focusView = dateOfBirthField;
        } else if (TextUtils.isEmpty(gender)) {
            Toast.makeText(this, "Please select Gender!!!", Toast.LENGTH_SHORT).show();
        } else if (maritalStatus.equals("Select")) {
            Toast.makeText(this, "Please select Marital Status!!!", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(residentialAddress)) {
            residentialAddressField.setError(getString(R.string.error_field_required));
            focusView = residentialAddressField;
        } else if (TextUtils.isEmpty(homeDistrict)) {
            homeDistrictField.setError(getString(R.string.error_field_required));
            focusView = homeDistrictField;
        } else if (!NetworkUtils.isValidPhoneNumber(telephone1)) {
            telephone1Field.setError(getString(R.string.error_telephone_not_valid));
            focusView = telephone1Field;
        } else if (!TextUtils.isEmpty(telephone2) && !NetworkUtils.isValidPhoneNumber(telephone2)) {
            telephone2Field.setError(getString(R.string.error_telephone_not_valid));
            focusView = telephone2Field;
        } else {
            // Encoded in place after validation; the next save rereads the raw text from the
            // views, so nothing is encoded twice.
            surname = URLEncoder.encode(surname, "utf-8");
            firstName = URLEncoder.encode(firstName, "utf-8");
            middleName = URLEncoder.encode(middleName, "utf-8");
            dateOfBirthText = URLEncoder.encode(dateOfBirthText, "utf-8");
            age = URLEncoder.encode(age, "utf-8");
            gender = URLEncoder.encode(gender, "utf-8");
            maritalStatus = URLEncoder.encode(maritalStatus, "utf-8");
            residentialAddress = URLEncoder.encode(residentialAddress, "utf-8");
            homeDistrict = URLEncoder.encode(homeDistrict, "utf-8");
            postalAddress = URLEncoder.encode(postalAddress, "utf-8");
            telephone1 = URLEncoder.encode(telephone1, "utf-8");
            telephone2 = URLEncoder.encode(telephone2, "utf-8");
            // The email is read again from GlobalClass and not from the value loaded in onCreate,
            // and it is encoded like the other values.
            email = URLEncoder.encode(((GlobalClass) getApplicationContext()).getEmail(), "utf-8");
            new CreateApplicantTask(HRBiodataActivity.this).execute();
        }
    }

    public void populateMaritalStatusSpinner() {
        List labels = new ArrayList();
        // The placeholder is rejected by its exact text in goToSaveBiodata. FetchApplicantTask
        // selects the saved status by its position in this list.
        labels.add("Select");
        labels.add("Single");
        labels.add("Married");
        labels.add("Divorced");
        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, labels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maritalStatusSpinner.setAdapter(spinnerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrbiodata);

        // applicationStatus is kept in a field for the tasks; this class never reads it.
        GlobalClass globalClass = (GlobalClass) getApplicationContext();
        userId = globalClass.getUserId();
        email = globalClass.getEmail();
        applicationStatus = globalClass.getCurrentStatus();

        surnameField = (EditText) findViewById(R.id.txtSurname);
        firstNameField = (EditText) findViewById(R.id.txtFirstName);
        middleNameField = (EditText) findViewById(R.id.txtMiddleName);
        dateOfBirthField = (EditText) findViewById(R.id.txtDateOfBirth);
        ageField = (EditText) findViewById(R.id.txtAge);
        residentialAddressField = (EditText) findViewById(R.id.txtResidentialAddress);
        postalAddressField = (EditText) findViewById(R.id.txtPostalAddress);
        homeDistrictField = (EditText) findViewById(R.id.txtHomeDistrict);
        telephone1Field = (EditText) findViewById(R.id.txtTelephone1);
        telephone2Field = (EditText) findViewById(R.id.txtTelephone2);
        maritalStatusSpinner = (Spinner) findViewById(R.id.spinnerMaritalStatus);
        genderGroup = (RadioGroup) findViewById(R.id.radioGrpGender);
        maleButton = (RadioButton) findViewById(R.id.radioMale);
        femaleButton = (RadioButton) findViewById(R.id.radioFemale);
        saveButton = (Button) findViewById(R.id.btnSaveBiodata);
        editButton = (Button) findViewById(R.id.btnEditBiodata);

        // The spinner is filled before the fetch starts, and the fetch is started last, so the
        // task finds every view bound and the status list in place.
        populateMaritalStatusSpinner();

        // Until saved data arrives the form is open for entry.
        saveButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.GONE);

        // The picker opens at today's date. Calendar.MONTH is zero-based, as DatePickerDialog
        // expects.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        new FetchApplicantTask(HRBiodataActivity.this).execute();
    }
}
