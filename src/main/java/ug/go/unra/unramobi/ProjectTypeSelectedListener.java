package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Iterator;

class ProjectTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final InquiryGrievanceCreateActivity activity;

    ProjectTypeSelectedListener(InquiryGrievanceCreateActivity a) {
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilds the project spinner from the projects whose code equals the chosen type.
        // "SELECT" stays first, and choosing "SELECT" itself matches no project. The projects
        // must already be loaded.
        String projectType = activity.projectTypeSpinner.getSelectedItem().toString();

        activity.nameItems = new ArrayList<String>();
        activity.nameItems.add("SELECT");

        Iterator<InquiryDetails> iter = activity.projects.iterator();
        while (iter.hasNext()) {
            InquiryDetails project = iter.next();

            if (project.getProjectCode().equals(projectType))
                activity.nameItems.add(project.getProjectName());
        }

        activity.projectSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, activity.nameItems));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
