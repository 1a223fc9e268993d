/*
 * Starts the background service, schedules two repeating hourly alarms, and turns spoken input
 * into a ResultActivity start. Each onCreate starts MyService again and registers both alarms
 * again. speak hands control to the system recogniser, whose answer comes back in
 * onActivityResult; only its first result is passed on.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.suggonall.voicesearchany.R;

import java.util.ArrayList;

/**
 * Voice search: speech input opens ResultActivity with the recognised text. Opening this screen
 * also starts MyService and sets the hourly alarms for it and for NotificationReceiver.
 */
public class MainActivity extends AppCompatActivity {

    private static final int SPEECH_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent service = new Intent(this, MyService.class);
        startService(service);

        // MyService goes to the foreground on API 26 and above, as a service that an alarm starts
        // must there.
        PendingIntent serviceAlarm = Build.VERSION.SDK_INT >= 26
                ? PendingIntent.getForegroundService(this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT)
                : PendingIntent.getService(this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT);
        // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so a later onCreate
        // yields equal PendingIntents, and setRepeating replaces the alarms already set instead of
        // adding more.
        PendingIntent receiverAlarm = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The service alarm first fires one hour from now, since the service was just started
        // above; the receiver alarm fires at once and then hourly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, serviceAlarm);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, receiverAlarm);
    }

    public void speak(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Without any app that handles speech recognition, the call throws and a toast is
            // shown instead of a crash.
            Toast.makeText(this, R.string.no_recognizer, Toast.LENGTH_LONG).show();
        }
    }

    public void history(View view) {
        startActivity(new Intent(this, History.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == SPEECH_REQUEST_CODE) && (resultCode == RESULT_OK) && (data != null)) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The recogniser lists its guesses best first, so only results.get(0) is sent; a
            // cancelled, empty or foreign result opens nothing.
            if ((results != null) && !results.isEmpty()) {
                startActivity(new Intent(this, ResultActivity.class).putExtra(ResultActivity.EXTRA_TEXT, results.get(0)));
            }
        }
    }
}
