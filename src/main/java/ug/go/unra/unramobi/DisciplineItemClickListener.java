/*
 * Copies the tapped row of the discipline list into the activity's record fields and opens the
 * edit form filled with that record.
 */
package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class DisciplineItemClickListener implements AdapterView.OnItemClickListener {
    final HRDisciplineActivity activity;

    DisciplineItemClickListener(HRDisciplineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View arg1, int row, long arg3) {
        // row indexes itemList directly, so itemList must still be the list behind the shown
        // adapter; OffenceId becomes recordId, which the saver sends as UniqueId.
        activity.recordId = ((HashMap<String, String>) activity.itemList.get(row)).get("OffenceId");
        activity.applicantNo = ((HashMap<String, String>) activity.itemList.get(row)).get("UserId");
        activity.natureOfOffence = ((HashMap<String, String>) activity.itemList.get(row)).get("OffenceNature");
        activity.dateOfOffence = ((HashMap<String, String>) activity.itemList.get(row)).get("OffenceDate");
        activity.decision = ((HashMap<String, String>) activity.itemList.get(row)).get("Decision");
        activity.status = ((HashMap<String, String>) activity.itemList.get(row)).get("Status");
        // show the selected record for editing
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.GONE);
        activity.natureOfOffenceField.setText(activity.natureOfOffence);
        activity.dateOfOffenceField.setText(activity.dateOfOffence);
        activity.decisionField.setText(activity.decision);
    }
}
