/*
 * Shows the start screen. On creation it asks for location, contacts and internet permissions and
 * puts a banner ad into the banner container, which is hidden if the ad fails to load. The move
 * handler opens MainActivity. The back button does not leave the screen; it builds and shows a
 * dialog. In that dialog, three shaking image buttons open store pages for other apps, the
 * feedback text opens this app's own store page, cancel closes the dialog, and quit ends the app's
 * tasks and then the process.
 */
package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.renrirex.suggonall.voicesearchany.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class GetReadyActivity extends AppCompatActivity {

    /**
     * One request code covers all four permissions, because they are asked for in a single
     * request.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * These fields are reassigned on every rankingApp call, so they always point at the views of
     * the most recently built dialog.
     */
    Dialog rankApp;
    Animation shakeAnimation;
    TextView quitTxt, cancelTxt, feedback_Txt;
    ImageButton ads1, ads4, ads5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        // The permission request is asynchronous, so the layout and the ad are set up without
        // waiting for the user's answer.
        permissions();

        // The banner takes its ad unit id from string resources and uses the 90-pixel-high size.
        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner_ad_id), AdSize.BANNER_HEIGHT_90);
        final LinearLayout adContainer = (LinearLayout)findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load collapses the whole container to GONE, so no empty strip is left
                // on screen; the other callbacks do nothing.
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

    }

    /**
     * The public signature with a single View parameter matches the form the platform needs for
     * layout onClick handlers. Each call starts a new MainActivity on top of this one without
     * finishing this one.
     */
    public void move(View view){
        Intent move = new Intent(this, MainActivity.class);
        startActivity(move);

    }
    /**
     * Back never finishes this activity; every press shows the exit dialog instead.
     */
    @Override
    public void onBackPressed() {
        rankingApp();
    }
    /**
     * Builds a new Dialog on every call, so each back press creates and shows a fresh instance.
     */
    public void rankingApp() {
        rankApp = new Dialog(this);
        // The platform requires window features to be requested before setContentView, so this
        // order must be kept.
        rankApp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rankApp.setContentView(R.layout.rank_app);
        rankApp.setTitle(getString(R.string.app_name));
        // A transparent window background lets the shape of the rank_app layout show without the
        // default dialog frame.
        rankApp.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        quitTxt = (TextView) rankApp.findViewById(R.id.quitTxt);
        cancelTxt = (TextView) rankApp.findViewById(R.id.cancelTxt);
        feedback_Txt = (TextView) rankApp.findViewById(R.id.feedback_Txt);
        ads1 = (ImageButton) rankApp.findViewById(R.id.ads1);
        ads4 = (ImageButton) rankApp.findViewById(R.id.ads4);
        ads5 = (ImageButton) rankApp.findViewById(R.id.ads5);

        // One animation object is shared by all three buttons, so they shake together.
        shakeAnimation = AnimationUtils.loadAnimation(GetReadyActivity.this,R.anim.shakeanimation);
        ads1.startAnimation(shakeAnimation);
        ads4.startAnimation(shakeAnimation);
        ads5.startAnimation(shakeAnimation);

        ads1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the market: scheme first, which needs a store app to handle it; if none
                // does, ActivityNotFoundException falls through to the https web page.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.routefinder.traffic.navigation_map1")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.routefinder.traffic.navigation_map1")));
                }
            }
        });
        ads4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.go_maps.navigate_traffic_alerts")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.go_maps.navigate_traffic_alerts")));
                }
            }
        });
        ads5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.voicegps.navigationgps.map3")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.voicegps.navigationgps.map3")));
                }
            }
        });

        quitTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finishAffinity closes every activity in this task, finish closes this one, and
                // System.exit(0) then ends the process.
                GetReadyActivity.this.finishAffinity();
                GetReadyActivity.this.finish();
                System.exit(0);
            }
        });


        cancelTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the user stays on this screen.
                rankApp.cancel();
            }
        });

        feedback_Txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Builds the store link from this app's own package name, so it follows whatever
                // package the app is installed under.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store screen from the back stack once the user leaves it.
                // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        // The dialog is shown only after every listener has been attached.
        rankApp.show();
    }

    /**
     * Sends all four permissions in one request. INTERNET is a normal permission granted at
     * install time, so only the location and contacts entries can prompt the user.
     */
    public void permissions() {
        ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.INTERNET},
                LOCATION_PERMISSION_REQUEST_CODE);


    }
}
