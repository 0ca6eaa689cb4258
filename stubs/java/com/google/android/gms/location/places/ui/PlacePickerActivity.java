/*
 * Stand-in for the places library's map picker (not served; no map is rebuilt): the user enters a
 * latitude and a longitude, filled in from the device's last known location when there is one,
 * and Select answers with them.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Unlike the library's picker, which shows a map, this screen takes typed coordinates and answers
 * with "lat" and "lng" extras that only this stub's PlacePicker.getPlace reads.
 */
public class PlacePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText lat = field(layout, "Latitude"), lng = field(layout, "Longitude");
        try {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    lat.setText(String.valueOf(location.getLatitude()));
                    lng.setText(String.valueOf(location.getLongitude()));
                }
            }
        } catch (SecurityException ignored) {
        }
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(v -> {
            try {
                setResult(RESULT_OK, new Intent()
                        .putExtra("lat", Double.parseDouble(lat.getText().toString()))
                        .putExtra("lng", Double.parseDouble(lng.getText().toString())));
                finish();
            } catch (NumberFormatException e) {
                lat.setError("Enter a location");
            }
        });
        layout.addView(select);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        layout.addView(field);
        return field;
    }
}
