/*
 * Stand-in for the image slider library (not served): one slide, an image loaded with Glide from
 * its URL, that tells its listener when it is tapped.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SliderView {
    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    private final ImageView view;

    public SliderView(Context context) {
        view = new ImageView(context);
    }

    public void setImageUrl(String url) {
        Glide.with(view).load(url).into(view);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
    }

    public View getView() {
        return view;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        view.setOnClickListener(v -> listener.onSliderClick(this));
    }
}
