/*
 * Robolectric tests of GetReadyActivity, the start screen, each opened through AppFlow.open. They
 * check four things: the permission request, that the banner is hidden once the stub ad view
 * reports its error, that the Start button leads to MainActivity, and that a back press opens a
 * rate dialog. The pressBack helper sends that back press and hands the dialog to the last two
 * tests, whose dialog items start store intents.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.renrirex.suggonall.voicesearchany.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void asksForPermissionsAndHidesBannerAfterAdError() {
        GetReadyActivity start = AppFlow.open(GetReadyActivity.class, null);

        // assertArrayEquals compares element by element, so the app must request exactly these
        // four permissions in this order.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
        // The stub AdView only ever reports onError, so the banner can only be checked in its
        // failed state. It must be GONE, which frees its layout space, and not merely INVISIBLE.
        assertEquals(View.GONE, start.findViewById(R.id.banner_container).getVisibility());
    }

    @Test
    public void startButtonOpensMainActivity() {
        GetReadyActivity start = AppFlow.open(GetReadyActivity.class, null);
        AppFlow.click(start, "Start");
        AppFlow.next(start, MainActivity.class);
    }

    @Test
    public void backOpensRateDialogThatCancelCloses() {
        Dialog dialog = pressBack(AppFlow.open(GetReadyActivity.class, null));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.cancelTxt).performClick();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateOpensOwnStoreListingAndAdOpensItsPackage() {
        GetReadyActivity start = AppFlow.open(GetReadyActivity.class, null);
        Dialog dialog = pressBack(start);

        dialog.findViewById(R.id.feedback_Txt).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the call below
        // sees the ad item's intent rather than this one again.
        assertEquals("market://details?id=com.renrirex.suggonall.voicesearchany", shadowOf(start).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.ads1).performClick();
        assertEquals("market://details?id=com.routefinder.traffic.navigation_map1", shadowOf(start).getNextStartedActivity().getDataString());
    }

    private static Dialog pressBack(GetReadyActivity start) {
        // Both the down and the up event are sent because Activity acts on a back press only when
        // the key is released after a tracked press.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs whatever the back press posted to the main thread, so the dialog is shown before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The back press must not close the screen; the dialog takes the place of the default
        // exit.
        assertFalse(start.isFinishing());
        return ShadowDialog.getLatestDialog();
    }
}
