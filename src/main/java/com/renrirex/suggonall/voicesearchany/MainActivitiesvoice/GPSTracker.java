package com.renrirex.suggonall.voicesearchany.MainActivitiesvoice;

import android.content.Context;
import android.location.Location;

/**
 * The current position from the GPS and network providers, through MyLocation: the last known
 * fix at once, or the first one that arrives later.
 */
public class GPSTracker {

    private Location location;

    public GPSTracker(Context context) {
        try {
            new MyLocation().getLocation(context, new MyLocation.LocationResult() {
                @Override
                public void gotLocation(Location fix) {
                    location = fix;
                }
            });
        } catch (SecurityException e) {
            // Without the location permission there is no fix, and canGetLocation stays false.
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
