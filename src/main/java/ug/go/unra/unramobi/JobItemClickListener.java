/*
 * Handles a tap on a row of the applied-jobs list by copying that row's map values into the
 * activity's fields and opening the edit form, prefilled with the row's expected salary.
 */
package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class JobItemClickListener implements AdapterView.OnItemClickListener {
     final HRJobsAppliedForActivity activity;

     JobItemClickListener(HRJobsAppliedForActivity activity) {
          this.activity = activity;
     }

     public void onItemClick(AdapterView parent, View view, int position, long id) {
          // position indexes itemList directly, so it must be the same list the adapter was built
          // from, and each map must hold these keys as strings.
          this.activity.jobId = (String) ((HashMap)this.activity.itemList.get(position)).get("JobId");
          this.activity.applicantNo = (String) ((HashMap)this.activity.itemList.get(position)).get("UserId");
          this.activity.salary = (String) ((HashMap)this.activity.itemList.get(position)).get("ExpectedSalary");
          this.activity.appCode = (String) ((HashMap)this.activity.itemList.get(position)).get("AppCode");
          // The row's JobCount is kept in jobCount and is also pushed to GlobalClass.
          this.activity.jobCount = (String) ((HashMap)this.activity.itemList.get(position)).get("JobCount");
          ((GlobalClass) this.activity.getApplicationContext()).setJobCount(this.activity.jobCount);
          this.activity.scrollView.setVisibility(View.VISIBLE);
          this.activity.addButton.setVisibility(View.GONE);
          this.activity.salaryField.setText(this.activity.salary);
     }
}
