/*
 * Passes the date chosen in HRQualificationsActivity's date picker to that activity's
 * updateDateText as year, one-based month and day.
 */
package ug.go.unra.unramobi;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Listens for the date selected in the date picker dialog
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener{

    final HRQualificationsActivity activity;
    DateSetListener(HRQualificationsActivity activity){
        this.activity = activity;
    }

    /**
     * For example, the picker's first month arrives as 0 and reaches updateDateText as 1.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's months are zero-based
        activity.updateDateText(year, month + 1, day);
    }
}
