/*
 * Connects the four views of one follower row to a ViewHolder's fields and clears them again. The
 * constructor looks each view up inside the row's root view and assigns it. unbind nulls the same
 * fields and detaches the holder.
 */
package com.talteren.triumptech.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.talteren.triumptech.R;

public class FollowersActivity$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowersActivity.Adapter.ViewHolder target;

  @UiThread
  public FollowersActivity$Adapter$ViewHolder_ViewBinding(FollowersActivity.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with that id and type. The quoted field name is used
    // in the error message when it does not.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", CircularImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.followers = Utils.findRequiredViewAsType(source, R.id.followers, "field 'followers'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowersActivity.Adapter.ViewHolder target = this.target;
    // Bindings can be cleared only once; a second unbind throws because the target was already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAvatar = null;
    target.userName = null;
    target.followers = null;
    target.btnFollow = null;
  }
}
