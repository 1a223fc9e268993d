/*
 * Drives MyService and NotificationReceiver through what MainActivity sets up, without waiting for
 * real alarms. The service is built from the intent MainActivity started, and alarm ticks are
 * replayed either as further start commands or by sending the broadcast PendingIntent. The local
 * hour is set through the JVM time zone, GPS locations are simulated, and weather requests go to a
 * local HTTP server through proxy properties. Results are read from the mySharedPreference file
 * and from the notifications posted under ids 9 and 789.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import standin.WeatherServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * One quote per weekday, indexed by Calendar.DAY_OF_WEEK minus one, so Sunday, which is 1,
     * reads index 0.
     */
    private static final String[] MORNING_QUOTES = {"Wake up with determination", "Start your day with a grateful heart",
            "You are the creator of your own destiny", "Life without a purpose is a languid", "Life smiles at you when you are happy",
            "The world is beautiful outside when there is stability inside", "Be willing to be a beginner every single morning"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private ServiceController<MyService> service;
    private List<ShadowAlarmManager.ScheduledAlarm> alarms;
    private HttpServer weather;

    @Before
    public void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // AsyncTasks then run at once on the calling thread, so their results are in place when a
        // test checks them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void restore() {
        // The time zone and proxy properties are JVM-wide, so they are restored after each test;
        // otherwise later tests would see a shifted hour or send HTTP to a stopped server.
        TimeZone.setDefault(zone);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (weather != null) {
            weather.stop(0);
        }
    }

    /** Sets the JVM's time zone so that the local hour is the given one. */
    private static void atHour(int hour) {
        // offset lies in 0 to 23 and is then moved into -11 to 12. For example, hour 22 at 03 UTC
        // gives 19, then -5, and UTC-5 shows 22 at that moment.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
    }

    /** Opens the main screen, which starts MyService and sets the hourly alarms. */
    private void openApp() {
        AppFlow.openMain();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        // Creates the one service instance that later ticks reuse, with flags 0 and start id 1.
        service = Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        // Exactly two alarms are expected: one for MyService and one for NotificationReceiver.
        assertEquals(2, alarms.size());
    }

    /** The hourly alarm that MainActivity set for the given part. */
    private PendingIntent alarmFor(Class<?> target) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (target.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
                return alarm.operation;
            }
        }
        throw new AssertionError("no alarm for " + target);
    }

    /** What the hourly alarm sends to MyService: one more start command. */
    private void alarmStartsService() {
        assertNotNull(alarmFor(MyService.class));
        // The alarm's PendingIntent is not fired; its effect is reproduced as start command 2 on
        // the instance created in openApp.
        service.startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void alarmBroadcasts() throws Exception {
        // The broadcast PendingIntent is actually sent, and idling the looper delivers it to
        // NotificationReceiver.
        alarmFor(NotificationReceiver.class).send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("mySharedPreference", Context.MODE_PRIVATE);
    }

    private Notification notification(int id) {
        // Returns null when nothing is posted under that id, which the once-only checks rely on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** On API 26 and above the system shows a notification only on a channel that exists. */
    private void assertChannelExists(Notification notification) {
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void foregroundNotificationHasAnIconAndAChannel() {
        atHour(11);
        openApp();
        Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(foreground.getSmallIcon());
        assertChannelExists(foreground);
    }

    @Test
    public void fixesAddDistanceKeepMaxSpeedAndAverageNonzeroSpeeds() {
        atHour(11);
        openApp();
        // First location at speed 0: the position is stored and maxSpeed starts at "0".
        AppFlow.fix(12.9716, 77.5946, 0);
        assertEquals("12.9716", prefs().getString("lat", null));
        assertEquals("0", prefs().getString("maxSpeed", null));

        // 0.009 degrees of latitude further north is about 1.0 km, and a speed of 5 m/s times 3.6
        // gives the stored 18.0 km/h.
        AppFlow.fix(12.9806, 77.5946, 5);
        alarmStartsService();
        assertEquals(1.0, Double.parseDouble(prefs().getString("distance", null)), 0.01);
        assertEquals("18.0", prefs().getString("maxSpeed", null));
        assertEquals("9.0", prefs().getString("avgSpeed", null));

        // Another 0.009 degrees at speed 0 brings the distance to about 2.0 km, while maxSpeed and
        // avgSpeed keep their values.
        AppFlow.fix(12.9896, 77.5946, 0);
        alarmStartsService();
        assertEquals(2.0, Double.parseDouble(prefs().getString("distance", null)), 0.02);
        assertEquals("18.0", prefs().getString("maxSpeed", null));
        assertEquals("9.0", prefs().getString("avgSpeed", null));
    }

    @Test
    public void eveningSummaryPostsArchivesAndResetsTheDay() {
        // At hour 22, the start command after these locations posts notification 9 with the day's
        // summary.
        atHour(22);
        openApp();
        AppFlow.fix(12.9716, 77.5946, 0);
        AppFlow.fix(12.9806, 77.5946, 5);
        alarmStartsService();

        Notification summary = notification(9);
        assertEquals("Today Distance Travelled", summary.extras.getString(Notification.EXTRA_TITLE));
        assertChannelExists(summary);
        // The day's figures move to keys ending in 1, totalCount becomes 1, and distance and lat
        // go back to "0".
        assertEquals(prefs().getString("distance1", null) + "km", summary.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1.0, Double.parseDouble(prefs().getString("distance1", null)), 0.01);
        assertEquals("18.0", prefs().getString("maxSpeed1", null));
        assertEquals(1, prefs().getInt("totalCount", 0));
        assertEquals("0", prefs().getString("distance", null));
        assertEquals("0", prefs().getString("lat", null));
    }

    /** Weather keeps its URL: the JVM's proxy settings send its requests to the stand-in. */
    private void openAppAfternoonWithWeatherStandIn() throws Exception {
        atHour(13);
        // Port 0 lets the system choose a free port, which is then read back for the proxy
        // setting.
        weather = WeatherServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(weather.getAddress().getPort()));
        openApp();
    }

    @Test
    public void greetingCarriesTheTemperatureOfTheNearestStation() throws Exception {
        openAppAfternoonWithWeatherStandIn();
        // Hour 13 yields "Good Afternoon", and the temperature text comes from the local server's
        // answer for this position.
        AppFlow.fix(51.5, -0.12, 0);

        Notification greeting = notification(9);
        assertEquals("Good Afternoon", greeting.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Current Temperature: 12°", greeting.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void noGreetingWhenTheWeatherServiceRefusesThePlace() throws Exception {
        openAppAfternoonWithWeatherStandIn();
        // A NaN latitude gets no usable weather answer, and then nothing is posted under id 9.
        AppFlow.fix(Double.NaN, -0.12, 0);

        assertNull(notification(9));
    }

    @Test
    public void fastFixAsksWhetherDrivingAndYesOpensMainActivity() {
        atHour(11);
        ShadowSettings.setCanDrawOverlays(true);
        openApp();
        // 10 m/s is 36 km/h; with the overlay permission granted, this location brings up the
        // driving question.
        AppFlow.fix(12.9716, 77.5946, 10);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are your driving?", shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, MyService.speedFlag);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fastFixWithoutTheOverlayPermissionAsksNothing() {
        atHour(11);
        openApp();
        // Same location as above, but canDrawOverlays is left false, so no dialog is built.
        AppFlow.fix(12.9716, 77.5946, 10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void morningQuoteIsPostedOncePerMorning() throws Exception {
        atHour(9);
        openApp();
        alarmBroadcasts();
        Notification quote = notification(789);
        assertEquals("Good Morning", quote.extras.getString(Notification.EXTRA_TITLE));
        // Calendar uses the default zone that atHour set, so the weekday is the local one at the
        // shifted hour.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        assertEquals(MORNING_QUOTES[day - 1], quote.extras.getString(Notification.EXTRA_TEXT));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The first quote has been cancelled, and a second broadcast in the same morning posts
        // nothing under 789.
        alarmBroadcasts();
        assertNull(notification(789));
    }

    @Test
    public void nightQuoteIsPostedOncePerNight() throws Exception {
        atHour(23);
        openApp();
        alarmBroadcasts();
        assertEquals("Good Night", notification(789).extras.getString(Notification.EXTRA_TITLE));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Same check for the night: hour 23 gives "Good Night" only once.
        alarmBroadcasts();
        assertNull(notification(789));
    }
}
