/*
 * Receives the date picked in the experience screen's date picker and passes it to the activity as
 * year, month and day.
 */
package ug.go.unra.unramobi;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ExperienceDateSetListener implements DatePickerDialog.OnDateSetListener {
    final HRExperienceActivity activity;

    ExperienceDateSetListener(HRExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker arg0, int year, int month, int day) {
        // display selected date
        //system starts the months from 0. We need it start from 1 to 12
        month = month + 1;
        // For example, a March pick arrives as month 2 and is passed on as 3.
        activity.updateDateField(year, month, day);
    }
}
