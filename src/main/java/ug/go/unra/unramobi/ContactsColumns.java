/*
 * Lists the columns read from contact email rows: the address itself and whether it is the primary
 * one.
 */
package ug.go.unra.unramobi;

import android.provider.ContactsContract;

interface ContactsColumns {
    // The columns read from the contacts' email data.
    String[] dataProjection = {
            ContactsContract.CommonDataKinds.Email.DATA,
            ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
    };

}
