package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.suggonall.voicesearchany.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ContactsProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {

    @Test
    public void spokenTextIsShownAndGoogleSavesAndSearchesIt() {
        ResultActivity result = AppFlow.speak(AppFlow.openMain(), "cats");
        assertEquals("cats", ((TextView) result.findViewById(R.id.text)).getText().toString());

        AppFlow.pick((ListView) result.findViewById(R.id.choices), "Google");

        List<Contact> saved = new DatabaseHelper(result).getAllContacts();
        // Exactly one row saved, with flag "a"; the Contact test below expects "b" for its row.
        assertEquals(1, saved.size());
        assertEquals("cats", saved.get(0).getFName());
        assertEquals("a", saved.get(0).getFlag());
        assertEquals("https://www.google.com/search?q=cats", shadowOf(result).getNextStartedActivity().getDataString());
    }

    @Test
    public void cancelledSpeechOpensNothingAndMissingRecogniserIsToasted() {
        MainActivity main = AppFlow.openMain();
        AppFlow.click(main, "Speak");
        Intent request = shadowOf(main).getNextStartedActivity();
        // A cancelled recogniser result with no data must start nothing further.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // With activity checking on, startActivity throws when no activity resolves the intent, so
        // this second Speak click takes the no-recogniser path that shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppFlow.click(main, "Speak");
        assertEquals("Speech input is not available on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactChoiceListsMatchesAndSavesThePickedOne() {
        addContacts("Ann Lee", "555 0101", "Joanne Roe", "555 0102");
        ResultActivity result = AppFlow.speak(AppFlow.openMain(), "ann");

        AppFlow.pick((ListView) result.findViewById(R.id.choices), "Contact");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected items are in insertion order and include Joanne Roe, whose name holds "ann"
        // only inside a word.
        assertArrayEquals(new CharSequence[]{"Ann Lee", "Joanne Roe"}, shadowOf(dialog).getItems());
        shadowOf(dialog).clickOnItem(0);

        assertEquals("Contact: Ann Lee 555 0101", ShadowToast.getTextOfLatestToast());
        List<Contact> saved = new DatabaseHelper(result).getAllContacts();
        assertEquals("Ann Lee 555 0101", saved.get(0).getFName());
        assertEquals("b", saved.get(0).getFlag());
        byte[] icon = saved.get(0).getImage();
        // The saved icon must decode to a bitmap at least 25 by 25 pixels for this pixel read to
        // work.
        assertEquals(0xff2e9d4a, BitmapFactory.decodeByteArray(icon, 0, icon.length).getPixel(24, 24));
        assertEquals("content://com.android.contacts/contacts/1", shadowOf(result).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactChoiceShowsThePickedContactWhenOthersShareOrStartWithItsName() {
        // Three contacts with ids 1, 2 and 3. A lookup by the name "Ann" would also hit contact 1,
        // and as a prefix contact 3, so picking item 1 only passes if the app keeps the picked row
        // itself, id 2 with number 555 0101.
        addContacts("Ann", "555 0100", "Ann", "555 0101", "Ann Lee", "555 0102");
        ResultActivity result = AppFlow.speak(AppFlow.openMain(), "ann");

        AppFlow.pick((ListView) result.findViewById(R.id.choices), "Contact");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("Contact: Ann 555 0101", ShadowToast.getTextOfLatestToast());
        assertEquals("content://com.android.contacts/contacts/2", shadowOf(result).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactChoiceListsNoNamesWhenNobodyMatches() {
        addContacts("Ann Lee", "555 0101");
        ResultActivity result = AppFlow.speak(AppFlow.openMain(), "zed");

        AppFlow.pick((ListView) result.findViewById(R.id.choices), "Contact");

        // The dialog is still shown when nothing matches, with an empty item list.
        assertEquals(0, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    /** Registers the contacts stand-in and fills it with each name followed by its number. */
    static void addContacts(String... namesAndNumbers) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Arguments come in name and number pairs; an odd count fails with an index error at i +
        // 1.
        for (int i = 0; i < namesAndNumbers.length; i += 2) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.Contacts.DISPLAY_NAME, namesAndNumbers[i]);
            Uri uri = resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact);
            ContentValues phone = new ContentValues();
            phone.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContentUris.parseId(uri));
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, namesAndNumbers[i + 1]);
            resolver.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone);
        }
    }
}
