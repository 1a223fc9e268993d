/*
 * Keeps a sticky service that, on each start, folds a location fix into a day's trip stats and, by
 * the local hour, posts either a greeting with the current temperature or a nightly distance
 * summary. The stats are stored as strings in shared preferences. onStartCommand first goes to the
 * foreground on API 26 and above, then registers a location callback that updates the stored lat,
 * lon, distance, maxSpeed and avgSpeed and may raise a driving prompt above 20 km/h. It next picks
 * an hour slot, using the morning, afternoon, evening and night booleans so each slot fires once,
 * and sets flag. A flag of 1 starts a second location lookup that feeds a weather task whose
 * result is posted; a flag of 2, set only inside the first callback, archives the day's stats
 * under numbered keys and resets them to "0".
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.renrirex.suggonall.voicesearchany.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyService extends Service {


    /**
     * Rebuilt each time a notification is posted; these fields hold only the most recently built
     * pair.
     */
    PendingIntent pendingIntent;
    Notification notification;
    /**
     * Held so the weather task started in the second location callback stays reachable from the
     * service instance.
     */
    Weather.WeatherTask asyncTask;
    /**
     * Decision for the current start: 0 posts nothing, 1 posts the weather greeting, 2 archives
     * the day's travel stats. Only the slot branches assign it, so at hours outside every slot it
     * keeps the value from the previous start.
     */
    int flag = 0;
    int lastFlag = 0;
    /**
     * Static, so the values outlive this instance: speedFlag becomes 1 when the driving prompt is
     * confirmed, and weatherFlag becomes 1 when the weather location arrives.
     */
    static int speedFlag = 0, weatherFlag = 0;
    double latitude = 0.0, longitude = 0.0;
    private NotificationManager notificationManager;
    /**
     * Coordinates last handed to the weather task; the lat and lon strings declared inside the
     * callbacks are separate locals read from preferences.
     */
    static double lat = 0.0, lon = 0.0;
    /**
     * The foreground notification uses id 15, while the weather and distance notifications share
     * id 9, so those two replace each other but never the foreground one.
     */
    private static int NOTIFICATION_ID = 15;
    /**
     * Title of the weather notification, set by the hour-slot branches; the weather result reads
     * it only when it arrives, so it shows whichever slot ran last.
     */
    String message = "";

    /**
     * Started-only service: binding is not supported, so binders get no IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The same private preference file is read and written by NotificationReceiver, which also
        // checks and flips the morning, afternoon, evening and night booleans, so a slot marked by
        // either component suppresses the other's greeting.
        final SharedPreferences prefs = getSharedPreferences("mySharedPreference", MODE_PRIVATE);
        final SharedPreferences.Editor editor = getSharedPreferences("mySharedPreference", MODE_PRIVATE).edit();
        // On API 26 and above, the service goes to the foreground before any other work, with a
        // blank notification on a low-importance channel of its own.
        if(Build.VERSION.SDK_INT>=26){
            // Request code 0 with FLAG_UPDATE_CURRENT makes every PendingIntent built here for
            // MainActivity the same token, updated in place.
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // An existing channel with this id keeps its current importance, so re-creating it on
            // every start changes nothing after the first time.
            notificationManager.createNotificationChannel(new NotificationChannel("channel15", "channel15", NotificationManager.IMPORTANCE_LOW));
            notification = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.mipmap.ic_launcher).setChannelId("channel15").build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            // Set the LED color scheme
            notification.ledARGB = 0xffffa500;
            notification.ledOffMS = 1000;
            notification.ledOnMS = 800;
            startForeground(NOTIFICATION_ID,notification);

        }
        // Any exception while setting up the location request is swallowed, so the hour-slot logic
        // below still runs.
        try {
            // Receives a fix and merges it into the running trip stats, then checks the speed for
            // the driving prompt.
            MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
                @Override
                public void gotLocation(Location location) {

                    // Stored values are strings: a missing key gives null, and "0" marks the state
                    // left by the nightly reset.
                    String lat = prefs.getString("lat", null);
                    String lon = prefs.getString("lon", null);
                    String distance = prefs.getString("distance", null);
                    String maxSpeed = prefs.getString("maxSpeed", null);
                    String avgSpeed = prefs.getString("avgSpeed", null);
                    Double distance1 = 0.0, maxSpeed1 = 0.0, avgSpeed1 = 0.0;
                    // Stats accumulate only when a previous point exists and both it and the new
                    // fix are non-zero; otherwise the else branch just seeds the starting point
                    // and the speed keys.
                    if ((lat != null) && (lon != null) && (Double.parseDouble(lat) != 0.0) && (Double.parseDouble(lon) != 0.0) && (location.getLatitude()!=0.0) && (location.getLongitude()!=0.0)) {

                        // A fix identical to the previous point writes nothing, so a stationary
                        // device adds no distance, leaves the speeds alone and also skips the
                        // night-slot check below.
                        if ((Double.parseDouble(lat) != 0.0) && (Double.parseDouble(lon) != 0.0) && ((Double.parseDouble(lat) != location.getLatitude()) || (Double.parseDouble(lon) != location.getLongitude()))) {
                            if (distance != null) {
                                // Adds the leg to the stored total; for example, a stored "2.5"
                                // and points 1.2 km apart give 3.7.
                                distance1 = Double.parseDouble(distance) + getDistanceFromLatLonInKm(Double.parseDouble(lat), Double.parseDouble(lon), location.getLatitude(), location.getLongitude());
                            } else {
                                if ((Double.parseDouble(lat) != 0.0) && (Double.parseDouble(lon) != 0.0)) {
                                    distance1 = getDistanceFromLatLonInKm(Double.parseDouble(lat), Double.parseDouble(lon), location.getLatitude(), location.getLongitude());
                                }
                            }

                            if (maxSpeed != null) {
                                // getSpeed() is in m/s, and multiplying by 3.6 gives km/h; for
                                // example, 10 m/s becomes 36 km/h, which replaces a stored maximum
                                // of 30.
                                if (Double.parseDouble(maxSpeed) < (location.getSpeed() * 3.6)) {
                                    maxSpeed1 = location.getSpeed() * 3.6;
                                } else {
                                    maxSpeed1 = Double.parseDouble(maxSpeed);
                                }
                            } else {
                                maxSpeed1 = location.getSpeed() * 3.6;
                            }

                            // A running halving rather than a mean over all samples: each non-zero
                            // reading is averaged with the stored value, so recent readings weigh
                            // most. For example, stored 40 and reading 60 give 50, then a reading
                            // of 20 gives 35. Zero readings leave the average unchanged.
                            if (avgSpeed != null) {
                                if ((location.getSpeed() * 3.6 != 0)) {

                                    avgSpeed1 = (Double.parseDouble(avgSpeed) + (location.getSpeed() * 3.6)) / 2.0;
                                } else {
                                    avgSpeed1 = Double.parseDouble(avgSpeed);
                                }
                            } else {
                                avgSpeed1 = (location.getSpeed() * 3.6);
                            }
                            // The current fix becomes the previous point that the next callback
                            // measures from.
                            editor.putString("lat", "" + location.getLatitude()).apply();
                            editor.putString("lon", "" + location.getLongitude()).apply();
                            editor.putString("distance", "" + distance1).apply();
                            editor.putString("maxSpeed", "" + maxSpeed1).apply();
                            editor.putString("avgSpeed", "" + avgSpeed1).apply();
                            editor.commit();
                            Date date = new Date();
                            // Date.getHours uses the device's local time zone; hours 21 to 23 form
                            // the night slot.
                            int hours = date.getHours();
                            if (((hours >= 21) && (hours <= 23))) {
                                // The night boolean makes the summary fire once per night: the
                                // first qualifying fix sets flag 2 and marks night, and later
                                // fixes set flag 0 until a morning, afternoon or evening branch
                                // clears it.
                                boolean night = prefs.getBoolean("night", false);
                                if (Boolean.valueOf(night) == false) {
                                    flag = 2;
                                    editor.putBoolean("night", true).apply();
                                    editor.putBoolean("morning", false).apply();
                                    editor.putBoolean("afternoon", false).apply();
                                    editor.putBoolean("evening", false).apply();
                                } else {
                                    flag = 0;
                                }
                                message = "Good Night";
                            }
                        }
                    } else {
                        // Reached on the first fix after a start or a reset, or on a zero fix; a
                        // non-zero fix is stored as the starting point for the next callback.
                        Log.e("location", "" + location.getLatitude());
                        if((location.getLatitude()!=0.0)&&(location.getLongitude()!=0.0)) {
                            editor.putString("lat", "" + location.getLatitude()).apply();
                            editor.putString("lon", "" + location.getLongitude()).apply();
                            // A missing maximum is seeded as "0" rather than the current speed; an
                            // existing maximum only rises when the reading exceeds it.
                            if(maxSpeed!=null)
                            {
                                if (Double.parseDouble(maxSpeed) < (location.getSpeed() * 3.6)) {
                                    editor.putString("maxSpeed", "" + (location.getSpeed() * 3.6)).apply();
                                }
                            }
                            else
                            {
                                editor.putString("maxSpeed", "0").apply();
                            }
                            if(avgSpeed!=null)
                            {
                                // A stored average of "0", as left by the nightly reset, is not
                                // updated here; averaging resumes in the accumulating branch on
                                // the next moving fix.
                                if ((Double.parseDouble(avgSpeed)!=0.0)) {
                                    if ((location.getSpeed() * 3.6 != 0)) {
                                        editor.putString("avgSpeed", "" + (Double.parseDouble(avgSpeed) + (location.getSpeed() * 3.6)) / 2.0).apply();
                                    }
                                }
                            }
                            else
                            {
                                editor.putString("avgSpeed", "0").apply();
                            }
                        }
                    }

                    if((location.getLatitude()!=0.0)&&(location.getLongitude()!=0.0)) {
                        // Above 20 km/h (about 5.6 m/s) the service asks whether the user is
                        // driving.
                        if (location.getSpeed() * 3.6 > 20) {
                            // Wake the screen before showing the driving prompt
                            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired,
                            // and ON_AFTER_RELEASE keeps it lit a little longer after release, so
                            // the immediate release still leaves the screen on for the dialog.
                            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                                    | PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK, "MyWakeLock");
                            wakeLock.acquire();

                            wakeLock.release();

                            // Built on the application context, so it can only appear through the
                            // system window types set below.
                            final AlertDialog alertDialog = new AlertDialog.Builder(getApplicationContext())
                                    .setTitle("Are your driving?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Yes sets speedFlag to 1 and opens MainActivity;
                                            // FLAG_ACTIVITY_NEW_TASK is needed because a service
                                            // has no task of its own to start an activity in.
                                            speedFlag=1;
                                            startActivity(new Intent(getApplicationContext(),MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        }
                                    })
                                    .setNegativeButton("No", null)
                                    .create();

                            Window window = alertDialog.getWindow();
                            WindowManager.LayoutParams wlp = window.getAttributes();

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(wlp);
                            // 280 dp converted to pixels for this screen; for example, at density
                            // 3.0 the width becomes 840 px.
                            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, getResources().getDisplayMetrics());
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                            // The checks run in this order, so API 26 and above end with
                            // TYPE_APPLICATION_OVERLAY, API 23 to 25 with TYPE_TOAST, and below 23
                            // with TYPE_SYSTEM_ALERT.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
                            }
                            if(Build.VERSION.SDK_INT>=26)
                            {
                                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                            }
                            if (android.os.Build.VERSION.SDK_INT < 23) {
                                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            }
                            // From API 26 the overlay window needs the "display over other apps"
                            // permission, without which show() throws; the prompt is then skipped.
                            if ((Build.VERSION.SDK_INT < 26) || Settings.canDrawOverlays(getApplicationContext())) {
                                alertDialog.show();
                            }
                        }
                    }
                }
            };
            MyLocation myLocation = new MyLocation();
            // getLocation gets the service as its context and hands each fix to the callback
            // above.
            myLocation.getLocation(this, locationResult);
        } catch (Exception e) {
        }

        Date date = new Date();
        // Hour slots are 6–8 morning, 12–16 afternoon and 17–19 evening; any other hour leaves
        // flag and message as the previous start left them.
        int hours = date.getHours();

        try {
            // Once a slot's boolean is set, repeat starts in that slot get flag 0 until another
            // slot clears it. For example, a start at 7:00 sets morning and flag 1, and a start at
            // 8:30 sees morning true and sets flag 0.
            if((hours>=6)&&(hours<=8))
            {
                boolean morning=prefs.getBoolean("morning",false);
                if(Boolean.valueOf(morning)==false)
                {
                    flag = 1;
                    editor.putBoolean("morning",true).apply();
                    editor.putBoolean("afternoon",false).apply();
                    editor.putBoolean("evening",false).apply();
                    editor.putBoolean("night",false).apply();
                }
                else
                {
                    flag = 0;
                }
                message = "Good Morning";
            }
            else if((hours>=12)&&(hours<=16))
            {
                boolean afternoon=prefs.getBoolean("afternoon",false);
                if(Boolean.valueOf(afternoon)==false)
                {
                    flag = 1;
                    editor.putBoolean("morning",false).apply();
                    editor.putBoolean("afternoon",true).apply();
                    editor.putBoolean("evening",false).apply();
                    editor.putBoolean("night",false).apply();
                }
                else
                {
                    flag = 0;
                }
                message = "Good Afternoon";
            }
            else if((hours>=17)&&(hours<=19))
            {
                boolean evening=prefs.getBoolean("evening",false);
                if(Boolean.valueOf(evening)==false)
                {
                    flag  = 1;
                    editor.putBoolean("morning",false).apply();
                    editor.putBoolean("afternoon",false).apply();
                    editor.putBoolean("evening",true).apply();
                    editor.putBoolean("night",false).apply();
                }
                else
                {
                    flag = 0;
                }
                message = "Good Evening";
            }
        }
        catch (Exception e){
            // On any failure all four booleans are cleared, so the next start can post a greeting
            // again.
            editor.putBoolean("morning",false).apply();
            editor.putBoolean("afternoon",false).apply();
            editor.putBoolean("evening",false).apply();
            editor.putBoolean("night",false).apply();
        }
        // Flag 1 posts the weather greeting, which needs both coarse and fine location permission;
        // if either is missing, nothing is posted.
        if(flag==1)
        {

            int coarseLocation = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int fineLocation = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);


            List<String> listPermissionNeeded = new ArrayList<>();
            if (coarseLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (fineLocation != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // The list is only tested for emptiness; no permission is requested from here.
            if (listPermissionNeeded.isEmpty()) {
                try {

                    // Stores the fix in the static lat and lon, sets weatherFlag, and starts a
                    // weather task for those coordinates whose result becomes the greeting.
                    MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {
                        @Override
                        public void gotLocation(Location location) {
                            weatherFlag = 1;
                            lat = location.getLatitude();
                            lon = location.getLongitude();
                            asyncTask = new Weather.WeatherTask(new Weather.AsyncResponse() {
                                // Of all the weather fields delivered, only the temperature
                                // reaches the notification text.
                                public void processFinish(String weather_temperature, String weather_sunrise, String weather_sunset, String weather_humidity, String weather_pressure, String weather_visibility, String weather_winddirection, String weather_windspeed) {


                                    // The default alarm tone is used as the notification sound.
                                    Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);


                                    pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                                    notification = new NotificationCompat.Builder(getApplicationContext())
                                            .setContentIntent(pendingIntent)
                                            .setSmallIcon(R.mipmap.ic_launcher)
                                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                    R.mipmap.ic_launcher))
                                            .setTicker("ticker value").setAutoCancel(true)
                                            .setPriority(NotificationCompat.PRIORITY_MAX)
                                            .setChannelId("channel14").setSound(alarmSound)
                                            .setContentTitle(message).setOngoing(false)
                                            .setContentText("Current Temperature: " + weather_temperature)
                                            .build();
                                    notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                                    notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                                    // Set the LED color scheme

                                    notification.ledARGB = 0xffffa500;
                                    notification.ledOffMS = 1000;
                                    notification.ledOnMS = 800;
                                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    // channel14 is created with high importance so the greeting
                                    // alerts; on API 26 and above, importance and sound come from
                                    // the channel, while setPriority and setSound apply on older
                                    // versions.
                                    if(Build.VERSION.SDK_INT>=26){
                                        NotificationChannel androidChannel = new NotificationChannel("channel14",
                                                "channel22", NotificationManager.IMPORTANCE_HIGH);


                                        notificationManager.createNotificationChannel(androidChannel);

                                    }

                                    // Shares id 9 with the distance summary, so whichever is
                                    // posted later replaces the earlier one.
                                    notificationManager.notify(9, notification);
                                }

                            });
                            // Latitude and longitude are passed to the task as decimal strings.
                            asyncTask.execute(location.getLatitude() + "", location.getLongitude() + "");
                        }
                    };
                    MyLocation myLocation = new MyLocation();

                    myLocation.getLocation(this, locationResult);
                } catch (Exception e) {
                }
            }
        }
        else
        {
            // Any exception, such as a stored value that Double.parseDouble cannot read, abandons
            // the archive silently and leaves the stats as they were.
            try {
                // Flag 2 is the nightly summary and is set only by the first location callback.
                if(flag==2)
                {
                    String lat = prefs.getString("lat",null);
                    String lon = prefs.getString("lon",null);
                    String distance = prefs.getString("distance",null);
                    String maxSpeed = prefs.getString("maxSpeed",null);
                    String avgSpeed = prefs.getString("avgSpeed",null);
                    int totalCount = prefs.getInt("totalCount",0);
                    // Needs a stored point and a non-zero distance, so a day without movement
                    // posts nothing and keeps its stats.
                    if((lat!=null)&&(lon!=null)&&(distance!=null)) {
                        if (Double.parseDouble(distance)!=0.0) {

                            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);


                            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(getApplicationContext(), MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
                            notification = new NotificationCompat.Builder(getApplicationContext())
                                    .setContentIntent(pendingIntent)
                                    .setSmallIcon(R.mipmap.ic_launcher)
                                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                            R.mipmap.ic_launcher))
                                    .setTicker("ticker value").setAutoCancel(true)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setChannelId("channel12").setSound(alarmSound)
                                    .setContentTitle("Today Distance Travelled")
                                    .setContentText("" + Double.parseDouble(distance) + "km")
                                    .build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
                            notification.defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                            // Set the LED color scheme

                            notification.ledARGB = 0xffffa500;
                            notification.ledOffMS = 1000;
                            notification.ledOnMS = 800;
                            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            if(Build.VERSION.SDK_INT>=26){
                                notificationManager.createNotificationChannel(new NotificationChannel("channel12", "channel12", NotificationManager.IMPORTANCE_HIGH));
                            }
                            notificationManager.notify(9, notification);

                            // totalCount is incremented before use, so archive entries are
                            // 1-based: the first summary writes distance1, maxSpeed1 and avgSpeed1
                            // and sets totalCount to 1.
                            totalCount++;
                            editor.putString("distance" + totalCount, "" + Double.parseDouble(distance)).apply();
                            editor.putString("maxSpeed" + totalCount, "" + maxSpeed).apply();
                            editor.putString("avgSpeed" + totalCount, "" + avgSpeed).apply();
                            editor.putInt("totalCount", totalCount).apply();
                            // Resetting to "0" instead of removing the keys sends the next fix
                            // down the seeding branch of the first callback, because a zero
                            // previous point fails the accumulation check.
                            editor.putString("lat", "0").apply();
                            editor.putString("lon", "0").apply();
                            editor.putString("distance", "0").apply();
                            editor.putString("maxSpeed", "0").apply();
                            editor.putString("avgSpeed", "0").apply();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        // START_STICKY lets the system recreate the service after it is killed, and the intent
        // passed on restart is never read here.
        return START_STICKY;
    }

    /**
     * Wraps Location.distanceTo, which returns metres as a float; dividing by 1000 gives
     * kilometres, so 1234.5 m becomes about 1.2345. The provider labels given to the two points do
     * not affect the result.
     */
    public double getDistanceFromLatLonInKm(double lat1, double lon1, double lat2, double lon2) {

        Location loc1 = new Location("point A");
        loc1.setLatitude(lat1);
        loc1.setLongitude(lon1);

        Location loc2 = new Location("point B");
        loc2.setLatitude(lat2);
        loc2.setLongitude(lon2);

        float distanceInMeters = loc1.distanceTo(loc2);
        return distanceInMeters / 1000.0f;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is swiped away, the service stops itself instead of continuing in
        // the background.
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

}
