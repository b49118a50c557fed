/*
 * Home screen that lists the app's modules. onCreate first makes sure READ_PHONE_STATE is granted
 * and, if it is not, asks for it and closes. It then reads device and SIM identifiers and the
 * installed version. When started with MainEntry=Y it also runs DeviceCheckTask. It always starts
 * ModuleListTask to fill the list and VersionCheckTask, adds a header and footer, and lets
 * ModuleClickListener handle taps. Fields such as deviceId, versionCode, items and progressDialog
 * stay on the activity for those tasks to use.
 */
package ug.go.unra.unramobi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends ListActivity {

    ListView listView;
    TextView versionText;
    ImageView logoView;

    /**
     * These flags hold the strings Y and N, and both start at N.
     */
    String deviceRegistered = "N", modulesLoaded = "N";
    String imei = "", simNumber = "", subscriberName = "", phone = "", email = "", androidId = "", deviceId = "";
    String networkType = "", simOperator = "", simSerial = "", subscriberId = "";
    int versionCode = 0;
    String versionName = "";
    int serverVersionCode = 0;
    String entry = "";
    int count = 0;

    /**
     * Shows the same confirmation as onBackPressed; choosing no just dismisses the dialog.
     */
    public void goToBack(View v) {
        new AlertDialog.Builder(this)
            .setTitle("Closing App!!!")
            .setMessage("Are you sure you want to close Acme Speed App ?")
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes, new android.content.DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface arg0, int arg1)
                {
                    finish();
                }
            }).create().show();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
            .setTitle("Closing App!!!")
            .setMessage("Are you sure you want to close Acme Speed App ?")
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes, new android.content.DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface arg0, int arg1)
                {
                    finish();
                }
            }).create().show();
    }

    /**
     * The request code passed to requestPermissions to identify this permission request.
     */
    private final int permissionRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        listView = (ListView) findViewById(android.R.id.list);

        // When the permission is missing, both branches send the request and finish the activity.
        // They differ only in the toast shown when the system says a rationale is due, and the app
        // must be reopened after the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                Toast.makeText(this, "You have not allowed Acme App to work on your device, " +
                        "in case you still want to use it, open it again and click allow!!!",
                        Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
                finish();
            } else {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE}, permissionRequestCode);
                finish();
            }
        }

        // finish does not stop onCreate from running, so this second check returns early on
        // Android 6.0 and later before any TelephonyManager call that needs the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "You have not allowed Acme App to work on your device, " +
                        "in case you still want to use it, open it again and click allow!!!",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        // The empty-string prefix turns a null result into the text null; simOperator is read
        // without it.
        deviceId = "" + tm.getDeviceId();
        simSerial = "" + tm.getSimSerialNumber();
        subscriberId = "" + tm.getSubscriberId();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        simOperator = tm.getSimOperatorName();

        try {
            // Flag 0 asks for basic package info only. If the lookup fails, the version fields
            // keep their defaults of empty and 0.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent main = getIntent();
        if (main != null) {
            String mainEntry = main.getStringExtra("MainEntry");

            // The device check runs only when MainEntry is Y, which is the value the splash screen
            // sets.
            if (mainEntry != null) {
                if (mainEntry.equals("Y")) {
                    DeviceCheckTask load = new DeviceCheckTask(this);
                    load.execute();
                }
            }
        }

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.list_main_tasks, null, true);

        logoView = (ImageView) view.findViewById(R.id.imgTask);
        logoView.setImageResource(R.drawable.logo);

        ModuleListTask moduleLoad = new ModuleListTask(this);
        moduleLoad.execute();

        VersionCheckTask versionLoad = new VersionCheckTask(this);
        versionLoad.execute();

        listView = (ListView) findViewById(android.R.id.list);

        LayoutInflater mInflater = getLayoutInflater();
        ViewGroup headerView = (ViewGroup) mInflater.inflate(R.layout.list_header_main, listView, false);
        ViewGroup footerView = (ViewGroup) mInflater.inflate(R.layout.list_footer_main, listView, false);

        // Header and footer are added as non-selectable before any tap can happen, so the header
        // takes position 0 in the positions ModuleClickListener receives.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        listView.setOnItemClickListener(new ModuleClickListener(this));
    }

    ProgressDialog progressDialog;
    String label;
    ArrayList<HashMap<String, String>> items;
    String line;

    ArrayList menuItems;
    HashMap menuMap;
}
