package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;

import java.util.Iterator;

class ProjectSelectedListener implements AdapterView.OnItemSelectedListener {
    final InquiryGrievanceCreateActivity activity;

    ProjectSelectedListener(InquiryGrievanceCreateActivity a) {
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Finds the chosen project by name, stored as refNumber, and saves its id, stored as
        // projectName, in status. With duplicate names the last match wins. Choosing "SELECT"
        // leaves status unchanged.
        String projectId = activity.projectSpinner.getSelectedItem().toString();

        Iterator<InquiryDetails> iter = activity.otherItems.iterator();
        while (iter.hasNext()) {
            InquiryDetails project = iter.next();

            if (project.getRefNumber().equals(projectId))
                activity.status = project.getProjectName();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
