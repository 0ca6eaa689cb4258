/*
 * Finds FavoriteFragment's loading view, favourites grid and empty view by id in the inflated
 * layout and assigns them to the fragment's fields; unbind sets those fields back to null.
 */
package com.talteren.triumptech.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.talteren.triumptech.Helper.AutofitRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talteren.triumptech.R;

/**
 * Binds the favourites grid with its loading and empty views.
 */
public class FavoriteFragment_ViewBinding implements Unbinder {
  private FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name when an id is absent or the view has
    // another type.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", View.class);
    target.favRecyclerView = Utils.findRequiredViewAsType(source, R.id.favRecyclerView, "field 'favRecyclerView'", AutofitRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.favRecyclerView = null;
    target.emptyView = null;
  }
}
