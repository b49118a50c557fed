/*
 * Shows a list screen whose rows are loaded by GuidelinesLoadTask, which starts at the end of
 * onCreate and is given the activity. Taps on any row, including the footer, go to one
 * CareersItemClickListener, which also holds the activity.
 */
package ug.go.unra.unramobi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the application guidelines. The footer row opens the careers site.
 */
public class ApplicationGuideActivity extends ListActivity {

    ArrayList<HashMap<String, String>> items;
    String line;
    String guideId;
    String guideline;
    int guidelinesState = 0;
    ProgressDialog progressDialog;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_guide);

        listView = (ListView) findViewById(android.R.id.list);

        // The footer is selectable: it sits at position items.size(), which
        // CareersItemClickListener opens.
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.list_footer_hr_guidelines, listView, false);
        // The third argument makes the footer selectable. It is added before any adapter is set,
        // which older ListView versions require for footers.
        listView.addFooterView(footer, null, true);
        listView.setOnItemClickListener(new CareersItemClickListener(this));

        GuidelinesLoadTask task = new GuidelinesLoadTask(this);
        task.execute();
    }
}
