package com.talteren.triumptech.Activity.Base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.talteren.triumptech.Activity.LoginActivity;
import com.talteren.triumptech.Activity.MainActivity;
import com.talteren.triumptech.Network.ApiClient;
import com.talteren.triumptech.Network.ApiInterface;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.SessionManager;

import java.io.File;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of every screen: the REST client, the session, the toolbar as action bar, and the progress,
 * toast and dialog helpers.
 */
public class BaseActivity extends AppCompatActivity {
    protected ApiInterface apiInterface;
    protected SessionManager sessionManager;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = ApiClient.getApi();
        sessionManager = new SessionManager(this);
    }

    /**
     * Makes the layout's Toolbar (id toolbar) the action bar, with an up button.
     */
    public void setActionbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isTaskRoot());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgress(boolean show) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * The logged-in user's id, or "" when logged out.
     */
    public String getUserID() {
        return sessionManager.getUserId();
    }

    /**
     * Offers the login screen to a user who is not logged in; does nothing otherwise.
     */
    public void sessionCheck() {
        if (sessionManager.isLoggedIn())
            return;
        new AlertDialog.Builder(this)
                .setMessage(R.string.login_alert)
                .setPositiveButton(R.string.ok, (dialog, which) -> startActivity(new Intent(this, LoginActivity.class)))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Asks before leaving the screen; yes finishes it.
     */
    public void exitConfirm(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Sends the device's push token, kept in the "ah_firebase" preferences, for the logged-in
     * user. Without a stored token or a session nothing is sent.
     */
    public void updateToken() {
        String token = getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("PREF_KEY_FIREBASE_TOKEN", null);
        if (token == null || !sessionManager.isLoggedIn())
            return;
        apiInterface.updateToken(getUserID(), token).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Applies the stored language ("en" or "my") to the app's configuration and, when asked,
     * recreates this screen so that it shows in that language.
     */
    public void setLocale(boolean recreate) {
        Locale locale = new Locale(sessionManager.getLang());
        Locale.setDefault(locale);
        Resources resources = getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (recreate)
            recreate();
    }

    /**
     * Clears the session and returns to a fresh main screen.
     */
    public void logout() {
        sessionManager.clearSession();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The file at path as one form-data part under partName, keeping the file's name.
     */
    @NonNull
    public MultipartBody.Part prepareFilePart(String partName, String path) {
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    @NonNull
    public RequestBody createPartFromString(String string) {
        return RequestBody.create(MultipartBody.FORM, string);
    }
}
