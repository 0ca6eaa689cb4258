package com.talteren.triumptech.Helper.Location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * A fix of the device's location.
 */
public class LocationTrack {
    private final Location location;

    public LocationTrack(Location location) {
        this.location = location;
    }

    /**
     * The last known location of any enabled provider, or null when there is none or no
     * permission for it.
     */
    public static LocationTrack lastKnown(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null)
                return new LocationTrack(location);
        }
        return null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
