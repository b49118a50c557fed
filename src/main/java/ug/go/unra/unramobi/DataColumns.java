/*
 * Lists two contacts-provider email columns: the address data and the flag marking the primary
 * address.
 */
package ug.go.unra.unramobi;

import android.provider.ContactsContract;

interface DataColumns {
    public final String[] dataColumns =
            new String[] {
                    ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.CommonDataKinds.Email.IS_PRIMARY
            };
}
