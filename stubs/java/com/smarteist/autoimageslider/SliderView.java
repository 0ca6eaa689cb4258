/*
 * Stand-in for the image slider library (not served): one slide, an image loaded with Glide from
 * its URL inside a frame (the view the app tags), that tells its listener when it is tapped.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SliderView {
    public interface OnSliderClickListener {
        void onSliderClick(SliderView sliderView);
    }

    private final FrameLayout view;
    private final ImageView image;

    public SliderView(Context context) {
        view = new FrameLayout(context);
        image = new ImageView(context);
        view.addView(image);
    }

    public void setImageUrl(String url) {
        Glide.with(image).load(url).into(image);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public View getView() {
        return view;
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        view.setOnClickListener(v -> listener.onSliderClick(this));
    }
}
