/*
 * Shows a restaurant's rating summary, a horizontal bar chart of how many ratings each star value
 * got, and the list of reviews. onCreate reads the restaurant from the launching intent, shows the
 * loading view and requests its feedback details asynchronously. On a 200 response the callback
 * replaces the restaurant field with the fetched one and calls setRatingByColor to fill the
 * summary and chart. It then shows the empty view or the review list. setRatingByColor collects
 * the five per-star counts, derives the average from them and draws one bar per star value in star
 * order.
 */
package com.talteren.triumptech.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.talteren.triumptech.Activity.Base.BaseActivity;
import com.talteren.triumptech.Adapter.CommentsAdapter;
import com.talteren.triumptech.MyXAxisValueFormatter;
import com.talteren.triumptech.R;
import com.talteren.triumptech.Response.RatingCounts;
import com.talteren.triumptech.Response.Restaurant;
import com.talteren.triumptech.Response.RestaurantDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_total_pemberi_bintang)
    TextView tvTotalPemberiBintang;
    @BindView(R.id.tv_total_number_rating)
    TextView tvTotalNumberRating;
    @BindView(R.id.total_star_rating)
    MaterialRatingBar totalStarRating;
    @BindView(R.id.rv_review)
    RecyclerView rvReview;

    /**
     * Starts as the object passed in the intent and is replaced by the fetched details inside the
     * response callback, so later reads see the server copy.
     */
    private Restaurant restaurant;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setActionbar();
        Objects.requireNonNull(getSupportActionBar()).setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        // The loading view stays visible until a callback hides it; onFailure hides it, and a 200
        // response hides it after the chart is drawn.
        loadingView.setVisibility(View.VISIBLE);
        // Nothing is requested unless the launching intent carries the restaurant under "rest".
        if (getIntent().hasExtra("rest")) {
            this.restaurant = (Restaurant) getIntent().getSerializableExtra("rest");
            setTitle(restaurant.getName());
            // Retrofit's enqueue runs the request off the main thread and delivers both callbacks
            // on the Android main thread, so they can touch views directly.
            apiInterface.getFeedBack("", restaurant.getId()).enqueue(new Callback<RestaurantDetails>() {
                @Override
                public void onResponse(Call<RestaurantDetails> call, Response<RestaurantDetails> response) {
                    System.out.print("res code" + response.code());
                    // Only a 200 response updates the screen.
                    if (response.code() == 200) {
                        RestaurantDetails responseData = response.body();
                        restaurant = responseData.getInfo();
                        setRatingByColor(restaurant);
                        loadingView.setVisibility(View.GONE);
                        // The empty view depends on the per-star rate counts, not on the review
                        // list, so a restaurant with counts but no written reviews shows neither
                        // the empty view nor a list.
                        if (restaurant.getRateCounts().size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // The adapter is attached only when there are reviews. Nested scrolling is
                        // turned off so the list scrolls together with the surrounding layout.
                        if (!restaurant.getRatings().isEmpty()) {
                            rvReview.setNestedScrollingEnabled(false);
                            rvReview.setLayoutManager(new LinearLayoutManager(FeedbackActivity.this));
                            CommentsAdapter reviewAdapter = new CommentsAdapter(getApplicationContext(), restaurant.getRatings(), FeedbackActivity.this);
                            rvReview.setAdapter(reviewAdapter);
                        }

                    }
                }

                @Override
                public void onFailure(Call<RestaurantDetails> call, Throwable t) {
                    Log.e("errr", t.getLocalizedMessage());
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }


    /*
    Using this method we will display the total rating with star and the bar chart
     */
    private void setRatingByColor(Restaurant body) {
        // The overall count from the server is the divisor for the average, not the sum of the
        // per-star counts. A non-numeric value here or in any count throws NumberFormatException.
        int totalRate = Integer.parseInt(body.getRateCount());
        int oneStar = 0, twoStar = 0, threeStar = 0, fourStar = 0, fiveStar = 0;
        // Each entry sets the counter for its star value, so a repeated value keeps the last count
        // seen. A value outside "1" to "5" is only logged.
        for (RatingCounts ratingCounts : body.getRateCounts()) {
            switch (ratingCounts.getRate()) {
                case "1":
                    oneStar = Integer.parseInt(ratingCounts.getNoRates());
                    break;
                case "2":
                    twoStar = Integer.parseInt(ratingCounts.getNoRates());
                    break;
                case "3":
                    threeStar = Integer.parseInt(ratingCounts.getNoRates());
                    break;
                case "4":
                    fourStar = Integer.parseInt(ratingCounts.getNoRates());
                    break;
                case "5":
                    fiveStar = Integer.parseInt(ratingCounts.getNoRates());
                    break;
                default:
                    Log.e("nothig", "found");
            }
        }

        // The weighted sum feeds the average. For example, with 2 one-star and 3 five-star ratings
        // and a total of 5: 2*1 + 3*5 = 17, so the average is 17 / 5 = 3.4.
        int total_stars = oneStar * 1 + twoStar * 2 + threeStar * 3 + fourStar * 4 + fiveStar * 5;
        // A total of zero gives an average of 0 instead of dividing by zero.
        double avg_rating = totalRate == 0 ? 0 : (double) total_stars / totalRate;
        // The pattern keeps at most one decimal and no leading zero, so 3.4 prints "3.4" and 4.0
        // prints "4".
        DecimalFormat df = new DecimalFormat(".#");
        tvTotalNumberRating.setText(df.format(avg_rating));
        // The double is turned into the float the rating bar takes; the bar gets the unrounded
        // average.
        totalStarRating.setRating(Float.parseFloat(String.valueOf(avg_rating)));

        tvTotalPemberiBintang.setText(totalRate + " total");

        //Drawing the BarChart

        /*
        Getting the BarChart from the Layout file and setting the data into it
         */
        HorizontalBarChart chart = findViewById(R.id.chart);


        // The x values 1 to 5 put the bars in star order, and each bar's length is that star's
        // count.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(1f, oneStar));
        barEntries.add(new BarEntry(2f, twoStar));
        barEntries.add(new BarEntry(3f, threeStar));
        barEntries.add(new BarEntry(4f, fourStar));
        barEntries.add(new BarEntry(5f, fiveStar));

        BarDataSet set = new BarDataSet(barEntries, "The year 2017");
        // The five colors are applied to the entries in order, so the first color goes to the
        // one-star bar.
        set.setColors(Color.parseColor("#F78B5D"), Color.parseColor("#FCB232"), Color.parseColor("#FDD930"), Color.parseColor("#ADD137"), Color.parseColor("#A0C25A"));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        BarData data = new BarData(dataSets);


        chart.getAxisLeft().setDrawLabels(false);
        String[] starsValue = new String[]{"1 star", "2 stars", "3 stars", "4 stars", "5 stars"};
        chart.getXAxis().setValueFormatter(new MyXAxisValueFormatter(starsValue));

        chart.setData(data);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.getLegend().setEnabled(false);

        XAxis xAx = chart.getXAxis();
        xAx.setEnabled(false);

        YAxis yaxis = chart.getAxisLeft();

        YAxis yaxisRight = chart.getAxisRight();

        yaxisRight.setEnabled(false);
        yaxis.setEnabled(false);

        chart.animateXY(2000, 2000);
        chart.invalidate();
        chart.setClickable(false);


        chart.setDescription(description);
        chart.getLegend().setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(false);

        yaxis.setDrawLabels(true);
        chart.animateY(1000);


        chart.invalidate();
    }

    /**
     * Required by View.OnClickListener; clicks are not handled here.
     */
    @Override
    public void onClick(View v) {

    }


}
