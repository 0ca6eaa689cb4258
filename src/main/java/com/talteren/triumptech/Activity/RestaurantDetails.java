/*
 * Shows one place passed as a Serializable under the rest extra, and finishes at once if none is
 * given. The views are filled straight from that object, with defaults for missing stars and
 * rating count, and the same object is passed on to the reviews and rating screens. Favourite
 * state lives in the local database behind FavDao. Every read or change of it runs through
 * FavouriteTask, which ends by setting the switch while its listener is detached.
 */
package com.talteren.triumptech.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Helper.FavDao;
import com.talteren.triumptech.Helper.FavDataBase;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.Restaurant;

/**
 * A place's details from the "rest" extra: photos, name, type, address, description, stars,
 * distance, more details and, for restaurants, the menu pages. It saves or removes the place as a
 * favourite and opens its reviews and the rating screen.
 */
public class RestaurantDetails extends BaseActivity {
    private Restaurant restaurant;
    private CompoundButton favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_details);
        setActionbar();
        restaurant = (Restaurant) getIntent().getSerializableExtra("rest");
        // Without the extra there is nothing to show, so the screen closes, and the return keeps
        // the rest of onCreate from reading a null restaurant.
        if (restaurant == null) {
            finish();
            return;
        }
        setTitle(restaurant.getName());
        LinearLayout photos = findViewById(R.id.photos);
        // Each image URL gets its own item_photo view, added in list order; a null list leaves the
        // photo strip empty.
        if (restaurant.getImages() != null)
            for (String image : restaurant.getImages())
                Glide.with(this).load(image).into(addImage(photos, R.layout.item_photo));
        ((TextView) findViewById(R.id.restaurantName)).setText(restaurant.getName());
        ((TextView) findViewById(R.id.type)).setText(restaurant.getType());
        ((TextView) findViewById(R.id.address)).setText(restaurant.getAddress());
        ((TextView) findViewById(R.id.description)).setText(restaurant.getDescription());
        ((TextView) findViewById(R.id.moreDetails)).setText(restaurant.getMoreDetails());
        ((RatingBar) findViewById(R.id.stars)).setRating(restaurant.getStarts() == null ? 0 : Float.parseFloat(restaurant.getStarts()));
        ((TextView) findViewById(R.id.rateCount)).setText(getString(R.string.ratings_count, restaurant.getRateCount() == null ? "0" : restaurant.getRateCount()));
        TextView distance = findViewById(R.id.distance);
        distance.setVisibility(restaurant.getDistance() == null ? View.GONE : View.VISIBLE);
        distance.setText(getString(R.string.distance_km, restaurant.getDistance()));

        LinearLayout menuPages = findViewById(R.id.menuPages);
        // The menu section shows only for category "1" (restaurants) with at least one page.
        // Comparing from the literal also treats a null category as no menu.
        boolean hasMenu = "1".equals(restaurant.getCat()) && restaurant.getMenu() != null && !restaurant.getMenu().isEmpty();
        findViewById(R.id.menuLayout).setVisibility(hasMenu ? View.VISIBLE : View.GONE);
        if (hasMenu) {
            for (Restaurant.Menu page : restaurant.getMenu()) {
                View row = LayoutInflater.from(this).inflate(R.layout.item_menu_page, menuPages, false);
                Glide.with(this).load(page.getImage()).into((ImageView) row.findViewById(R.id.menuImage));
                ((TextView) row.findViewById(R.id.menuText)).setText(page.getMenu());
                menuPages.addView(row);
            }
        }

        findViewById(R.id.reviews).setOnClickListener(v -> open(FeedbackActivity.class));
        View rate = findViewById(R.id.rate);
        rate.setVisibility(restaurant.isAlowRating() ? View.VISIBLE : View.GONE);
        rate.setOnClickListener(v -> open(RateActivity.class));

        favourite = findViewById(R.id.favourite);
        // The first task passes null, so it only reads the saved state. The change listener is
        // attached only once that result arrives, so the first setChecked is not taken for a user
        // tap.
        new FavouriteTask(null).execute();
    }

    /**
     * Inflates a layout whose root must be an ImageView, adds it to parent and returns it so Glide
     * can load an image into it.
     */
    private ImageView addImage(ViewGroup parent, int layout) {
        ImageView image = (ImageView) LayoutInflater.from(this).inflate(layout, parent, false);
        parent.addView(image);
        return image;
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("rest", restaurant);
        startActivity(intent);
    }

    /**
     * Runs on user toggles: checked saves the place and unchecked removes it.
     */
    private void onFavouriteChanged(CompoundButton button, boolean isChecked) {
        new FavouriteTask(isChecked).execute();
    }

    /**
     * Off the main thread: saves (true) or removes (false) the place, or with null only reads
     * whether it is saved; then shows that state on the control.
     */
    @SuppressLint("StaticFieldLeak")
    private class FavouriteTask extends AsyncTask<Void, Void, Boolean> {
        private final Boolean save;

        FavouriteTask(Boolean save) {
            this.save = save;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The database is opened on the background thread. The final read reports the state
            // after any insert or delete, so the switch shows what is stored, not what was tapped.
            FavDao dao = FavDataBase.getDatabase(RestaurantDetails.this).favDao();
            if (Boolean.TRUE.equals(save))
                dao.insert(restaurant);
            else if (Boolean.FALSE.equals(save))
                dao.delete(restaurant.getId());
            return dao.getFav(restaurant.getId()) != null;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Detaching the listener keeps this setChecked from starting another task, which would
            // save or delete again without end.
            favourite.setOnCheckedChangeListener(null);
            favourite.setChecked(saved);
            favourite.setOnCheckedChangeListener(RestaurantDetails.this::onFavouriteChanged);
        }
    }
}
