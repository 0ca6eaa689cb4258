package com.talteren.triumptech;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * Initialises the Facebook SDK when the app starts (its app id is the string facebook_app_id), so
 * that FacebookSdk.getApplicationContext() serves as the app's context everywhere.
 */
public class TriumptechApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
    }
}
