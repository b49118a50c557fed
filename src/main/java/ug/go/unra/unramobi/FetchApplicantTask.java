/*
 * Loads an existing applicant record by user id from the web service and fills the biodata form
 * with it, locking the fields so they show as read-only. doInBackground copies each JSON key that
 * is present into the matching field on the activity. It also marks recordsFound and stores the
 * composed applicant name in the application object. onPostExecute then calls populateFields on
 * the main thread, which writes those fields into the views and sets button visibility. No
 * progress dialog is used, and failures are only logged, so the form keeps what it had.
 */
package ug.go.unra.unramobi;

import android.os.AsyncTask;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchApplicantTask extends AsyncTask<String, Void, String> {

    final HRBiodataActivity hrBiodataActivity;
    String message="";
    public FetchApplicantTask(HRBiodataActivity hrBiodataActivity) {
        this.hrBiodataActivity = hrBiodataActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... arg0) {
        String jsonUrlString = "";

        HttpURLConnection con = null;
        try {
            // Replaces the activity's items list with a new empty one before each fetch.
            hrBiodataActivity.items = new ArrayList<>();
            // The user id is appended to the query as it stands.
            jsonUrlString = NetworkUtils.getURL() +"ApplicantWS/getApplicantById?UserId=" + hrBiodataActivity.userId;
            URL urlObj = new URL(jsonUrlString);
            con = (HttpURLConnection) urlObj.openConnection();
            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();

            while ((hrBiodataActivity.line = reader.readLine()) != null) {
                builder.append(hrBiodataActivity.line + "\n");
            }

            JSONObject jobject = new JSONObject(builder.toString());
            JSONArray jarray = jobject.getJSONArray("jsonResult");
            // Each element of jsonResult overwrites the activity's fields, so with several records
            // the last one's values win; a key missing from an element keeps its earlier value.
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                if (object.has("Surname")) {
                    hrBiodataActivity.surname = object.getString("Surname");
                }

                if (object.has("Firstname")) {
                    hrBiodataActivity.firstName = object.getString("Firstname");
                }

                if (object.has("Middlename")) {
                    hrBiodataActivity.middleName = object.getString("Middlename");
                }

                if (object.has("DateOfBirth")) {
                    hrBiodataActivity.dateOfBirthText = object.getString("DateOfBirth");
                }

                if (object.has("Age")) {
                    hrBiodataActivity.age = object.getString("Age");
                }

                if (object.has("Gender")) {
                    hrBiodataActivity.gender = object.getString("Gender");
                }

                if (object.has("MaritalStatus")) {
                    hrBiodataActivity.maritalStatus = object.getString("MaritalStatus");
                }
                if (object.has("ResidentialAddress")) {
                    hrBiodataActivity.residentialAddress = object.getString("ResidentialAddress");
                }

                if (object.has("District")) {
                    hrBiodataActivity.homeDistrict = object.getString("District");
                }

                if (object.has("PostalAddress")) {
                    hrBiodataActivity.postalAddress = object.getString("PostalAddress");
                }

                if (object.has("Telephone1")) {
                    hrBiodataActivity.telephone1 = object.getString("Telephone1");
                }

                if (object.has("Telephone2")) {
                    hrBiodataActivity.telephone2 = object.getString("Telephone2");
                }

                // This is set inside the loop, so recordsFound becomes Y only when the reply holds
                // at least one element; an empty array leaves it unchanged.
                hrBiodataActivity.recordsFound = "Y";

                GlobalClass globalClass = ((GlobalClass)hrBiodataActivity.getApplicationContext());
                // The name is surname, middle name and first name joined by single spaces; surname
                // S, middle M and first F give "S M F", and an empty middle name leaves two spaces
                // between the others.
                globalClass.setApplicantName(hrBiodataActivity.surname+ " " + hrBiodataActivity.middleName+ " "+hrBiodataActivity.firstName);

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }

        return null;
    }

    /**
     * Runs on the main thread and acts only when recordsFound is Y. Save is hidden because the
     * record already exists. Edit is shown unless applicationStatus is Final. Each text view is
     * filled and made non-focusable, so it cannot take input until something re-enables it.
     */
    protected void populateFields(String json) {

        if (hrBiodataActivity.recordsFound == "Y") {
            hrBiodataActivity.saveButton.setVisibility(View.GONE);

            // applicationStatus must be non-null here, because equals is called on it.
            if (hrBiodataActivity.applicationStatus.equals("Final")) {
                hrBiodataActivity.editButton.setVisibility(View.GONE);
            } else {
                hrBiodataActivity.editButton.setVisibility(View.VISIBLE);
            }

            hrBiodataActivity.surnameField.setText(hrBiodataActivity.surname);
            hrBiodataActivity.surnameField.setFocusable(false);

            hrBiodataActivity.firstNameField.setText(hrBiodataActivity.firstName);
            hrBiodataActivity.firstNameField.setFocusable(false);

            hrBiodataActivity.middleNameField.setText(hrBiodataActivity.middleName);
            hrBiodataActivity.middleNameField.setFocusable(false);

            hrBiodataActivity.dateOfBirthField.setText(hrBiodataActivity.dateOfBirthText);
            hrBiodataActivity.dateOfBirthField.setFocusable(false);

            // Age is filled but, unlike the other fields, stays focusable.
            hrBiodataActivity.ageField.setText(hrBiodataActivity.age);

            hrBiodataActivity.residentialAddressField.setText(hrBiodataActivity.residentialAddress);
            hrBiodataActivity.residentialAddressField.setFocusable(false);

            hrBiodataActivity.postalAddressField.setText(hrBiodataActivity.postalAddress);
            hrBiodataActivity.postalAddressField.setFocusable(false);

            hrBiodataActivity.homeDistrictField.setText(hrBiodataActivity.homeDistrict);
            hrBiodataActivity.homeDistrictField.setFocusable(false);

            hrBiodataActivity.telephone1Field.setText(hrBiodataActivity.telephone1);
            hrBiodataActivity.telephone1Field.setFocusable(false);

            hrBiodataActivity.telephone2Field.setText(hrBiodataActivity.telephone2);
            hrBiodataActivity.telephone2Field.setFocusable(false);

            // Spinner positions 1, 2 and 3 stand for Single, Married and Divorced; any other value
            // leaves the spinner as it was, and position 0 is never chosen here.
            if (hrBiodataActivity.maritalStatus.equals("Single")) {
                hrBiodataActivity.maritalStatusSpinner.setSelection(1);
            }

            if (hrBiodataActivity.maritalStatus.equals("Married")) {
                hrBiodataActivity.maritalStatusSpinner.setSelection(2);
            }

            if (hrBiodataActivity.maritalStatus.equals("Divorced")) {
                hrBiodataActivity.maritalStatusSpinner.setSelection(3);
            }

            // The gender picks its radio button by view id; values other than Male or Female leave
            // the group unchanged.
            if (hrBiodataActivity.gender.equals("Male")) {
                hrBiodataActivity.genderGroup.check(hrBiodataActivity.maleButton.getId());
            }

            if (hrBiodataActivity.gender.equals("Female")) {
                hrBiodataActivity.genderGroup.check(hrBiodataActivity.femaleButton.getId());
            }

        }

    }

    @Override
    protected void onPostExecute(String result) {
        populateFields(result);
    }

    @Override
    protected void onCancelled() {
    }
}
