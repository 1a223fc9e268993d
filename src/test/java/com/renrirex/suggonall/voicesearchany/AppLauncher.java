/*
 * Finds the launcher activity through the package manager instead of naming it. It then starts
 * that activity with the intent a launcher would send, lets queued main-thread work finish, and
 * prints the screen's title followed by its visible view tree, indented one level per depth.
 */
package com.renrirex.suggonall.voicesearchany;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ContactsProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as a launcher does: resolves the manifest's
 * MAIN/LAUNCHER activity, starts it, and prints what its screen shows. Not a test: run it with
 * mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers ContactsProvider under the contacts authority, so any contact query the screen
        // makes gets an answer.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // FLAG_ACTIVITY_NEW_TASK matches how a launcher starts an app from outside any task.
        Intent start = new Intent(main).setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), start).setup().get();
        shadowOf(app.getMainLooper()).idle();
        System.out.println("Screen: " + launcher.activityInfo.name + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints depth first, one line per view: the class name, the resource entry name when the id
     * is above zero (views without an id have -1), and the text of any TextView, Buttons included.
     * A view that is not VISIBLE is skipped along with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
