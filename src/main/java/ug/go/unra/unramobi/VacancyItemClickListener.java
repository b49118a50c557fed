/*
 * Opens the login screen for the tapped vacancy, passing its GuideId as an intent extra.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VacancyItemClickListener implements AdapterView.OnItemClickListener {
    final HRVacanciesActivity activity;

    VacancyItemClickListener(final HRVacanciesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long Id) {
        // Rows are offset by one: tapping position 3 reads vacancies entry 2.
        activity.guideId = activity.vacancies.get(position - 1).get("GuideId");

        Intent intent = new Intent(activity, HRLoginActivity.class);

        intent.putExtra("GuideId", activity.guideId);
        activity.startActivity(intent);
    }
}
