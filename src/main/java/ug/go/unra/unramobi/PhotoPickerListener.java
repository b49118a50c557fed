/*
 * Handles a choice from a photo dialog by its label text. "Take Photo" starts the camera and
 * "Choose from Library" starts an image picker, each for a result under the activity's own request
 * code. "Cancel" dismisses the dialog.
 */
package ug.go.unra.unramobi;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PhotoPickerListener implements DialogInterface.OnClickListener {
    final InquiryCreateActivity activity;
    final CharSequence[] items;

    PhotoPickerListener(InquiryCreateActivity a, CharSequence[] i) {
        activity = a;
        items = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        // Labels are matched by exact text, so items must hold these strings. An index outside
        // items throws, and any other label does nothing.
        if (items[item].equals("Take Photo")) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, activity.takePhotoRequestCode);

        } else if (items[item].equals("Choose from Library")) {
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(
                    Intent.createChooser(intent, "Select File"),
                    activity.fileRequestCode);
        } else if (items[item].equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
