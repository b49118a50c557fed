/*
 * Handles taps on the application guide list and opens a fixed careers web page in an external
 * viewer, but only for the row just past the last item.
 */
package ug.go.unra.unramobi;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class CareersItemClickListener implements android.widget.AdapterView.OnItemClickListener {

  final ApplicationGuideActivity guideActivity;
  
  CareersItemClickListener(ApplicationGuideActivity activity) {
    guideActivity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // items.size() is one past the last index of items, so with 4 items only position 4 matches;
    // taps on any other position do nothing.
    if (position == guideActivity.items.size()) {
      Intent newIntent = new Intent(Intent.ACTION_VIEW);
      newIntent.setData(Uri.parse("https://careers.acme.example/"));
      guideActivity.startActivity(newIntent);
    }
  }
}
