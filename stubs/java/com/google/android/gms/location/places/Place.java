/*
 * Stand-in for the places library (not served): a picked place and its location.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    LatLng getLatLng();
}
