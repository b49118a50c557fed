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
        // Finds the chosen project by name and saves its id in projectId. With duplicate names the
        // last match wins. Choosing "SELECT" leaves projectId unchanged.
        String projectName = activity.projectSpinner.getSelectedItem().toString();

        Iterator<InquiryDetails> iter = activity.projects.iterator();
        while (iter.hasNext()) {
            InquiryDetails project = iter.next();

            if (project.getProjectName().equals(projectName))
                activity.projectId = project.getProjectId();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
