/*
 * Handles a broadcast by posting a motivational notification at most once per slot: a morning
 * quote between 8 and 10 and a night quote during hour 23, the text chosen by the day of the week.
 * It reads and writes the same preference booleans as MyService, so a slot already marked by
 * either component posts nothing here. Each post marks its own slot and clears the others and
 * "Trending", which lets the next slot fire.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.renrirex.suggonall.voicesearchany.R;
import com.nauman.simplenotifications.SimpleNotifications;

import java.util.Calendar;
import java.util.Date;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every onReceive, so they always point at the shared preference file of the
     * current call.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String message="";
    /**
     * Must be set before createNotificationChannel runs, which onReceive does as its first step.
     */
    Context context=null;
    String channelId="NotificationChannel";
    String channelName="NotificationChannel";

    /**
     * Uses an API 26 class and is called only behind the version check; setShowBadge(false) keeps
     * the channel's notifications from adding a launcher badge.
     */
    private void createNotificationChannel() {
        NotificationChannel androidChannel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);

        androidChannel.setShowBadge(false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(androidChannel);
    }
    int hours=0;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        prefs = context.getSharedPreferences("mySharedPreference", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("mySharedPreference", Context.MODE_PRIVATE).edit();
        if(Build.VERSION.SDK_INT>=26)
            createNotificationChannel();
        Date now = new Date();
        // Local-time hour; 8 to 10 inclusive covers 8:00 to 10:59, and 23 covers 23:00 to 23:59.
        hours = now.getHours();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Sunday gets the first
        // quote in each chain.
        int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK);
        try {
            if((hours>=8)&&(hours<=10))
            {
                boolean morning=prefs.getBoolean("morning",false);
                // The slot is marked before the quote is posted, so any later broadcast in the
                // same slot finds the flag set and posts nothing.
                if(Boolean.valueOf(morning)==false)
                {
                    editor.putBoolean("morning",true).apply();
                    editor.putBoolean("afternoon",false).apply();
                    editor.putBoolean("evening",false).apply();
                    editor.putBoolean("night",false).apply();
                    editor.putBoolean("Trending",false).apply();
                    if(dayofWeek==1)
                    {
                        // Every call passes the same arguments except the title and text, and only
                        // the text changes by day.
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Morning", "Wake up with determination", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==2)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Morning", "Start your day with a grateful heart", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==3)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Morning", "You are the creator of your own destiny", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==4)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Morning", "Life without a purpose is a languid", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==5)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Morning", "Life smiles at you when you are happy", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==6)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Morning", "The world is beautiful outside when there is stability inside", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==7)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Morning", "Be willing to be a beginner every single morning", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                }
            }
            else if(hours==23)
            {
                boolean night=prefs.getBoolean("night",false);
                // Same once-per-slot rule as the morning branch, applied to the night flag.
                if(Boolean.valueOf(night)==false)
                {
                    editor.putBoolean("morning",false).apply();
                    editor.putBoolean("afternoon",false).apply();
                    editor.putBoolean("evening",false).apply();
                    editor.putBoolean("night",true).apply();
                    editor.putBoolean("Trending",false).apply();
                    if(dayofWeek==1)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Night", "Love the silent hours of night!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==2)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Night", "Sleep is such a luxury!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==3)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Night", "Without the dark,We'd never see the stars!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==4)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Night", "Never stop dreaming!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==5)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Night", "May this night bring you rest and tranquility!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==6)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Night", "Always end the day with a positive thought!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                    else if(dayofWeek==7)
                    {
                        SimpleNotifications.generateNotification(context, 789,"Notify", "Notify", "Good Night", "Stars can\u2019t shine without darkness!", R.mipmap.ic_launcher, R.mipmap.ic_launcher, MainActivity.class);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
