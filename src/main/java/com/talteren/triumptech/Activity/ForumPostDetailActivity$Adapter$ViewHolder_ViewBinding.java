/*
 * Finds each view of one comment row inside the given row view, casts it to the field's type and
 * stores it on the comment ViewHolder. Taps on the like button go to the holder's onLikeClick.
 * unbind undoes this by nulling each field and removing the click listener.
 */
package com.talteren.triumptech.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talteren.triumptech.R;

public class ForumPostDetailActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private ForumPostDetailActivity.Adapter.ViewHolder target;

  /**
   * This reference is kept apart from target.likeButton so that unbind can still remove the click
   * listener after it has nulled the holder's fields.
   */
  private View likeButtonView;

  @UiThread
  public ForumPostDetailActivity$Adapter$ViewHolder_ViewBinding(
      final ForumPostDetailActivity.Adapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.commentTime = Utils.findRequiredViewAsType(source, R.id.commentTime, "field 'commentTime'", TextView.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentText'", TextView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.likeCount, "field 'likeCount'", TextView.class);
    // The view is fetched as a plain View first because it fills the likeButton field and also
    // carries the click handler.
    view = Utils.findRequiredView(source, R.id.likeButton, "field 'likeButton' and method 'onLikeClick'");
    target.likeButton = Utils.castView(view, R.id.likeButton, "field 'likeButton'", TextView.class);
    likeButtonView = view;
    // A debouncing listener, so a quick run of taps calls onLikeClick once rather than sending a
    // like request per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    target.itemTop = Utils.findRequiredViewAsType(source, R.id.itemTop, "field 'itemTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPostDetailActivity.Adapter.ViewHolder target = this.target;
    // Clearing target right after this check means unbind can run only once; any second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
    target.commentTime = null;
    target.commentText = null;
    target.likeCount = null;
    target.likeButton = null;
    target.itemTop = null;

    // The listener is removed so the row view no longer keeps this holder reachable through the
    // anonymous click handler.
    likeButtonView.setOnClickListener(null);
    likeButtonView = null;
  }
}
