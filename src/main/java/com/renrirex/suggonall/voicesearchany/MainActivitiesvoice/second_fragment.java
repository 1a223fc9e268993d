/*
 * Shows a dialog of phone contacts whose display name contains the "link" argument. Picking one
 * looks that contact up again by name, matches the row by id and reads its phone number. If a
 * number is found, the name and number go to the hosting ResultActivity and the contact's card is
 * opened. Arguments must be set before the dialog is created, and the host activity must be a
 * ResultActivity.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.renrirex.suggonall.voicesearchany.R;

import java.util.ArrayList;

public class second_fragment extends DialogFragment {

    @Override

    public Dialog onCreateDialog(Bundle savedInstanceState) {

// Use the Builder class for convenient dialog construction




        String name = this.getArguments().getString("link","");

        // A missing "link" gives "", and the pattern "%%" then matches every contact.
        Cursor people = getListOfContactNames(name);
        ArrayList<String> persons = new ArrayList<>();
        final ArrayList<String> ids = new ArrayList<>();

        // On an empty cursor isAfterLast is true at once, so the loop is skipped and the dialog
        // has no items.
        people.moveToFirst();

        while (!people.isAfterLast()) {

            // Both columns are in the query's projection, so getColumnIndex finds them. Names and
            // ids are appended in step, keeping the same positions.
            persons.add(people.getString(people.getColumnIndex(ContactsContract.Data.DISPLAY_NAME)));
            ids.add(people.getString(people.getColumnIndex(ContactsContract.Contacts._ID)));

            people.moveToNext();

        }
        people.close();

        // Array positions match the dialog's item positions, so onClick's index selects the chosen
        // name and its contact id.
        final CharSequence[] names = persons.toArray(new String[persons.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Choose Contact").setItems(names, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                getContact(names[which].toString(), ids.get(which));



            }

        });

// Create the AlertDialog object and return it

        return builder.create();

    }



    /**
     * Substring match: the name is wrapped in %, so "ann" also finds "Joanna". A % or _ typed in
     * the name still acts as a wildcard.
     */
    public Cursor getListOfContactNames(String name) {

        ContentResolver cr = getActivity().getApplicationContext().getContentResolver();

        String PROJECTION[] = {ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME};

        String SELECTION = ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";

        String SELECTION_ARGS[] = {"%"+name+"%"};

        return cr.query(ContactsContract.Contacts.CONTENT_URI, PROJECTION, SELECTION, SELECTION_ARGS, null);

    }



    public void getContact(String name, String id) {


        // The filter URI matches by name and can return several contacts, for example two with the
        // same name. The id is used below to pick the right one.
        Uri lookupUri = Uri.withAppendedPath(

                ContactsContract.Contacts.CONTENT_FILTER_URI,

                name);

        // A null projection returns every column, including _ID, LOOKUP_KEY and DISPLAY_NAME.
        Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(lookupUri, null, null, null, null);






        String contactID = null;

        String lookupkey = null;

        String contactName = null;

        // Each pass overwrites the three values, so they always come from one row together: the
        // chosen contact's, or the last row if it is not among them.
        while (cursor.moveToNext()) {


            contactID = cursor.getString(cursor

                    .getColumnIndex(ContactsContract.Contacts._ID));

            lookupkey = cursor

                    .getString(cursor

                            .getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

            contactName = cursor

                    .getString(cursor

                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

            if (id.equals(contactID)) {

                break;

            }

        }

        cursor.close();

        // contactName stays null only when the filter query returned no rows.
        if (contactName == null) {

            Toast.makeText(getActivity(),"No Contact Found",Toast.LENGTH_LONG).show();

        } else {

            String phoneNumber = null;

            Cursor phones = getActivity().getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                    + " = ?", new String[]{contactID}, null);

            // For a contact with several numbers, each pass overwrites the last, so the final
            // row's number is used.
            while (phones.moveToNext()) {

                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            }

            phones.close();



            // A null number means the contact has no phone rows, so nothing is stored or opened.
            if (phoneNumber != null) {


                String nameAndNumber = contactName + " " + phoneNumber;

                Toast.makeText(getActivity(),"Contact: "+nameAndNumber,Toast.LENGTH_LONG).show();
                // The icon and the "b" tag are passed with the text to ResultActivity.AddData,
                // which requires that cast to succeed.
                Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.co);


                ((ResultActivity)getActivity()).AddData(nameAndNumber,icon,"b");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The contact's card is addressed by appending the chosen row's _ID to the
                // contacts URI.
                Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactID));
                intent.setData(contactUri);
                startActivity(intent);
            } else {

                // This toast differs from the one above, so the two failures can be told apart: no
                // phone number versus no matching contact.
                Toast.makeText(getActivity(),"No Contact Found1",Toast.LENGTH_LONG).show();

            }

        }

    }





}
