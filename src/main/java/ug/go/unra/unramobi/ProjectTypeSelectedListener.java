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
        // Rebuilds the project spinner from the projects whose code, stored through setMessage,
        // equals the chosen type. "SELECT" stays first, and choosing "SELECT" itself matches no
        // project. otherItems must already be loaded.
        String projectType = activity.projectTypeSpinner.getSelectedItem().toString();

        activity.nameItems = new ArrayList<String>();
        activity.nameItems.add("SELECT");

        Iterator<InquiryDetails> iter = activity.otherItems.iterator();
        while (iter.hasNext()) {
            InquiryDetails project = iter.next();

            if (project.getMessage().equals(projectType))
                activity.nameItems.add(project.getRefNumber());
        }

        activity.projectSpinner.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, activity.nameItems));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
