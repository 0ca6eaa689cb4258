/*
 * Stand-in for the places library (not served): IntentBuilder gives the intent of
 * PlacePickerActivity, and getPlace reads the picked place back from its answer.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    public static class IntentBuilder {
        public Intent build(Activity activity) {
            return new Intent(activity, PlacePickerActivity.class);
        }
    }

    public static Place getPlace(Context context, Intent data) {
        LatLng latLng = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }
}
