/*
 * Builds the home dashboard: a banner slider, a popular-restaurant grid, a nearest-restaurant grid
 * and four shortcut buttons that open RestaurantsActivity. onCreateView finds the views, hides the
 * content behind the loading view and registers the fragment as click listener. Every onResume
 * calls setSliderViews, which reads the current location and requests the dashboard from the API.
 * When a 200 reply with a true status arrives, it fills the slider and both adapters. Banner
 * clicks either fetch one restaurant by numeric id and open RestaurantDetails, or open the link
 * with an ACTION_VIEW intent.
 */
package com.talteren.triumptech.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talteren.triumptech.Activity.RestaurantDetails;
import com.talteren.triumptech.Activity.RestaurantsActivity;
import com.talteren.triumptech.Adapter.RestaurantAdapter;
import com.talteren.triumptech.Fragment.Base.BaseFragment;
import com.talteren.triumptech.Helper.AutofitRecyclerView;
import com.talteren.triumptech.Helper.Location.LocationTrack;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.Dashboard;
import com.talteren.triumptech.Response.Restaurant;
import com.smarteist.autoimageslider.SliderLayout;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    SliderLayout sliderLayout;
    AutofitRecyclerView popularRestaurant;
    AutofitRecyclerView nearestRestaurant;
    /**
     * sliderOut wraps the slider and stays hidden until a reply brings at least one banner;
     * contentPan holds everything shown once loading ends.
     */
    View sliderOut, contentPan;
    /**
     * restaurant is the restaurant shortcut button, not a data item.
     */
    View loadingView, restaurant;
    private View nearBy;
    private View hotel;
    private View hospital;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        sliderLayout = view.findViewById(R.id.imageSlider);
        sliderOut = view.findViewById(R.id.sliderOut);
        popularRestaurant = view.findViewById(R.id.popularRestaurant);
        nearestRestaurant = view.findViewById(R.id.nearestRestaurant);

        loadingView = view.findViewById(R.id.loadingView);
        contentPan = view.findViewById(R.id.contentPan);

        // Content stays hidden behind the loading view until the first dashboard reply or failure.
        loadingView.setVisibility(View.VISIBLE);
        contentPan.setVisibility(View.GONE);

        nearBy = view.findViewById(R.id.nearBy);
        nearBy.setOnClickListener(this);
        hotel = view.findViewById(R.id.hotel);
        hotel.setOnClickListener(this);
        hospital = view.findViewById(R.id.hospital);
        hospital.setOnClickListener(this);
        // Nested scrolling is turned off on both grids so they move with the outer scrolling
        // layout instead of scrolling on their own.
        nearestRestaurant.setNestedScrollingEnabled(false);
        popularRestaurant.setNestedScrollingEnabled(false);
        sliderOut.setVisibility(View.GONE);
        sliderLayout.setIndicatorAnimation(SliderLayout.Animations.FILL);
        // Advances the slider to the next banner every second.
        sliderLayout.setScrollTimeInSec(1);
        restaurant = view.findViewById(R.id.restaurant);
        restaurant.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the whole dashboard on each resume, including the location used for the nearest
        // list.
        setSliderViews();
    }

    private void setSliderViews() {
        // Re-shows the loading state because this runs again on every resume, not only the first
        // time.
        loadingView.setVisibility(View.VISIBLE);
        contentPan.setVisibility(View.GONE);

        // Empty strings are sent when no location object is available at all.
        String latitude = "";
        String longitude = "";
        LocationTrack currentLocation = getCurrentLocation(getActivity());

        if (currentLocation != null) {
            latitude = String.valueOf(currentLocation.getLatitude());
            longitude = String.valueOf(currentLocation.getLongitude());
            // A zero coordinate is treated as a missing fix: the user is warned and both values
            // are sent as "0". For example, latitude 0.0 and longitude 34.8 shows the toast and
            // sends "0" and "0" instead of "0.0" and "34.8".
            if(currentLocation.getLatitude()==0 || currentLocation.getLongitude()==0){
                showToast(getString(R.string.check_location_sttings));
                latitude="0";
                longitude="0";
            }
        }

        // The request carries the location strings prepared above; Retrofit runs the callbacks on
        // the main thread, so they may touch views directly.
        apiInterface.dashboardData("", "4", latitude, longitude, "100").enqueue(new Callback<Dashboard>() {
            @Override
            public void onResponse(@NonNull Call<Dashboard> call, @NonNull Response<Dashboard> response) {

                // The reply may arrive after the user has left the screen; if the fragment is
                // being removed, is detached or is not visible, nothing is touched.
                if (HomeFragment.this.isRemoving() || HomeFragment.this.isDetached() || !HomeFragment.this.isVisible()) {
                    return;
                }

                loadingView.setVisibility(View.GONE);
                contentPan.setVisibility(View.VISIBLE);
                Dashboard dashboard = response.body();
                // Both the HTTP code and the body's status flag must pass; otherwise the content
                // is shown with whatever adapters the grids already had.
                if (response.code() == 200 && dashboard.isStatus()) {
                    ArrayList<String> banner = dashboard.getBanner();
                    ArrayList<String> bannerRestLink = dashboard.getBannerRestLink();
                    // The slider container is revealed only when there is at least one banner.
                    if (banner.size() > 0) {
                        sliderOut.setVisibility(View.VISIBLE);
                    }
                    // Removes the banners added on an earlier resume so they are not shown twice.
                    sliderLayout.clearSliderViews();
                    for (int i = 0; i < banner.size(); i++) {
                        String bannerImage = banner.get(i);
                        SliderView sliderView = new SliderView(getActivity());
                        sliderView.setImageUrl(getSliderImage(bannerImage));

                        Log.e(TAG, "img " + getSliderImage(bannerImage));
                        sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                        // bannerRestLink is read at the same index as banner, so both lists must
                        // be at least as long as banner.
                        sliderView.getView().setTag("sss " + bannerRestLink.get(i));

                        // A copy of the loop index, since the lambda can only capture an
                        // effectively final variable.
                        int finalI = i;
                        sliderView.setOnSliderClickListener(slider -> {
                            if (bannerRestLink.get(finalI) != null && !bannerRestLink.get(finalI).isEmpty()) {
                                String link = bannerRestLink.get(finalI);

                                if (TextUtils.isEmpty(link)) return;

                                //Restaurant Details Page
                                if (TextUtils.isDigitsOnly(link)) {
                                    // A link made only of digits, such as "42", is used as a
                                    // restaurant id, and a progress indicator stays up while its
                                    // details are fetched.
                                    showProgress(true);
                                    apiInterface.getRestaurantDetails(getUserID(), link).enqueue(new Callback<com.talteren.triumptech.Response.RestaurantDetails>() {
                                        @Override
                                        public void onResponse(@NonNull Call<com.talteren.triumptech.Response.RestaurantDetails> call,
                                                               @NonNull Response<com.talteren.triumptech.Response.RestaurantDetails> response) {
                                            showProgress(false);
                                            if (response.code() == 200) {
                                                com.talteren.triumptech.Response.RestaurantDetails data = response.body();
                                                // isAdded prevents starting an activity after the
                                                // fragment has left its activity while the request
                                                // was running.
                                                if (data != null && isAdded()) {
                                                    Intent intent = new Intent(getActivity(), RestaurantDetails.class);
                                                    intent.putExtra("rest", data.getInfo());
                                                    startActivity(intent);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(@NonNull Call<com.talteren.triumptech.Response.RestaurantDetails> call, @NonNull Throwable throwable) {
                                            throwable.printStackTrace();
                                            // The progress indicator is hidden on failure as well,
                                            // so it does not stay on screen after the request
                                            // ends.
                                            showProgress(false);
                                        }
                                    });


                                    //External Url Page
                                } else {
                                    // Any other non-empty link is handed to the system as a view
                                    // intent; if parsing or startActivity throws, the exception is
                                    // only printed and nothing opens.
                                    Uri intentUri = Uri.parse(link);
                                    if (intentUri != null) {
                                        try {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            }

                        });

                        sliderLayout.addSliderView(sliderView);
                    }
                    ArrayList<Restaurant> restaurantList = dashboard.getRestaurantList();
                    // The popular grid passes false and the nearest grid passes true as the
                    // adapter's last argument; both put the tapped restaurant into the intent
                    // under "rest" and then call sessionCheck.
                    RestaurantAdapter restaurantAdapter = new RestaurantAdapter(getActivity(), restaurantList,
                            restaurant -> {
                                Intent intent = new Intent(getActivity(), RestaurantDetails.class);
                                intent.putExtra("rest", restaurant);
                                startActivity(intent);
                                sessionCheck();
                            }, false);
                    popularRestaurant.setAdapter(restaurantAdapter);

                    ArrayList<Restaurant> nearest = dashboard.getNearest();

                    RestaurantAdapter nearestAdapter = new RestaurantAdapter(getActivity(), nearest,
                            restaurant -> {
                                Intent intent = new Intent(getActivity(), RestaurantDetails.class);
                                intent.putExtra("rest", restaurant);
                                startActivity(intent);
                                sessionCheck();
                            }, true);
                    nearestRestaurant.setAdapter(nearestAdapter);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Dashboard> call, @NonNull Throwable throwable) {
                throwable.printStackTrace();
                // The same lifecycle guard as in onResponse; after a failure the loading view
                // simply gives way to whatever content was already present.
                if (HomeFragment.this.isRemoving() || HomeFragment.this.isDetached()
                        || !HomeFragment.this.isVisible()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                contentPan.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each shortcut opens RestaurantsActivity: nearBy sets nearest to true, while hospital,
        // hotel and restaurant set nearest to false and pass the category strings "3", "2" and
        // "1".
        switch (view.getId()) {
            case R.id.nearBy: {
                Intent intent = new Intent(getActivity(), RestaurantsActivity.class);
                intent.putExtra("nearest", true);
                startActivity(intent);
                break;
            }
            case R.id.hospital: {
                Intent intent = new Intent(getActivity(), RestaurantsActivity.class);
                intent.putExtra("nearest", false);
                intent.putExtra("cat", "3");
                startActivity(intent);
                break;
            }
            case R.id.hotel: {
                Intent intent = new Intent(getActivity(), RestaurantsActivity.class);
                intent.putExtra("nearest", false);
                intent.putExtra("cat", "2");
                startActivity(intent);
                break;
            }
            case R.id.restaurant:
                Intent intent = new Intent(getActivity(), RestaurantsActivity.class);
                intent.putExtra("nearest", false);
                intent.putExtra("cat", "1");
                startActivity(intent);
                break;
        }

        // Runs after every click, including clicks on ids that match no case.
        super.sessionCheck();
    }

}
