/*
 * Forwards the date chosen in a DatePickerDialog to HRBiodataActivity.displayDate, shifting the
 * month to one-based first; picking March therefore passes month 3.
 */
package ug.go.unra.unramobi;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class HRBiodataDateListener implements DatePickerDialog.OnDateSetListener {
    final HRBiodataActivity activity;

    HRBiodataDateListener(HRBiodataActivity act)
    {
        activity = act;
    }

    // when dialog box is closed, below method will be called.
    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        // DatePicker months are zero-based
        activity.displayDate(selectedYear, selectedMonth + 1, selectedDay);
    }
}
