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

        activity.languageId=activity.recordList.get(position).get("LanguageId");
        activity.userId=activity.recordList.get(position).get("UserId");
        activity.language=activity.recordList.get(position).get("Language");
        activity.speaking=activity.recordList.get(position).get("Speaking");
        activity.writing=activity.recordList.get(position).get("Writing");
        activity.reading=activity.recordList.get(position).get("Reading");
        activity.inputLayout.setVisibility(View.VISIBLE);
        activity.listLayout.setVisibility(View.GONE);
        activity.languageField.setText(activity.language);
    }
}
