/*
 * When a qualification row is tapped, copies that row's map from recordList into
 * HRQualificationsActivity's fields and switches from the list to the edit form, filling the
 * institute, description and date fields.
 */
package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/*
   Notifying the activity that a particular item has been clicked
*/

class QualificationItemClickListener implements AdapterView.OnItemClickListener{

    final HRQualificationsActivity activity;
    QualificationItemClickListener(HRQualificationsActivity activity){
        this.activity = activity;
    }


    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The position indexes recordList directly, so the adapter must have been built from this
        // same list in the same order, as LoadQualificationsTask does.
        activity.qualificationId=activity.recordList.get(position).get("QualificationId");
        activity.userId=activity.recordList.get(position).get("UserId");
        activity.institute=activity.recordList.get(position).get("Institute");
        activity.award=activity.recordList.get(position).get("Award");
        activity.awardDescription=activity.recordList.get(position).get("AwardDescription");
        activity.classOfAward=activity.recordList.get(position).get("ClassOfAward");
        activity.awardDate=activity.recordList.get(position).get("AwardDate");
        activity.formScroll.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.GONE);
        // Award and ClassOfAward go only into the activity's fields; no text field is filled with
        // them here.
        activity.instituteField.setText(activity.institute);
        activity.awardDescriptionField.setText(activity.awardDescription);
        activity.awardDateField.setText(activity.awardDate);
    }
}
