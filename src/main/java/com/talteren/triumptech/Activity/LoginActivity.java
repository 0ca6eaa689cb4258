/*
 * Checks that both fields are filled, sends email and password through the shared API client, and
 * acts on the reply. BaseActivity's progress dialog is shown before the request and hidden in both
 * callbacks. A reply with a true status stores the session before updateToken runs, because
 * updateToken sends nothing without a logged-in session; then MainActivity opens and this screen
 * finishes. A false status shows the server's message, and a network failure shows the
 * server-error string.
 */
package com.talteren.triumptech.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form. On success it stores the session, sends the push token and opens MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "Login";
    private TextInputLayout emailL, passwordL;
    private TextInputEditText email, password;
    AppCompatButton login;
    View register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        // setActionbar looks up the toolbar in the layout, so it must follow setContentView, and
        // the title is set afterwards so it lands on that toolbar.
        setActionbar();
        setTitle(R.string.login);
    }

    private void init() {
        email = findViewById(R.id.email);
        emailL = findViewById(R.id.emailL);
        password = findViewById(R.id.password);
        passwordL = findViewById(R.id.passwordL);
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);

        login.setOnClickListener(this);
        register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            default:
                // Only the login and register views get this listener, so this branch only logs.
                Log.e(TAG, "onClick: Nothing");
                break;
        }
    }

    private void login() {
        if (validate()) {
            showProgress(true);
            apiInterface.login(email.getText().toString(), password.getText().toString()).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    showProgress(false);
                    User userResponse = response.body();
                    // Retrofit leaves the body null for a non-success HTTP reply, so such a reply
                    // returns quietly with the dialog already hidden.
                    if (userResponse == null)
                        return;
                    if (userResponse.isStatus()) {
                        sessionManager.createSession(userResponse.getUserDetails());
                        updateToken();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        // The string concatenation makes a null message show as the text null
                        // instead of throwing.
                        Toast.makeText(getApplicationContext(), "" + userResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    showProgress(false);
                    showToast(getString(R.string.serverError));
                }
            });
        }
    }

    private boolean validate() {
        // Errors from an earlier attempt are cleared first. Only the first empty field gets an
        // error, email before password, so a form with both fields empty marks only email.
        emailL.setError("");
        passwordL.setError("");
        if (email.getText().toString().isEmpty()) {
            emailL.setError("Enter Email ID");
            return false;
        } else if (password.getText().toString().isEmpty()) {
            passwordL.setError("Enter Password");
            return false;
        }
        return true;
    }
}
