/*
 * Turns the recognised text into an action chosen from a list. The tapped position becomes a flag
 * letter, the search is stored through DatabaseHelper with the launcher icon, and the matching
 * intent is started. Flag t looks up an installed app by label, v asks for a map query around the
 * current location, and the others put the text into the search URL for that position.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.suggonall.voicesearchany.R;

import java.io.ByteArrayOutputStream;

/**
 * Shows the spoken text and a choice for each flag "a" to "v". Picking one saves the search and
 * does what a History tap on that flag does; Contact lets second_fragment save its own record.
 */
public class ResultActivity extends AppCompatActivity {

    public static final String EXTRA_TEXT = "text";

    private String text;
    private DatabaseHelper myDB;
    private GPSTracker gpsTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        text = getIntent().getStringExtra(EXTRA_TEXT);
        myDB = new DatabaseHelper(this);
        // The tracker asks for a location now, so one can arrive while the list is shown; if none
        // has come by the time v is picked, the query is centred on 0.0,0.0.
        gpsTracker = new GPSTracker(this);
        ((TextView) findViewById(R.id.text)).setText(text);

        final String[] urls = getResources().getStringArray(R.array.search_urls);
        ((ListView) findViewById(R.id.choices)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position maps to a letter by its offset from 'a': 0 gives "a", 1 gives "b", 19
                // gives "t" and 21 gives "v".
                String flag = String.valueOf((char) ('a' + position));
                if (flag.equals("b")) {
                    second_fragment fragment = new second_fragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("link", text);
                    fragment.setArguments(arguments);
                    fragment.show(getFragmentManager(), "contact");
                    return;
                }
                // The record is saved before the action runs, so it stays even when starting the
                // intent below fails.
                AddData(text, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), flag);
                try {
                    if (flag.equals("t")) {
                        openApp();
                    } else if (flag.equals("v")) {
                        String origin = gpsTracker.canGetLocation() ? gpsTracker.getLatitude() + "," + gpsTracker.getLongitude() : "0.0,0.0";
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + origin + "?q=" + text));
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    } else {
                        // Each %s in the URL at this position is replaced by the raw text, so the
                        // array needs an entry for every position that reaches this branch.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls[position].replace("%s", text))));
                    }
                } catch (Exception ignored) { }
            }
        });
    }

    /**
     * Launches each installed app whose label is the text, ignoring case.
     */
    private void openApp() {
        PackageManager packageManager = getPackageManager();
        boolean found = false;
        for (ApplicationInfo info : packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
            Intent launch = packageManager.getLaunchIntentForPackage(info.packageName);
            // Apps without a launch intent are skipped, and every match is started, not only the
            // first.
            if ((launch != null) && info.loadLabel(packageManager).toString().equalsIgnoreCase(text)) {
                found = true;
                startActivity(launch);
            }
        }
        if (!found) {
            Toast.makeText(this, "Not Found", Toast.LENGTH_LONG).show();
        }
    }

    public void AddData(String text, Bitmap icon, String flag) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; these bytes are what
        // DataAdapter later decodes.
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        myDB.addData(text, png.toByteArray(), flag);
    }
}
