/*
 * Fills the referee form with the row the user taps in the HRRefereesActivity list, copying that
 * row's values into the activity fields and the input views.
 */
package ug.go.unra.unramobi;

import android.view.View;
import android.widget.AdapterView;

class RefereeItemClickListener implements AdapterView.OnItemClickListener {
    final HRRefereesActivity activity;

    RefereeItemClickListener(final HRRefereesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long Id) {
        // position indexes itemList directly, so itemList must keep the adapter's row order; the
        // ids set here are the ones CreateRefereeTask later sends as UniqueId and UserId.
        activity.refereeId = activity.itemList.get(position).get("RefereeId");
        activity.applicantId = activity.itemList.get(position).get("UserId");

        activity.refereeName = activity.itemList.get(position).get("Name");
        activity.refereeTelephone = activity.itemList.get(position).get("Telephone");
        activity.emailAddress = activity.itemList.get(position).get("Email");
        activity.postalAddress = activity.itemList.get(position).get("PostalAddress");
        activity.employer = activity.itemList.get(position).get("Employer");
        activity.position = activity.itemList.get(position).get("Position");

        // Showing the form and hiding the add button puts the screen into edit mode for this
        // referee.
        activity.formScroll.setVisibility(View.VISIBLE);
        activity.addButton.setVisibility(View.GONE);

        activity.nameField.setText(activity.refereeName);
        activity.telephoneField.setText(activity.refereeTelephone);
        activity.emailField.setText(activity.emailAddress);
        activity.postalAddressField.setText(activity.postalAddress);
        activity.employerField.setText(activity.employer);
        activity.positionField.setText(activity.position);


    }
}
