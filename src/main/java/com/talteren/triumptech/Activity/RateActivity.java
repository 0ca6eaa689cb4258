/*
 * Lets the user give a star rating and written feedback for the `Restaurant` passed in the "rest"
 * extra. Moving the rating bar updates a label with a text for that whole-star level. On submit,
 * the screen checks that feedback text is present and then sends user id, category, stars, text
 * and place id as multipart fields. It closes only when the server reports a true status. A
 * missing place or a user who is not logged in stops the send before any request.
 */
package com.talteren.triumptech.Activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.Restaurant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.etFeedback)
    EditText mFeedback;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;
    @BindView(R.id.tvRatingScale)
    TextView mRatingScale;
    @BindView(R.id.ratingBar)
    AppCompatRatingBar mRatingBar;
    /**
     * Stays null when the intent has no "rest" extra or it holds null. `sendFeedback` then refuses
     * to send.
     */
    private Restaurant restaurant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate);
        ButterKnife.bind(this);
        setActionbar();

        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            mRatingScale.setText(String.valueOf(rating));
            // The rating is cut down to a whole number before choosing a label, so 3.5 shows the
            // text for 3. Any value below 1 falls to the default and clears the label, which also
            // replaces the numeric text set just above.
            switch ((int) ratingBar.getRating()) {
                case 1:
                    mRatingScale.setText(R.string.very_bad);
                    break;
                case 2:
                    mRatingScale.setText(R.string.rating_text2);
                    break;
                case 3:
                    mRatingScale.setText(R.string.rating_text3);
                    break;
                case 4:
                    mRatingScale.setText(R.string.rating_text4);
                    break;
                case 5:
                    mRatingScale.setText(R.string.rating_text5);
                    break;
                default:
                    mRatingScale.setText("");
                    break;
            }
        });
        if (getIntent().hasExtra("rest")) {
            restaurant = (Restaurant) getIntent().getSerializableExtra("rest");
            if (restaurant != null)
                setTitle(restaurant.getName());
        }
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Only a truly empty box is rejected. Text made of spaces passes, because it is not
            // trimmed.
            if (mFeedback.getText().toString().isEmpty())
                showToast("Please fill in feedback text box");
            else {
                showProgress(true);
                sendFeedback();
            }
        }
    }

    /**
     * Sends the stars and the text for the place; a true status closes the screen. A user who is
     * not logged in gets the login prompt instead.
     */
    private void sendFeedback() {
        if (!sessionManager.isLoggedIn() || restaurant == null) {
            // The progress shown by `onClick` is hidden here before `sessionCheck`. A missing
            // restaurant also takes this path.
            showProgress(false);
            sessionCheck();
            return;
        }
        // Each value is sent as a text part. The category is turned into a string by
        // concatenation, and the rating is truncated to an int, so 4.5 stars is sent as "4". An
        // empty list is passed as the final argument.
        apiInterface.saveFeedback(createPartFromString(getUserID()), createPartFromString("" + restaurant.getCat()),
                createPartFromString(String.valueOf((int) mRatingBar.getRating())), createPartFromString(mFeedback.getText().toString()),
                createPartFromString(restaurant.getId()), new ArrayList<>()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                showProgress(false);
                BasicResponse body = response.body();
                // A missing body shows the generic server error. Otherwise the server's message is
                // shown, and a null message appears as the text "null".
                showToast(body == null ? getString(R.string.serverError) : "" + body.getMsg());
                // On a false status the screen stays open with the entered values, so the user can
                // send again.
                if (body != null && body.isStatus())
                    finish();
            }

            @Override
            public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                showProgress(false);
                showToast(getString(R.string.serverError));
            }
        });
    }
}
