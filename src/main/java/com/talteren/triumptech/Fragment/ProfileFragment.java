/*
 * Shows either the signed-in user's profile or a login prompt, and lets the user change the
 * profile picture, password or language, open the followers and notification settings screens, or
 * log out. onCreateView reads the session once to decide which layout is visible and which rows
 * get this fragment as their click listener. Each click then goes through onClick, which hands off
 * to the private helpers. The ImagePicker built at the end of onCreateView receives the activity
 * and permission results this fragment forwards; its callback shows the chosen image and calls
 * saveProfilePic. Picture uploads and password changes run as enqueued Retrofit calls whose
 * callbacks update the session and UI.
 */
package com.talteren.triumptech.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.facebook.login.widget.ProfilePictureView;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.myhexaville.smartimagepicker.ImagePicker;
import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Activity.FollowersActivity;
import com.talteren.triumptech.Activity.LoginActivity;
import com.talteren.triumptech.Activity.NotificationSettingsActivity;
import com.talteren.triumptech.Fragment.Base.BaseFragment;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.BasicResponse;
import com.talteren.triumptech.Response.User;
import com.talteren.triumptech.Response.UserDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single click listener for every view it wires up, so a newly wired button needs its
 * own case in onClick.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    CircularImageView profilePic;
    AppCompatButton updateProfilePic;
    /**
     * Container of the profile picture view; it is shown in place of profilePic when the session
     * user has a non-empty fb id.
     */
    View friendProfilePictureOut;
    ProfilePictureView profilePictureView;

    private String mParam1;
    private String mParam2;

    /**
     * Assigned in onCreateView, and the result and permission callbacks below dereference it, so
     * they rely on onCreateView having run first.
     */
    private ImagePicker imagePicker;


    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */

    public static ProfileFragment newInstance(String param1, String param2) {
        // Values travel in the arguments Bundle rather than in fields, so the framework can
        // restore them when it recreates the fragment through the empty constructor.
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        TextView name = rootView.findViewById(R.id.name);
        TextView phone = rootView.findViewById(R.id.phone);
        TextView email = rootView.findViewById(R.id.email);
        updateProfilePic = rootView.findViewById(R.id.updateProfilePic);
        friendProfilePictureOut = rootView.findViewById(R.id.friendProfilePictureOut);

        View loginLayout = rootView.findViewById(R.id.loginLayout);
         profilePic = rootView.findViewById(R.id.profilePic);
        profilePic.setOnClickListener(this);
        updateProfilePic.setOnClickListener(this);

        View profileLayout = rootView.findViewById(R.id.profileLayout);
        // A non-null session selects the profile layout and wires the menu rows; a null one shows
        // only the login layout and its button.
        UserDetails user = sessionManager.getSession();
        if (user != null) {
            loginLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
            name.setText(user.getName());
            phone.setText(user.getPhone());
            email.setText(user.getEmail());

            // These listeners are set only in the logged-in branch, so for a guest the rows stay
            // hidden and unwired.
            rootView.findViewById(R.id.followersMenu).setOnClickListener(this);
            rootView.findViewById(R.id.notificationMenu).setOnClickListener(this);
            rootView.findViewById(R.id.changePassword).setOnClickListener(this);
            rootView.findViewById(R.id.changeLanguage).setOnClickListener(this);
            rootView.findViewById(R.id.logout).setOnClickListener(this);

            profilePictureView=rootView.findViewById(R.id.friendProfilePicture);
            // A non-empty fb id is fed to the profile picture view and hides the circular image. A
            // null or empty id does the reverse and loads the stored profile URL with Glide.
            if(user.getFbId() != null && !user.getFbId().isEmpty()){
                profilePictureView.setProfileId(user.getFbId());
                friendProfilePictureOut.setVisibility(View.VISIBLE);
                profilePic.setVisibility(View.GONE);

            }else{
                friendProfilePictureOut.setVisibility(View.GONE);
                profilePic.setVisibility(View.VISIBLE);
                // requireNonNull throws if the fragment has no activity at this point.
                Glide.with(Objects.requireNonNull(getActivity())).
                        load(user.getProfile()).into(profilePic);

            }

        } else {
            loginLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);

            rootView.findViewById(R.id.login_button).setOnClickListener(this);
        }


        // Show the picked image right away and upload it
        imagePicker = new ImagePicker(getActivity(), this, imageUri -> {
            profilePic.setImageURI(imageUri);
            saveProfilePic();
        });


        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results arrive at the fragment, so they are handed to the picker, which then
        // fires the callback set in onCreateView.
        imagePicker.handleActivityResult(resultCode, requestCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded the same way, so the picker can continue once the user
        // has answered its request.
        imagePicker.handlePermission(requestCode, grantResults);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id; any id not listed only produces a log entry.
        switch (view.getId()) {

            case R.id.login_button:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.notificationMenu:
                NotificationSettingsActivity.start(getContext());
                break;
            case R.id.followersMenu:
                FollowersActivity.start(getContext());
                break;
            case R.id.changeLanguage:
                changeLanguage();
                break;
            case R.id.changePassword:
                changePassword();
                break;
            case R.id.profilePic:
                changeProfilePic();
                break;
            case R.id.updateProfilePic:
                // Re-uploads whatever file the picker last produced; with no file yet,
                // saveProfilePic returns without doing anything.
                saveProfilePic();
                break;
            case R.id.logout:
                ((BaseActivity)Objects.requireNonNull(getActivity())).logout();
                break;
            default:
                Log.e("Click ", "Not handled");
        }
    }

    /**
     * Wraps a file as a multipart part that carries the file's own name. For example, photo.jpg
     * sent under partName "menus[]" yields a form-data field named "menus[]" with filename
     * "photo.jpg".
     */
    @NonNull
    public MultipartBody.Part prepareFilePart(String partName, File file) {
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                );

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }


    /**
     * Encodes a plain string as a form part; here it carries the user id alongside the image.
     */
    @NonNull
    public RequestBody createPartFromString(String string) {
        return RequestBody.create(MultipartBody.FORM, string);
    }

    /**
     * Uploads only when the user is logged in and the picker holds a file; if either is missing it
     * returns silently and no progress is shown.
     */
    private void saveProfilePic() {
        if (sessionManager.isLoggedIn()) {
            RequestBody userId = createPartFromString(getUserID());
            if (imagePicker.getImageFile() != null) {
                showProgress(true);
                List<MultipartBody.Part> parts = new ArrayList<>();
                // The API takes a list of parts, and this upload always sends exactly one.
                parts.add(prepareFilePart("menus[]", imagePicker.getImageFile()));

                apiInterface.updateProfilePic(userId, parts)
                        .enqueue(new Callback<User>() {
                            @Override
                            public void onResponse(Call<User> call, Response<User> response) {
                                // The body is null for unsuccessful responses, and in that case
                                // the HTTP status message is shown instead.
                                User userResponse = response.body();
                                showProgress(false);
                                Log.d("LOG", "RESPONSE ===" + response.raw().toString());
                                if (userResponse == null) {
                                    showToast(response.message());
                                    return;
                                }
                                // On success the returned details replace the session, so later
                                // reads see the new profile URL. The image is then reloaded from
                                // the server's copy, but only while the fragment still has an
                                // activity.
                                if (userResponse.isStatus()) {
                                    UserDetails userDetails = userResponse.getUserDetails();
                                    sessionManager.createSession(userDetails);
                                    if (getActivity() != null)
                                        Glide.with(getActivity()).
                                                load(userDetails.getProfile()).into(profilePic);
                                } else {
                                    // Uses the SDK's application context, so the toast does not
                                    // depend on this fragment still being attached.
                                    Toast.makeText(FacebookSdk.getApplicationContext(), "" + userResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<User> call, Throwable t) {
                                // Progress is cleared on failure as well as on response, so the
                                // indicator never stays up after a call ends.
                                showProgress(false);
                                showToast(t.getLocalizedMessage());
                            }
                        });
            }
        }
    }

    private void changeProfilePic() {
        imagePicker.openCamera();
    }

    private void changeLanguage() {
        // A box starts checked when the stored code matches ignoring case: "en" checks the first
        // box and "my" the second. Any other code leaves both unchecked.
        boolean[] state = {sessionManager.getLang().equalsIgnoreCase("en"), sessionManager.getLang().equalsIgnoreCase("my")};
        // Labels follow the same order as state and as the position test below.
        CharSequence[] lang = new CharSequence[]{"English", "\u107f\u1019\u1014\u1039\u1019\u102c"};
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.changeLanguage)
                .setMultiChoiceItems(lang, state, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                        // Any tap closes the dialog at once. Position 0 stores "en" and any other
                        // position stores "my", whether the box was checked or unchecked, and
                        // setLocale(true) then applies the choice.
                        dialog.dismiss();
                        state[position] = isChecked;
                        if (position == 0) {
                            sessionManager.setLang("en");
                        } else {
                            sessionManager.setLang("my");
                        }
                        setLocale(true);
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.cancel ,null)

                .create()
                .show();
    }

    private void changePassword() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with a null parent because the dialog supplies its own container.
        View view = getLayoutInflater().inflate(R.layout.change_password, null);
        builder.setTitle(R.string.change_password);
        builder.setView(view);

        // The dialog is created before the buttons are wired so their listeners can capture and
        // dismiss it.
        AlertDialog alert = builder.create();
        TextInputEditText oldPass =  view.findViewById(R.id.opassword);
        TextInputLayout oldPassLay = view.findViewById(R.id.opasswordL);
        TextInputEditText newPass = view.findViewById(R.id.cpassword);
        TextInputLayout newPassLay  = view.findViewById(R.id.cpasswordL);
        TextInputEditText confirm = view.findViewById(R.id.npassword);
        TextInputLayout confirmLay  =view.findViewById(R.id.npasswordL);
        AppCompatButton cancel = view.findViewById(R.id.cancel_action);
        AppCompatButton changePassword = view.findViewById(R.id.changePassword);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        // Clearing all three errors first leaves only the message for the current failure visible.
        changePassword.setOnClickListener(view1 -> {
            oldPassLay.setError("");
            confirmLay.setError("");
            newPassLay.setError("");

            // Checks run in a fixed order and stop at the first failure: old password, then the
            // field held as confirm, then newPass, then equality of the two.
            if (oldPass.getText().toString().isEmpty()) {
                oldPassLay.setError(getString(R.string.old_password_error));
            }else if (confirm.getText().toString().isEmpty()) {
                confirmLay.setError(getString(R.string.enter_password_err));
            }else if (newPass.getText().toString().isEmpty()) {
                newPassLay.setError(getString(R.string.enter_password_err));
            }else if(!newPass.getText().toString().equals(confirm.getText().toString())){
                showToast(getString(R.string.not_match_password));
            }else{

                // The request is sent only after every check passes, and the dialog stays open
                // until a success reply arrives.
                apiInterface.changePassword(getUserID(), oldPass.getText().toString(), newPass.getText().toString()).enqueue(new Callback<BasicResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                        // Only an HTTP 200 with a non-null body is examined; any other code or a
                        // null body is ignored without feedback.
                        if (response.code() == 200) {
                            BasicResponse baseResponse  = response.body();
                            if (baseResponse != null) {
                                if (baseResponse.isStatus()) {
                                    Log.e("status code", baseResponse.getMessageCode() + "");
                                    // The dialog closes only for message code 1245. A true status
                                    // with any other code leaves it open with no toast.
                                    if (baseResponse.getMessageCode() == 1245) {
                                        showToast(getString(R.string.password_changed));
                                        alert.dismiss();
                                    }

                                } else {
                                    // For a false status, 1246 and 1247 each map to their own
                                    // message, and any other code shows nothing.
                                    if (baseResponse.getMessageCode() == 1246) {
                                        showToast(getString(R.string.password_not_changed));

                                    } else if (baseResponse.getMessageCode() == 1247) {
                                        showToast(getString(R.string.old_pass_err));
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                        // Transport or parsing failures show a server error dialog and leave the
                        // password dialog open for another try.
                        showDialog(getString(R.string.serverError));
                    }
                });
            }
        });


        alert.show();

    }

    /**
     * Contract that a host can implement to receive a Uri from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
