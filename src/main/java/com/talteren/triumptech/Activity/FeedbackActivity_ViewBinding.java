/*
 * Attaches the review screen's six views to FeedbackActivity's fields and later detaches them. The
 * one-argument constructor looks the views up under the activity's window decor view, and the
 * two-argument one under any root it is given. unbind nulls the same fields and works only once,
 * because a second call finds target already null and throws IllegalStateException.
 */
package com.talteren.triumptech.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talteren.triumptech.R;

/**
 * Binds the reviews screen's totals, star bar, review list, loading and empty views.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each view is found by id and checked against the expected class; findRequiredViewAsType
    // throws if the view is missing, naming the field in its message.
    target.tvTotalPemberiBintang = Utils.findRequiredViewAsType(source, R.id.tv_total_pemberi_bintang, "field 'tvTotalPemberiBintang'", TextView.class);
    target.tvTotalNumberRating = Utils.findRequiredViewAsType(source, R.id.tv_total_number_rating, "field 'tvTotalNumberRating'", TextView.class);
    target.totalStarRating = Utils.findRequiredViewAsType(source, R.id.total_star_rating, "field 'totalStarRating'", MaterialRatingBar.class);
    target.rvReview = Utils.findRequiredViewAsType(source, R.id.rv_review, "field 'rvReview'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", View.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // clearing again.
    this.target = null;

    target.tvTotalPemberiBintang = null;
    target.tvTotalNumberRating = null;
    target.totalStarRating = null;
    target.rvReview = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}
