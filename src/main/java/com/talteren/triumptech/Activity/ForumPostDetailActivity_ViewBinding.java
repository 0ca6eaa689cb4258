/*
 * Binds the activity's fields to views found under the given root view and routes taps on the
 * comment button to onCommentClick. The one-argument constructor uses the window's decor view as
 * the root. unbind nulls each field and removes the click listener, and it can run only once.
 */
package com.talteren.triumptech.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talteren.triumptech.R;

import im.ene.toro.widget.Container;

public class ForumPostDetailActivity_ViewBinding implements Unbinder {
  private ForumPostDetailActivity target;

  /**
   * This reference is kept so that unbind can remove the listener after it has nulled
   * commentButton on the activity.
   */
  private View commentButtonView;

  @UiThread
  public ForumPostDetailActivity_ViewBinding(ForumPostDetailActivity target) {
    // The decor view holds the whole content view, so this constructor must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumPostDetailActivity_ViewBinding(final ForumPostDetailActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", Container.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.commentText, "field 'commentText'", EditText.class);
    // Each required lookup throws if the id is missing from the layout, and its description string
    // names the field in the error. Here the description also names the click method.
    view = Utils.findRequiredView(source, R.id.commentButton, "field 'commentButton' and method 'onCommentClick'");
    target.commentButton = Utils.castView(view, R.id.commentButton, "field 'commentButton'", TextView.class);
    commentButtonView = view;
    // A debouncing listener, so a quick run of taps on the send button calls onCommentClick once
    // instead of sending the comment several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPostDetailActivity target = this.target;
    // Clearing target right after this check makes unbind single-use; any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.toolbar = null;
    target.commentText = null;
    target.commentButton = null;

    // Removing the listener ensures a later tap cannot call onCommentClick on an activity whose
    // fields are already null.
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
  }
}
