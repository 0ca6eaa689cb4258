/*
 * Shows four switches that turn post-notification kinds on or off and keeps each change both in
 * the stored session and on the server. On open, the switches are seeded from the session's
 * `UserDetails`. Each later toggle calls `onNotificationSettingChange` with a kind number and 1 or
 * 0. That method updates the matching field, saves the session again and then sends the same pair
 * to `addNotificationSetting`.
 */
package com.talteren.triumptech.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.UserDetails;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationSettingsActivity extends BaseActivity {
    @BindView(R.id.scLikePostNotification)
    SwitchCompat scLikePostNotification;
    @BindView(R.id.scCommentPostNotification)
    SwitchCompat scCommentPostNotification;
    @BindView(R.id.scTagPostNotification)
    SwitchCompat scTagPostNotification;
    @BindView(R.id.scPostNotificationFromFollow)
    SwitchCompat scPostNotificationFromFollow;

    public static void start(Context context) {
        Intent starter = new Intent(context, NotificationSettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);

        ButterKnife.bind(this);
        setActionbar();
        setTitle(R.string.notification_settings);

        UserDetails userDetails = sessionManager.getSession();
        // The switches are seeded before any change listener is attached, so setting these
        // starting values sends no request and writes nothing back to the session.
        scLikePostNotification.setChecked(userDetails.isPostLikedNotificationEnable());
        scCommentPostNotification.setChecked(userDetails.isPostCommentNotificationEnable());
        scTagPostNotification.setChecked(userDetails.isPostTagNotificationEnable());
        scPostNotificationFromFollow.setChecked(userDetails.isPostFromFollowedPersonNotificationEnable());

        // Setting types: 1 = post liked, 2 = post comment, 3 = post tag, 4 = post from followed person
        scLikePostNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationSettingChange(1, isChecked ? 1 : 0));
        scCommentPostNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationSettingChange(2, isChecked ? 1 : 0));
        scTagPostNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationSettingChange(3, isChecked ? 1 : 0));
        scPostNotificationFromFollow.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationSettingChange(4, isChecked ? 1 : 0));
    }

    /**
     * `action` picks the field (1 to 4) and `value` is 1 for on, 0 for off, stored as its string
     * form. For example, turning on the comment switch stores "1" through
     * `setPostCommentNotification` and sends action "2", value "1". If the user is not logged in,
     * nothing is saved or sent, but the switch keeps its new position. An action outside 1 to 4
     * changes no field, yet the session is still saved again and the request still sent.
     */
    public void onNotificationSettingChange(int action, int value) {
        if (!sessionManager.isLoggedIn())
            return;
        UserDetails userDetails = sessionManager.getSession();
        switch (action) {
            case 1:
                userDetails.setPostLikedNotification(String.valueOf(value));
                break;
            case 2:
                userDetails.setPostCommentNotification(String.valueOf(value));
                break;
            case 3:
                userDetails.setPostTagNotification(String.valueOf(value));
                break;
            case 4:
                userDetails.setPostFromFollowedPersonNotification(String.valueOf(value));
                break;
        }
        // The session is saved again before the request is made. The local value therefore stays
        // changed whatever the server answers.
        sessionManager.createSession(userDetails);
        apiInterface.addNotificationSetting(getUserID(), String.valueOf(action), String.valueOf(value)).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                // Neither callback shows anything to the user or undoes the local change. This
                // check returns early and has nothing after it.
                if (response.isSuccessful() && response.body() == null)
                    return;
            }

            @Override
            public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
            }
        });
    }
}
