/*
 * Shows the advertised vacancies in a ListView whose header row cannot be selected. onCreate
 * inflates and adds that header, registers VacancyItemClickListener for taps on rows, and only
 * then starts VacancyListTask with this activity, so the header and listener are in place before
 * any rows arrive. goToGuidelines opens ApplicationGuideActivity when a View is clicked.
 */
package ug.go.unra.unramobi;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the advertised vacancies. A vacancy opens the login; the header opens the application
 * guidelines.
 */
public class HRVacanciesActivity extends ListActivity {

    ArrayList<HashMap<String, String>> vacancies;
    String guideId;
    String vacancyCode;
    String vacancyTitle;
    String availableVacancies;
    String directorate;
    String advertDate;
    String deadline;
    int vacanciesFound = 0;
    ProgressDialog progressDialog;

    private ListView listView;

    public void goToGuidelines(View view) {
        Intent intent = new Intent(HRVacanciesActivity.this, ApplicationGuideActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrvacancies);

        // ListActivity requires a ListView with the id android.R.id.list in the layout; this same
        // list then takes the header and the item listener.
        listView = (ListView) findViewById(android.R.id.list);

        // The header is not selectable, so the first vacancy is at position 1.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.list_header_hr_vacancies, listView, false);
        listView.addHeaderView(header, null, false);
        listView.setOnItemClickListener(new VacancyItemClickListener(this));

        VacancyListTask task = new VacancyListTask(this);
        task.execute();
    }
}
