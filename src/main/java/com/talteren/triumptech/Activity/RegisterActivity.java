/*
 * Runs the sign-up form. It looks up its input views, checks them when the sign-up button is
 * pressed and sends them to `register`. A true status stores the returned user as the session,
 * calls `updateToken` and opens `MainActivity`. A false status shows the server's message. The
 * date of birth is picked in a spinner dialog whose callback, `onDateSet`, fills both the visible
 * label and the yyyy-MM-dd value that is sent.
 */
package com.talteren.triumptech.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.User;
import com.talteren.triumptech.Response.UserDetails;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Holds the date set through the `date` listener, and `updateDateLabel` formats it.
     * `onDateSet` does not touch it.
     */
    Calendar myCalendar = Calendar.getInstance();
    private String TAG = "Sing up";
    private TextInputLayout nameL, passwordL, cpasswordL, emailL, dateEditL, phoneL;
    private TextInputEditText name, password, cpassword, email, dateEdit, phone;
    private String tokenFB = "", nameFB = "", emailFB = "", genderFB = "", dobFB = "";

    RadioGroup gender;
    AppCompatRadioButton male, female;
    AppCompatButton signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
        setActionbar();
        setTitle("Register ");
    }

    /**
     * Must run after `setContentView`, since every view is found by id in that layout. Only the
     * sign-up button gets a click listener here.
     */
    private void init() {
        name = findViewById(R.id.name);
        nameL = findViewById(R.id.nameL);
        password = findViewById(R.id.password);
        passwordL = findViewById(R.id.passwordL);
        cpassword = findViewById(R.id.cpassword);
        cpasswordL = findViewById(R.id.cpasswordL);
        email = findViewById(R.id.email);
        emailL = findViewById(R.id.emailL);
        dateEdit = findViewById(R.id.dob);
        dateEditL = findViewById(R.id.dobL);
        phone = findViewById(R.id.phone);
        phoneL = findViewById(R.id.phoneL);
        gender = findViewById(R.id.gender);
        male = findViewById(R.id.male);
        female = findViewById(R.id.female);
        signup = findViewById(R.id.signUp);

        signup.setOnClickListener(this);
    }

    /**
     * Copies the picked year, month and day into `myCalendar`, leaving its time of day unchanged,
     * and then refreshes the label. It does not set `dobVal`.
     */
    android.app.DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateLabel();
    };

    private void updateDateLabel() {
        // US locale keeps month names in English regardless of the device, for example "Jan 05,
        // 1990".
        String myFormat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateEdit.setText(sdf.format(myCalendar.getTime()));
    }

    public void openDatePicker(View view) {
        // Changes the default locale for the whole process, not just this dialog. The change stays
        // in effect after the dialog closes.
        Locale.setDefault(new Locale("en"));
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback(this)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(1985, 0, 1)
                .maxDate(2020, 0, 1)
                .minDate(1975, 0, 1)
                .build()
                .show();
    }

    @Override
    public void onClick(View v) {
        // Only the sign-up button is handled. Any other view that reaches this listener is just
        // logged.
        switch (v.getId()) {
            case R.id.signUp:
                signUp();
                break;
            default:
                Log.e(TAG, "onClick: Nothing");
                break;
        }
    }

    /**
     * Stays empty until a date is picked in the spinner dialog, and is sent empty in that case,
     * since date of birth is not validated.
     */
    String dobVal = "";

    private void signUp() {
        // The request is made only when every field check passes. Only the name is trimmed, and
        // password, email and phone are sent as typed.
        if (validate()) {
            showProgress(true);
            String nameText, passwordText, emailText, phoneText;

            nameText = name.getText().toString().trim();
            passwordText = password.getText().toString();
            emailText = email.getText().toString();
            phoneText = phone.getText().toString();

            // The two other empty-string arguments are sent as fixed blanks, and `dobVal` is sent
            // as the date in yyyy-MM-dd form or as empty.
            apiInterface.register(nameText, "", emailText, passwordText, phoneText, dobVal, "").enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    showProgress(false);
                    User userResponse = response.body();
                    showProgress(false);
                    // The body is null when the response was not successful or could not be read,
                    // and that case shows the generic server error.
                    if (userResponse == null) {
                        showToast(getString(R.string.serverError));
                        return;
                    }
                    if (userResponse.isStatus()) {
                        UserDetails user = userResponse.getUserDetails();
                        // The returned user becomes the session before `updateToken` and the move
                        // to `MainActivity`. This activity is not finished, so it stays behind
                        // `MainActivity` on the back stack.
                        sessionManager.createSession(user);
                        updateToken();
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    } else {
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

    /**
     * Clears all errors first, then stops at the first failing rule: name, password, confirm
     * password, phone-or-email, then matching passwords. Either phone or email is enough, and only
     * both empty flags both fields. Because the mismatch test comes last, an empty confirm box is
     * reported as missing rather than as a mismatch. Email format and phone format are not
     * checked.
     */
    private boolean validate() {
        nameL.setError("");
        passwordL.setError("");
        cpasswordL.setError("");
        emailL.setError("");
        nameL.setError("");
        phoneL.setError("");
        dateEditL.setError("");
        if (name.getText().toString().isEmpty()) {
            nameL.setError("Enter Name");
            return false;
        } else if (password.getText().toString().isEmpty()) {
            passwordL.setError("Enter Password");
            return false;
        } else if (cpassword.getText().toString().isEmpty()) {
            cpasswordL.setError("Reenter password");
            return false;
        } else if (phone.getText().toString().isEmpty() && email.getText().toString().isEmpty()) {
            phoneL.setError("Enter Phone Number");
            emailL.setError("Enter Email ID");
            return false;
        } else if (!password.getText().toString().equals(cpassword.getText().toString())) {
            cpasswordL.setError("Password does not match");
            return false;
        }
        return true;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String myFormat = "MMM dd, yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        Date date = new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime();
        dateEdit.setText(sdf.format(date.getTime()));
        dobVal = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
