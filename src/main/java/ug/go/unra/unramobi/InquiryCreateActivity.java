/*
 * Composes an inquiry with an optional photo and lists the inquiries already sent. onCreate reads
 * the owner's name, phone and e-mail from GlobalClass and the device id from TelephonyManager,
 * then starts InquiryListTask with this activity. goToAttachPhoto offers camera, library or cancel
 * through PhotoPickerListener, and the chosen picture comes back in onActivityResult as photoUri.
 * goToSendInquiry copies the typed message into inquiryMessage and starts InquiryCreateTask.
 */
package ug.go.unra.unramobi;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

public class InquiryCreateActivity extends ListActivity {

    EditText messageField;

    String deviceId = "";
    String inquiryMessage;
    String ownerName, ownerPhone, emailAddress, line;
    String result, message;
    String savedFlag = "N";
    String inquiriesFound = "N";
    Uri photoUri;

    /**
     * onActivityResult tells the two photo sources apart by these codes; results that carry any
     * other code are ignored.
     */
    final int takePhotoRequestCode = 1;
    final int fileRequestCode = 2;

    ArrayList<HashMap<String, String>> items;
    ProgressDialog progressDialog;

    public void goToAttachPhoto(View v) {
        final CharSequence[] photoItems = {"Take Photo", "Choose from Library", "Cancel"};

        new AlertDialog.Builder(this)
            .setTitle("Add Photo!")
            .setItems(photoItems, new PhotoPickerListener(this, photoItems))
            .create().show();
    }

    public void goToSendInquiry(View v) {
        // The message is read when the button is tapped, so the task gets the text as it stands at
        // that moment.
        inquiryMessage = messageField.getText().toString();

        InquiryCreateTask task = new InquiryCreateTask(this);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result without data leaves photoUri as it was, so a photo attached
        // earlier stays attached.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == takePhotoRequestCode) {
                // The camera hands back a thumbnail; it is stored in the gallery to get a Uri for the e-mail
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), photo, "Inquiry", null);
                // insertImage returns null when storing fails, and then the earlier photoUri is
                // kept.
                if (path != null) {
                    photoUri = Uri.parse(path);
                }
            } else if (requestCode == fileRequestCode) {
                photoUri = data.getData();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inquiry_create);

        messageField = (EditText) findViewById(R.id.txtInquiry);

        GlobalClass globalClass = (GlobalClass) getApplicationContext();
        ownerName = globalClass.getOwnerName();
        ownerPhone = globalClass.getOwnerPhone();
        emailAddress = globalClass.getEmail();

        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        deviceId = "" + tm.getDeviceId();

        InquiryListTask task = new InquiryListTask(this);
        task.execute();
    }
}
