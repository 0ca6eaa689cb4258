/*
 * Finds the four notification switches in a view tree, assigns them to the activity's fields, and
 * clears those fields again on unbind.
 */
package com.talteren.triumptech.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talteren.triumptech.R;

public class NotificationSettingsActivity_ViewBinding implements Unbinder {
  private NotificationSettingsActivity target;

  @UiThread
  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target) {
    // Uses the window's decor view as the search root, so any view in the whole window can be
    // matched by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationSettingsActivity_ViewBinding(NotificationSettingsActivity target,
      View source) {
    this.target = target;

    // `findRequiredViewAsType` fails if the id is not found or is not a `SwitchCompat`. The quoted
    // field name goes into that failure message.
    target.scLikePostNotification = Utils.findRequiredViewAsType(source, R.id.scLikePostNotification, "field 'scLikePostNotification'", SwitchCompat.class);
    target.scCommentPostNotification = Utils.findRequiredViewAsType(source, R.id.scCommentPostNotification, "field 'scCommentPostNotification'", SwitchCompat.class);
    target.scTagPostNotification = Utils.findRequiredViewAsType(source, R.id.scTagPostNotification, "field 'scTagPostNotification'", SwitchCompat.class);
    target.scPostNotificationFromFollow = Utils.findRequiredViewAsType(source, R.id.scPostNotificationFromFollow, "field 'scPostNotificationFromFollow'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingsActivity target = this.target;
    // A second `unbind` throws here, because `target` is set to null on the first call before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scLikePostNotification = null;
    target.scCommentPostNotification = null;
    target.scTagPostNotification = null;
    target.scPostNotificationFromFollow = null;
  }
}
