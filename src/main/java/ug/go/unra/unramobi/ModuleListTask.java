/*
 * Builds the fixed menu of five modules for MainActivity's list and binds it with a SimpleAdapter;
 * nothing is fetched over the network. doInBackground fills activity.items with one map per
 * module, keyed MYID, MODULE, TASK_TITLE, TASK_DESC and IMAGE, and then sets modulesLoaded to "Y".
 * onPreExecute and showModules show and dismiss a progress dialog around that work. The MODULE
 * values must match the labels ModuleClickListener compares against, or the row opens nothing. The
 * order of insertion is the order of the rows.
 */
package ug.go.unra.unramobi;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ModuleListTask extends AsyncTask<String, String, String> {

    final MainActivity activity;

    public ModuleListTask(MainActivity act)
    {
        activity = act;
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // A fresh list is created on every run, so executing the task again does not append
            // duplicate rows.
            activity.items = new ArrayList<HashMap<String, String>>();

            //ID=1
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("MYID", "1");
            map.put("MODULE", "INQUIRY");
            map.put("TASK_TITLE", "Inquiries");
            map.put("TASK_DESC", "Inquire or give us feedback...");
            // fall back to the logo when the module image is missing
            int imgId = activity.getResources().getIdentifier("drawable/inquiry", "drawable", activity.getPackageName());
            map.put("IMAGE", Integer.toString(imgId));
            // Fallback to the logo: if the "inquiry" drawable is missing, imgId is 0 and the
            // logo's id overwrites the stored value. If the logo is also missing, "0" remains.
            if(imgId == 0)
            {
                imgId = activity.getResources().getIdentifier("drawable/logo", "drawable", activity.getPackageName());
                map.put("IMAGE", Integer.toString(imgId));
            }
            activity.items.add(map);

            //Second item
            //ID=2
            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("MYID", "2");
            map2.put("MODULE", "GRIEVANCE");
            map2.put("TASK_TITLE", "Grievances");
            map2.put("TASK_DESC", "Send a project or service related grievance...");
            // The same lookup-and-fallback pattern is repeated for each later module, reusing
            // imgId across entries.
            imgId = activity.getResources().getIdentifier("drawable/grievancy", "drawable", activity.getPackageName());
            map2.put("IMAGE", Integer.toString(imgId));
            if(imgId == 0)
            {
                imgId = activity.getResources().getIdentifier("drawable/logo", "drawable", activity.getPackageName());
                map2.put("IMAGE", Integer.toString(imgId));
            }
            activity.items.add(map2);

            //Third item
            //ID=3
            HashMap<String, String> map3 = new HashMap<String, String>();
            map3.put("MYID", "3");
            map3.put("MODULE", "HR");
            map3.put("TASK_TITLE", "Roadcorp Jobs");
            map3.put("TASK_DESC", "Apply for Roadcorp Jobs here...");
            imgId = activity.getResources().getIdentifier("drawable/jobs", "drawable", activity.getPackageName());
            map3.put("IMAGE", Integer.toString(imgId));
            if(imgId == 0)
            {
                imgId = activity.getResources().getIdentifier("drawable/logo", "drawable", activity.getPackageName());
                map3.put("IMAGE", Integer.toString(imgId));
            }
            activity.items.add(map3);

            //Fourth item
            //ID=4
            HashMap<String, String> map4 = new HashMap<String, String>();
            map4.put("MYID", "4");
            map4.put("MODULE", "QUIZ");
            map4.put("TASK_TITLE", "Staff Quiz");
            map4.put("TASK_DESC", "Answer today's staff quiz question...");
            imgId = activity.getResources().getIdentifier("drawable/quiz", "drawable", activity.getPackageName());
            map4.put("IMAGE", Integer.toString(imgId));
            if(imgId == 0)
            {
                imgId = activity.getResources().getIdentifier("drawable/logo", "drawable", activity.getPackageName());
                map4.put("IMAGE", Integer.toString(imgId));
            }
            activity.items.add(map4);

            //Fifth item
            //ID=5
            HashMap<String, String> map5 = new HashMap<String, String>();
            map5.put("MYID", "5");
            map5.put("MODULE", "KJESurvey");
            map5.put("TASK_TITLE", "Survey");
            map5.put("TASK_DESC", "Take part in our customer survey...");
            imgId = activity.getResources().getIdentifier("drawable/survey", "drawable", activity.getPackageName());
            map5.put("IMAGE", Integer.toString(imgId));
            if(imgId == 0)
            {
                imgId = activity.getResources().getIdentifier("drawable/logo", "drawable", activity.getPackageName());
                map5.put("IMAGE", Integer.toString(imgId));
            }
            activity.items.add(map5);

            // Reached only after all five entries were added. An exception earlier leaves the flag
            // as it was, and the list is then not bound.
            activity.modulesLoaded = "Y";

        } catch (Exception e) {
            e.printStackTrace();
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }

        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        //show a progress bar
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        // Cancelable, so the back key can dismiss the dialog while the work continues.
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result)
    {
        showModules(result);
    }

    protected void showModules(String result)
    {
        try {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }

            if(activity.modulesLoaded == "Y") {

                // The IMAGE, TASK_TITLE and TASK_DESC columns bind, in that order, to imgTask,
                // txtTaskTitle and txtTaskDesc in list_main_tasks.
                SimpleAdapter adapter = new SimpleAdapter(activity, activity.items, R.layout.list_main_tasks,
                        new String[]{"IMAGE", "TASK_TITLE", "TASK_DESC"}, new int[]{R.id.imgTask, R.id.txtTaskTitle, R.id.txtTaskDesc});

                activity.setListAdapter(adapter);
            }
        }catch(Exception e)
        {
            // Binding errors are only printed; the dialog has already been dismissed by this
            // point.
            e.printStackTrace();
        }
    }

}
