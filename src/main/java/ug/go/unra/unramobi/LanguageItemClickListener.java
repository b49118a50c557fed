/*
 * When a row of the language list is tapped, loads that row's map from recordList into
 * HRLanguageActivity's fields and switches from list mode to the edit form by showing the form,
 * hiding the add button and filling the language field.
 */
package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/*
   Notifying the activity that a particular item has been clicked
*/
class LanguageItemClickListener implements AdapterView.OnItemClickListener{

    final HRLanguageActivity activity;
    LanguageItemClickListener(HRLanguageActivity activity){
        this.activity = activity;
    }


    public void onItemClick(AdapterView parent, View view, int position, long id) {

        // The position indexes recordList directly, so the list adapter must have been built from
        // this same recordList in the same order, as LoadLanguagesTask does; the keys read here
        // are the map keys that task writes.
        activity.languageId=activity.recordList.get(position).get("LanguageId");
        activity.applicantNo=activity.recordList.get(position).get("UserId");
        activity.language=activity.recordList.get(position).get("Language");
        activity.speakingLevel=activity.recordList.get(position).get("Speaking");
        activity.writingLevel=activity.recordList.get(position).get("Writing");
        activity.readingLevel=activity.recordList.get(position).get("Reading");
        activity.scrollView.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.GONE);
        activity.languageField.setText(activity.language);
    }
}
