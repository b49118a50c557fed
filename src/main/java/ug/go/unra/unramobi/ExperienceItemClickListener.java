/*
 * Loads the tapped experience row into the activity's fields and opens the edit form filled with
 * that record.
 */
package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ExperienceItemClickListener implements AdapterView.OnItemClickListener {
    final HRExperienceActivity activity;

    ExperienceItemClickListener(HRExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View arg1, int row, long arg3) {
        // row indexes itemList, so itemList must still be the list behind the shown adapter.
        // ExperienceId becomes experienceId, which the saver sends as UniqueId, and applicantNo
        // comes from the row's UserId.
        activity.experienceId = ((HashMap<String, String>) activity.itemList.get(row)).get("ExperienceId");
        activity.applicantNo = ((HashMap<String, String>) activity.itemList.get(row)).get("UserId");
        activity.dateFrom = ((HashMap<String, String>) activity.itemList.get(row)).get("StartDate");
        activity.dateTo = ((HashMap<String, String>) activity.itemList.get(row)).get("EndDate");
        activity.employer = ((HashMap<String, String>) activity.itemList.get(row)).get("Employer");
        activity.salary = ((HashMap<String, String>) activity.itemList.get(row)).get("GrossPay");
        activity.positionHeld = ((HashMap<String, String>) activity.itemList.get(row)).get("Position");
        activity.responsibilities = ((HashMap<String, String>) activity.itemList.get(row)).get("Responsibilities");
        activity.reasonForLeaving = ((HashMap<String, String>) activity.itemList.get(row)).get("Reason");
        // prepare to edit
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.GONE);
        activity.employerField.setText(activity.employer);
        activity.dateFromField.setText(activity.dateFrom);
        activity.dateToField.setText(activity.dateTo);
        activity.salaryField.setText(activity.salary);
        activity.positionHeldField.setText(activity.positionHeld);
        activity.responsibilitiesField.setText(activity.responsibilities);
        activity.reasonForLeavingField.setText(activity.reasonForLeaving);
    }
}
