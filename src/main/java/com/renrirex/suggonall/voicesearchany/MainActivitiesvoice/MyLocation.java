package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Hands one location fix to a LocationResult: the newest last known fix of the enabled GPS and
 * network providers when there is one, otherwise the first fix that either provider reports.
 */
public class MyLocation {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationManager locationManager;
    private LocationResult locationResult;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Only the first fix is handed on; later ones are not asked for.
            locationManager.removeUpdates(this);
            locationResult.gotLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * With neither provider enabled no fix comes. Throws SecurityException without the location
     * permission.
     */
    public void getLocation(Context context, LocationResult result) {
        locationResult = result;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                Location known = locationManager.getLastKnownLocation(provider);
                if ((known != null) && ((last == null) || (known.getTime() > last.getTime()))) {
                    last = known;
                }
            }
        }
        if (last != null) {
            result.gotLocation(last);
            return;
        }
        for (String provider : PROVIDERS) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0, listener);
            }
        }
    }

    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
