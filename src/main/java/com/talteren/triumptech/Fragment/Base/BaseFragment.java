package com.talteren.triumptech.Fragment.Base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Helper.Location.LocationTrack;
import com.talteren.triumptech.Network.ApiClient;
import com.talteren.triumptech.Network.ApiInterface;
import com.talteren.triumptech.R;
import com.talteren.triumptech.SessionManager;

/**
 * Base of the tabs: the REST client, the session, and the helpers of the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {
    protected ApiInterface apiInterface;
    protected SessionManager sessionManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        apiInterface = ApiClient.getApi();
        sessionManager = new SessionManager(context);
    }

    private BaseActivity base() {
        return (BaseActivity) getActivity();
    }

    public void showProgress(boolean show) {
        if (base() != null)
            base().showProgress(show);
    }

    public void showToast(String message) {
        if (base() != null)
            base().showToast(message);
    }

    public void showDialog(String message) {
        if (base() != null)
            base().showDialog(message);
    }

    public String getUserID() {
        return sessionManager.getUserId();
    }

    public void setLocale(boolean recreate) {
        if (base() != null)
            base().setLocale(recreate);
    }

    /**
     * The device's last known location, or null when there is none or no permission for it.
     */
    public LocationTrack getCurrentLocation(Activity activity) {
        return activity == null ? null : LocationTrack.lastKnown(activity);
    }

    /**
     * The full URL of a banner image stored on the server.
     */
    public String getSliderImage(String image) {
        return getString(R.string.base_url) + "images/" + image;
    }

    /**
     * Offers the login screen to a user who is not logged in.
     */
    public void sessionCheck() {
        if (base() != null)
            base().sessionCheck();
    }
}
