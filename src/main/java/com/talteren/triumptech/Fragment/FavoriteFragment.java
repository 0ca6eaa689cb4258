/*
 * Shows the restaurants saved as favorites in a local database as a grid, and reloads them each
 * time the fragment resumes. onCreateView binds the views and shows the loading view. onResume
 * then starts LoadFavoritesTask, which reads every favorite from the database off the main thread
 * into restaurantArrayList. Its onPostExecute hides the loading view, toggles the empty view and
 * installs a fresh RestaurantAdapter whose item clicks open RestaurantDetails. The list field is
 * shared between the fragment and the task, and the views must already be bound before the task's
 * UI callbacks run.
 */
package com.talteren.triumptech.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.talteren.triumptech.Activity.RestaurantDetails;
import com.talteren.triumptech.Adapter.RestaurantAdapter;
import com.talteren.triumptech.Helper.AutofitRecyclerView;
import com.talteren.triumptech.Helper.FavDao;
import com.talteren.triumptech.Helper.FavDataBase;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.Restaurant;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two string arguments and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.favRecyclerView)
    AutofitRecyclerView favRecyclerView;
    @BindView(R.id.emptyView)
    View emptyView;

    RestaurantAdapter restaurantAdapter;

    List<Restaurant> restaurantArrayList;

    public FavoriteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FavoriteFragment.
     */
    public static FavoriteFragment newInstance(String param1, String param2) {
        // The arguments go through setArguments so the platform can restore them when it recreates
        // the fragment.
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
       Log.e("fragment status","is "+isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the grid reflects the database each time the fragment comes
        // back into view.
        new LoadFavoritesTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, view);
        // Stays visible until the first LoadFavoritesTask finishes and onPostExecute hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Starts empty; doInBackground later replaces this reference with the list returned by the
        // database query.
        restaurantArrayList = new ArrayList<>();
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadFavoritesTask extends AsyncTask<String, Void, String> {
        /**
         * The input parameters are never read and the returned string only marks completion; the
         * real result travels through restaurantArrayList.
         */
        @Override
        protected String doInBackground(String... params) {
            // Load the saved favorites from the local database
            FavDataBase db = FavDataBase.getDatabase(getActivity());

            FavDao favDao = db.favDao();
            // Replaces the whole list rather than appending to it, so repeated resumes do not
            // duplicate entries.
            restaurantArrayList = favDao.getAllFavs();

            Log.e("resp", "" + new Gson().toJson(restaurantArrayList));


            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Post Processing after background work have done
            loadingView.setVisibility(View.GONE);
            // An empty result shows the empty-state view, but the adapter is still installed below
            // so the grid shows no stale items.
            if (restaurantArrayList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // Each click puts the tapped Restaurant into the intent under the key "rest", the same
            // key HomeFragment uses when it opens RestaurantDetails.
            restaurantAdapter = new RestaurantAdapter(getActivity(), restaurantArrayList, restaurant -> {
                Log.e("rest name", " " + restaurant.getName());

                Intent intent = new Intent(getActivity(), RestaurantDetails.class);
                intent.putExtra("rest", restaurant);
                startActivity(intent);
            }, false);
            favRecyclerView.setAdapter(restaurantAdapter);

        }

        @Override
        protected void onPreExecute() {
            // Pre Processing before background work have done
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Stores the interaction callback; callers set it after creating the fragment.
     */
    public void setmListener(OnFragmentInteractionListener onFragmentInteractionListener) {

        mListener = onFragmentInteractionListener;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
