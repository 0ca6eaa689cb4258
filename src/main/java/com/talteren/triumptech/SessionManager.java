/*
 * Persists the logged-in user as Gson JSON under one SharedPreferences key, and the language code
 * under another, in the private "session" file. Login state is not stored on its own: isLoggedIn
 * and getUserId each re-read and re-parse the JSON through getSession. They therefore follow
 * createSession and clearSession as soon as apply() has updated the in-memory preferences.
 */
package com.talteren.triumptech;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talteren.triumptech.Response.UserDetails;

/**
 * Keeps the logged-in user and the chosen language in SharedPreferences.
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private static final String KEY_USER = "user";
    private static final String KEY_LANG = "lang";
    private final SharedPreferences preferences;

    public SessionManager(Context context) {
        // Takes the application context, so the manager keeps no reference to the activity passed
        // in.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createSession(UserDetails userDetails) {
        // apply() writes to disk in the background, but the next getString already sees the new
        // value.
        preferences.edit().putString(KEY_USER, new Gson().toJson(userDetails)).apply();
    }

    /**
     * The stored user, or null when logged out.
     */
    public UserDetails getSession() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserDetails.class);
    }

    /**
     * The logged-in user's id, or "" when logged out.
     */
    public String getUserId() {
        UserDetails user = getSession();
        return user == null ? "" : user.getId();
    }

    public boolean isLoggedIn() {
        return getSession() != null;
    }

    public void clearSession() {
        // Removes only the user key, so the chosen language survives a logout.
        preferences.edit().remove(KEY_USER).apply();
    }

    public String getLang() {
        // Falls back to "en" until setLang has been called.
        return preferences.getString(KEY_LANG, "en");
    }

    public void setLang(String lang) {
        preferences.edit().putString(KEY_LANG, lang).apply();
    }
}
