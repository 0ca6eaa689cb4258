package com.talteren.triumptech.Network;

import com.facebook.FacebookSdk;
import com.talteren.triumptech.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. The server's address is the string resource base_url.
 */
public class ApiClient {
    private static ApiInterface api;

    public static synchronized ApiInterface getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(FacebookSdk.getApplicationContext().getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return api;
    }
}
