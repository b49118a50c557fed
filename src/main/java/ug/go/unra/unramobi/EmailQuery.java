package ug.go.unra.unramobi;

import android.provider.ContactsContract;

/*
     Represents a row in the result set to represent the user contact
*/
interface EmailQuery {

    /*
    Representing the results returned from the user's contact data query
    */
    String[] DATA_PROJECTION = new String[]{
            ContactsContract.Contacts.Data.DATA1,
            ContactsContract.Contacts.Data.IS_PRIMARY,
    };
}
