/*
 * Test helpers that move through the app as a user would. open sets an activity up and drains the
 * main looper, and next picks up the activity the previous screen asked to start and opens it with
 * that exact intent. click, speak, pick and fix simulate taps, a recogniser answer, list choices
 * and GPS locations. Each helper idles the main looper afterwards, so posted work has run before
 * the caller checks anything.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Walks the app as a user does: from the start screen, through the screens it opens. */
class AppFlow {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen that the last action on this one opened, started with the intent it sent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The started intent is taken from the from-screen's queue, and any further queued starts
        // are cleared, so a later next call on the same screen cannot pick up an old one. The
        // target is built from this same intent, so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        shadowOf(from).clearNextStartedActivities();
        return open(screen, intent);
    }

    static MainActivity openMain() {
        GetReadyActivity start = open(GetReadyActivity.class, null);
        click(start, "Start");
        return next(start, MainActivity.class);
    }

    /** Speaks the text on the main screen: the recogniser answers with it as its first result. */
    static ResultActivity speak(MainActivity main, String text) {
        click(main, "Speak");
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        // The second alternative, the text with an s added, must be ignored, so the result screen
        // should receive only the first.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text, text + "s"))));
        return next(main, ResultActivity.class);
    }

    static void click(Activity activity, String label) {
        find(activity.getWindow().getDecorView(), label).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first TextView, Button included, whose text equals the
     * label. contentEquals compares characters, so styled text matches too. Returns null when
     * nothing matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A location fix from the GPS provider, as the device reports one now. */
    static void fix(double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        // Stamped with the current time, so it is newer than any earlier location.
        location.setTime(System.currentTimeMillis());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the list item that shows the label. */
    static void pick(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }
}
