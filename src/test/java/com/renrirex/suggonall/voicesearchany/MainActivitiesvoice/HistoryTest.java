/*
 * Saves records the way ResultActivity does, opens History from the main screen, and checks its
 * list, the action each flag repeats on a tap, and its Delete All menu. Records are written
 * through ResultActivity.AddData, so they get real PNG icons. History is always given one second
 * of looper time after opening, because its list only gets an adapter after that delay.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renrirex.suggonall.voicesearchany.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity main;

    @Before
    public void openMain() {
        // History lists the installed apps in an AsyncTask: run it at once rather than on a thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        main = AppFlow.openMain();
    }

    /** Saves records as the result screen does, each a text and its flag. */
    private void save(String... textsAndFlags) {
        // Speaking the first text only serves to open a ResultActivity; every record, that one
        // included, is then saved directly. Arguments come in text-flag pairs saved in order, so
        // the first pair is list position 0.
        ResultActivity result = AppFlow.speak(main, textsAndFlags[0]);
        for (int i = 0; i < textsAndFlags.length; i += 2) {
            result.AddData(textsAndFlags[i], BitmapFactory.decodeResource(result.getResources(), R.drawable.co), textsAndFlags[i + 1]);
        }
    }

    private History openHistory() {
        AppFlow.click(main, "History");
        History history = AppFlow.next(main, History.class);
        // One second of main-looper time passes, which is long enough for the delayed list to be
        // filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return history;
    }

    private static void tap(History history, int position) {
        ListView list = history.findViewById(R.id.list1);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedRecordsShowOneSecondAfterOpening() {
        save("cats", "a", "dogs", "g");
        AppFlow.click(main, "History");
        History history = AppFlow.next(main, History.class);
        ListView list = history.findViewById(R.id.list1);
        // Before that second passes, the list has no adapter at all.
        assertNull(list.getAdapter());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second save, because records are listed oldest first.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("dogs", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
        // The tv message is hidden once records exist; with none it is visible, as the next test
        // shows.
        assertEquals(View.GONE, history.findViewById(R.id.tv).getVisibility());
    }

    @Test
    public void emptyHistoryShowsItsMessage() {
        History history = openHistory();
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv).getVisibility());
    }

    @Test
    public void tapRepeatsTheSearchOfItsFlag() {
        save("cats", "a");
        History history = openHistory();
        tap(history, 0);
        // Flag "a" is list position 0, so the first search URL is used, with cats in place of %s.
        assertEquals("https://www.google.com/search?q=cats", shadowOf(history).getNextStartedActivity().getDataString());
    }

    @Test
    public void openAppTapLaunchesTheAppWithThatLabelOrSaysNotFound() {
        // The first text matches this app's own label ignoring case, so its launcher,
        // GetReadyActivity, starts; the second matches no installed app.
        save("VOICE search", "t", "no such app", "t");
        History history = openHistory();

        tap(history, 0);
        assertEquals(GetReadyActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
        tap(history, 1);
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyTapQueriesAroundTheFixOrZeroWithoutOne() {
        save("cafe", "v");
        History history = openHistory();
        tap(history, 0);
        // No location is available yet, so the query falls back to 0.0,0.0.
        assertEquals("geo:0.0,0.0?q=cafe", shadowOf(history).getNextStartedActivity().getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppFlow.fix(12.5, 77.1, 0);
        // A newly opened History builds a new tracker, which finds the simulated location as the
        // last known one.
        history = openHistory();
        tap(history, 0);
        assertEquals("geo:12.5,77.1?q=cafe", shadowOf(history).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactTapLooksTheTextUp() {
        VoiceSearchTest.addContacts("Ann Lee", "555 0101");
        save("Ann Lee", "b", "Zed", "b");
        History history = openHistory();

        // Only the first saved text matches a contact: its tap toasts the name and number and
        // opens that contact's URI, while the other gets No Contact Found.
        tap(history, 0);
        assertEquals("Contact: Ann Lee 555 0101", ShadowToast.getTextOfLatestToast());
        assertEquals("content://com.android.contacts/contacts/1", shadowOf(history).getNextStartedActivity().getDataString());
        tap(history, 1);
        assertEquals("No Contact Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAllEmptiesTheTableOrSaysThereIsNone() {
        save("cats", "a");
        History history = openHistory();
        deleteAll(history);
        assertEquals(0, new DatabaseHelper(history).getAllContacts().size());
        assertEquals("Deleted Whole Record!", ShadowToast.getTextOfLatestToast());

        // The second deletion runs on the emptied table and is answered with a different toast.
        deleteAll(openHistory());
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
    }

    private static void deleteAll(History history) {
        // The PopupMenu serves only as a source of an empty Menu for History to fill; it is never
        // shown.
        PopupMenu popup = new PopupMenu(history, null);
        history.onCreateOptionsMenu(popup.getMenu());
        assertEquals("Delete All", popup.getMenu().getItem(0).getTitle().toString());
        history.onOptionsItemSelected(popup.getMenu().getItem(0));
    }
}
