/*
 * Lists stored records and replays one when it is tapped. onCreate adds a banner ad and starts a
 * background scan that collects installed apps with a launch intent. One second later it reads
 * every record from the database helper into a list adapter. A record's flag letter decides what a
 * tap does: most letters open a web or store URL built around the stored text, "b" looks up a
 * phone contact, "t" launches installed apps whose label matches, and "v" opens a map query near
 * the current location when one is available. The options item deletes all records and empties the
 * list.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.suggonall.voicesearchany.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class History extends AppCompatActivity {

    /**
     * Set in onCreate. The background scan uses it to find launch intents, and the "t" branch uses
     * it to read app labels and launch apps.
     */
    private PackageManager packageManager = null;

    /**
     * Filled only by LoadApplications on a background thread and read only by the "t" branch, so
     * it stays null until that task finishes.
     */
    private List<ApplicationInfo> applist = null;
    /**
     * Created in ShowRecords only when at least one record exists; otherwise it stays null.
     */
    private DataAdapter data;
    TextView tv;
    /**
     * Created empty in onCreate; the only other thing that touches it is the clear-all menu item.
     */
    public List<Contact> theList;
    /**
     * Two separate helper instances are in use: db supplies the records in ShowRecords, and myDB
     * receives deleteAll from the menu.
     */
    DatabaseHelper myDB;
    private DatabaseHelper db;
    private ListView lv;
    private byte[] photo;
    private Bitmap bp;
    /**
     * Holds the record that was tapped last; every click overwrites it before any flag is checked.
     */
    private Contact dataModel;
    /**
     * Built with this activity in onCreate and queried only by the "v" branch.
     */
    private GPSTracker gpsTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        gpsTracker=new GPSTracker(History.this);

        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_id), AdSize.BANNER_HEIGHT_90);
        final LinearLayout adContainer = (LinearLayout)findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // This helper is the one ShowRecords reads from.
        db = new DatabaseHelper(this);

        lv = (ListView) findViewById(R.id.list1);
        tv = (TextView) findViewById(R.id.tv);
        theList = new ArrayList<>();
        myDB = new DatabaseHelper(this);
        packageManager = getPackageManager();

        // Starts the installed-app scan off the main thread; the task writes applist itself rather
        // than returning a result.
        new LoadApplications().execute();


        // The no-argument Handler binds to the main looper here, so ShowRecords runs on the main
        // thread about one second after creation, and the list appears only then.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowRecords();
            }
        }, 1000);

    }
    /**
     * Copies the records into a final list so the click listener can index the same snapshot the
     * adapter was built from. With no records it only reveals the empty-state text and never sets
     * an adapter or a listener.
     */
    private void ShowRecords()
    {
        final ArrayList<Contact> contacts = new ArrayList<Contact>(db.getAllContacts());

        if (contacts.size() == 0)
        {

            tv.setVisibility(View.VISIBLE);

        }
        else

        {

            // The adapter and listener belong to this one snapshot; records added later appear
            // only after ShowRecords runs again.
            data = new DataAdapter(this, contacts);
            lv.setAdapter(data);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l)
                {
                    // The click position indexes the same list the adapter was built from.
                    dataModel = contacts.get(position);


                   // Letters are tested in order from "a" to "v", and a flag that matches none
                   // does nothing. Each web branch appends the stored text to a fixed URL, and its
                   // catch swallows every exception, so a failed launch gives no feedback.
                   if (dataModel.getFlag().equals("a"))
                   {
                       try {
                           Intent myIntent = new Intent(Intent.ACTION_VIEW);
                           myIntent.setData(Uri.parse("https://www.google.com/search?q=" + dataModel.getFName()));
                           startActivity(myIntent);
                       } catch (Exception ignored) { }
                   }
                    else if (dataModel.getFlag().equals("b"))
                    {
                        // For "b" the stored text is treated as a contact name and handed to
                        // getContact.
                        getContact(String.valueOf(dataModel.getFName()));
                    }

                    else if (dataModel.getFlag().equals("c"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            // For "c" the query gets the prefix "weather ", so the stored text
                            // "paris" becomes the query "weather paris".
                            myIntent.setData(Uri.parse("https://www.google.com/search?q=" + "weather " + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }
                    else if (dataModel.getFlag().equals("d"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://en.wikipedia.org/wiki/" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("e"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            // For "e" the text " news" is appended, so "mars" becomes "mars news".
                            myIntent.setData(Uri.parse("https://www.google.com/search?q=" + dataModel.getFName() + " news"));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }
                    else if (dataModel.getFlag().equals("f"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.amazon.com/s/ref=nb_sb_noss?url=search-alias%3Daps&field-keywords=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }
                    else if (dataModel.getFlag().equals("g"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://m.youtube.com/results?search_query=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("h"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://play.google.com/store/search?q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("i"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.twitter.com/suggesstion?q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("j"))
                    {
                        try {
                            String url = "http://maps.google.co.in/maps?q=" + dataModel.getFName();
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(i);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("k"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.facebook.com/suggesstion?q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("l"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.google.com/search?tbm=isch&source=hp&biw=1280&bih=918&ei=7Xy_WtGBLsOWsAHE0IPoBw&q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }
                    else if (dataModel.getFlag().equals("m"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.duckduckgo.com/?q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("n"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://flipboard.com/" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("o"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://translate.google.com/m/translate#auto/en/" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("p"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.bing.com/?q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("q"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.reddit.com/search?q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }
                    else if (dataModel.getFlag().equals("r"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://search.yahoo.com/search?p=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }
                    else if (dataModel.getFlag().equals("s"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("http://www.imdb.com/find?q=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("t"))
                    {
                        try {


                            // For "t" both sides are lowercased before the labels are compared, so
                            // the stored text "camera" matches an app labelled "Camera".
                            Boolean FoundFLAG = false;
                            String appName = String.valueOf(dataModel.getFName()).toLowerCase();

                            // If the background scan has not filled applist yet, size() throws,
                            // and the outer catch ends the branch silently with no toast.
                            for (int count = 0; count < applist.size(); count++) {
                                String label = applist.get(count).loadLabel(packageManager).toString();

                                String lowerLabel = label.toLowerCase();

                                // The loop does not stop at a match, so every app whose label
                                // matches is launched in turn.
                                if (lowerLabel.equals(appName)) {

                                    FoundFLAG = true;


                                    try {
                                        Intent intent = packageManager.getLaunchIntentForPackage(applist.get(count).packageName);
                                        // A package can return no launch intent; that match still
                                        // counts as found but starts nothing.
                                        if (null != intent) {
                                            startActivity(intent);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(History.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        Toast.makeText(History.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            // The "Not Found" toast appears only when no label matched at all.
                            if (FoundFLAG == false)
                            {
                                Toast.makeText(History.this, "Not Found", Toast.LENGTH_LONG).show();
                            }


                        } catch (Exception ignored) { }


                    }


                    else if (dataModel.getFlag().equals("u"))
                    {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse("https://www.ebay.com/sch/i.html?_from=R40&_trksid=m570.l1313&_nkw=" + dataModel.getFName()));
                            startActivity(myIntent);
                        } catch (Exception ignored) { }

                    }

                    else if (dataModel.getFlag().equals("v"))
                    {
                        try {
                            // Without a location the geo URI is centred on 0.0,0.0. With a
                            // location it becomes, for example, "geo:12.5,77.6?q=cafe" for a fix
                            // of 12.5, 77.6 and the stored text "cafe".
                            if (!gpsTracker.canGetLocation())
                            {
                                Uri gmmIntentUri = Uri.parse("geo:0.0,0.0?q="+dataModel.getFName());
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                // setPackage limits the intent to the named maps app. If that app
                                // is missing, startActivity throws and the catch swallows the
                                // error.
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);
                            }
                            else {
                                Uri gmmIntentUri = Uri.parse("geo:"+gpsTracker.getLatitude()+","+gpsTracker.getLongitude()+"?q="+dataModel.getFName());
                                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                mapIntent.setPackage("com.google.android.apps.maps");
                                startActivity(mapIntent);
                            }
                        } catch (Exception ignored) { }

                    }

                }
            });

        }


    }
    /**
     * Only calls super, so returning to this screen does not reload the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.his, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The action_settings item acts as "delete everything".
        if (id == R.id.action_settings)
        {
            try {
                // theList is always non-null after onCreate. When no records existed, data is
                // still null, so data.clear() throws after deleteAll has already run, and the
                // catch shows "No Record Found".
                if (theList != null) {
                    myDB.deleteAll();
                    theList.clear();
                    // Clearing the adapter and notifying it empties the visible rows; the adapter
                    // is then set on the list again.
                    data.clear();
                    data.notifyDataSetChanged();
                    lv.setAdapter(data);
                    Toast.makeText(this, "Deleted Whole Record!", Toast.LENGTH_SHORT).show();
                }
            }

            catch (Exception e)
            {
                Toast.makeText(this, "No Record Found", Toast.LENGTH_SHORT).show();
            }

            // Returning true marks the item as handled so it is not passed further.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Queries the contacts filter URI for the name and keeps the id and display name of the last
     * row, so with several matches the last one wins. It then reads that contact's phone rows,
     * where the last number also wins. Only when a number exists does it show a toast and open the
     * contact's view page.
     */
    public void getContact(String name)
    {

        ContentResolver cr = getApplicationContext().getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, name);
        Cursor cursor = cr.query(uri, null, null, null, null);
        String id = null;
        String displayname = null;

        while (cursor.moveToNext()) {

            id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
            displayname = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        }

        cursor.close();
        // A null display name means the filter query returned no rows.
        if (displayname == null) {
            Toast.makeText(History.this, "No Contact Found", Toast.LENGTH_LONG).show();
        }

        else {
            // Phone rows are selected by CONTACT_ID, using the id kept from the loop above.
            Cursor phones = getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            String phoneNumber = null;

            while (phones.moveToNext()) {
                phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            }
            phones.close();

            if (phoneNumber != null)
            {
                String src = displayname + " " + phoneNumber;
                Toast.makeText(History.this, "Contact: " +src, Toast.LENGTH_LONG).show();
                BitmapFactory.decodeResource(this.getResources(), R.drawable.co);

                Intent it = new Intent(Intent.ACTION_VIEW);
                // The view URI is the contact content URI with the kept _ID appended.
                Uri uri1 = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));
                it.setData(uri1);
                startActivity(it);



            } else {
                Toast.makeText(History.this, "No Contact Found1", Toast.LENGTH_LONG).show();
            }
        }
    }

        /**
         * Keeps only the apps for which the package manager returns a launch intent. If checking
         * an app throws, the stack trace is printed and that app is skipped. An empty input gives
         * an empty list.
         */
        private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
            ArrayList<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();
            for (ApplicationInfo info : list) {
                try {
                    if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
                        appList.add(info);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return appList;
        }

        /**
         * The whole scan runs in doInBackground, which assigns applist directly; the pre and post
         * hooks only call super, so nothing on screen changes when the scan finishes.
         */
        private class LoadApplications extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                // GET_META_DATA asks for each app's meta-data along with its ApplicationInfo; the
                // result is then filtered to launchable apps.
                applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

        }
    }
