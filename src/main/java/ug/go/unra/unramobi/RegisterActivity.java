/*
 * Registration screen. onCreate reads the device id and starts FetchDeviceTask. doRegister checks
 * the name, phone and email, URL-encodes them in place and starts SaveDeviceTask with this
 * activity. The registered flag, held as Y or N, controls back: once it is Y, back brings
 * MainActivity to the front; until then, back asks for confirmation and FinishAffinityListener
 * handles yes.
 */
package ug.go.unra.unramobi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RegisterActivity extends android.support.v7.app.AppCompatActivity {

    EditText nameField;
    EditText phoneField;
    EditText emailField;

    String deviceId = "", email = "", name = "", phone = "";
    String registered = "N";
    String result = "", message = "";

    ProgressDialog progressDialog;
    String line;

    ArrayList items;

    public void doRegister(View v) {
        try {
            name = nameField.getText().toString();
            phone = phoneField.getText().toString();
            email = emailField.getText().toString();

            // Checks stop at the first failure: first any blank field, then the email format, then
            // the phone format. Each failure shows a long toast and sends nothing.
            if (NetworkUtils.isNull(name) || NetworkUtils.isNull(phone) || NetworkUtils.isNull(email)) {
                Toast.makeText(getApplicationContext(), "Please enter your Name, Telephone No and Contact Email Address!!!", Toast.LENGTH_LONG).show();
            } else if (!NetworkUtils.isValidEmail(email)) {
                Toast.makeText(getApplicationContext(), "Please enter a valid Email Address!!!", Toast.LENGTH_LONG).show();
            } else if (!NetworkUtils.isValidPhoneNumber(phone)) {
                Toast.makeText(getApplicationContext(), "Please enter a valid Telephone Number!!!", Toast.LENGTH_LONG).show();
            } else {
                // When NetworkUtils.isNull reports deviceId as empty, the unencoded phone number
                // is used as deviceId.
                if (NetworkUtils.isNull(deviceId)) {
                    deviceId = phone;
                }

                // Values are encoded in place for the query string; for example, a space becomes
                // +.
                name = URLEncoder.encode(name, "utf-8");
                phone = URLEncoder.encode(phone, "utf-8");
                email = URLEncoder.encode(email, "utf-8");

                SaveDeviceTask task = new SaveDeviceTask(this);
                task.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (registered.equals("Y")) {
            Intent main = new Intent(this, MainActivity.class);
            // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new
            // one on top.
            main.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(main);
            finish();
        } else {
            new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit before registering? You will not be able to use this app!")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new FinishAffinityListener(this)).create().show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);

        nameField = (EditText) findViewById(R.id.txtName);
        phoneField = (EditText) findViewById(R.id.txtPhone);
        emailField = (EditText) findViewById(R.id.txtEmail);

        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        deviceId = "" + tm.getDeviceId();

        FetchDeviceTask task = new FetchDeviceTask(this);
        task.execute();
    }
}
