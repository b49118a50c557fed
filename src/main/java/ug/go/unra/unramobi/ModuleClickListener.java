/*
 * Opens the screen for a tapped module row on MainActivity. It reads the row's MODULE value from
 * activity.items, the list that ModuleListTask fills. Each label leads to one destination: HR
 * vacancies, the inquiry form, the grievance form, the quiz email check, or a survey page in the
 * browser.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class ModuleClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    ModuleClickListener(MainActivity act)
    {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position is reduced by one before indexing, so row 1 reads items[0] ("INQUIRY").
        // Position 0 would give index -1, which ArrayList rejects with an exception.
        activity.label = activity.items.get(position-1).get("MODULE");

        if(activity.label.equals("HR")) {
            Intent intent = new Intent(activity, HRVacanciesActivity.class);
            // Only the HR screen is started with REORDER_TO_FRONT; the other destinations are
            // started without flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
        if(activity.label.equals("INQUIRY")) {
            Intent intent = new Intent(activity, InquiryCreateActivity.class);
            activity.startActivity(intent);
        }
        if(activity.label.equals("GRIEVANCE")) {
            Intent intent = new Intent(activity, InquiryGrievanceCreateActivity.class);
            activity.startActivity(intent);
        }
        if(activity.label.equals("KJESurvey")) {
            Uri uriUrl = Uri.parse("https://www.surveymonkey.com/r/2FDLRNM");
            // Hands the survey address to whichever installed app handles ACTION_VIEW for it.
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            activity.startActivity(launchBrowser);
        }
        if(activity.label.equals("QUIZ")) {
            Intent intent = new Intent(activity, QuizEmailActivity.class);
            activity.startActivity(intent);
        }
    }
}
