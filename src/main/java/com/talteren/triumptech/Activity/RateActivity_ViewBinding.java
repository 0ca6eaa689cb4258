/*
 * Attaches the rating screen's feedback field, submit button, scale label and rating bar to
 * RateActivity's fields, and clears them on unbind. The one-argument constructor looks the views
 * up under the activity's window decor view, so those views must already be in the activity's
 * content when it runs.
 */
package com.talteren.triumptech.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talteren.triumptech.R;

/**
 * Binds the rating screen's text field, submit button, rating label and rating bar.
 */
public class RateActivity_ViewBinding implements Unbinder {
  private RateActivity target;

  @UiThread
  public RateActivity_ViewBinding(RateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateActivity_ViewBinding(RateActivity target, View source) {
    this.target = target;

    // Field names differ from view ids here (mFeedback from etFeedback, mRatingScale from
    // tvRatingScale), so renaming either the field or the id means updating this binding and the
    // layout together.
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.etFeedback, "field 'mFeedback'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    target.mRatingScale = Utils.findRequiredViewAsType(source, R.id.tvRatingScale, "field 'mRatingScale'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", AppCompatRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeedback = null;
    target.btnSubmit = null;
    target.mRatingScale = null;
    target.mRatingBar = null;
  }
}
