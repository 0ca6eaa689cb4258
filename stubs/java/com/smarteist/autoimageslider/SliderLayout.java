/*
 * Stand-in for the image slider library (not served): shows its slides one at a time and moves to
 * the next every setScrollTimeInSec seconds while it is on screen.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends FrameLayout {
    public enum Animations {FILL}

    private final List<SliderView> slides = new ArrayList<>();
    private int current;
    private long scrollMillis = 2000;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) {
                current = (current + 1) % slides.size();
                show();
            }
            postDelayed(this, scrollMillis);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored: this stub draws no page indicator, unlike the library, which animates its indicator
     * in the given style.
     */
    public void setIndicatorAnimation(Animations animation) {
    }

    public void setScrollTimeInSec(int seconds) {
        scrollMillis = seconds * 1000L;
        removeCallbacks(next);
        postDelayed(next, scrollMillis);
    }

    public void addSliderView(SliderView slide) {
        slides.add(slide);
        addView(slide.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show();
    }

    public void clearSliderViews() {
        slides.clear();
        current = 0;
        removeAllViews();
    }

    private void show() {
        for (int i = 0; i < slides.size(); i++)
            slides.get(i).getView().setVisibility(i == current ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(next);
        postDelayed(next, scrollMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
