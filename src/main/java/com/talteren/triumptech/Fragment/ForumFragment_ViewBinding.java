/*
 * Binds ForumFragment's view fields to the views in its inflated layout and wires three click
 * handlers, then undoes all of it on unbind. The constructor looks up each id in the source view
 * and fails if a required view is missing or has the wrong type. It assigns each view to the
 * fragment and keeps its own reference to each clicked view. unbind clears the fragment's fields
 * and detaches the listeners, and may run only once per binding.
 */
package com.talteren.triumptech.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talteren.triumptech.R;

import im.ene.toro.widget.Container;

public class ForumFragment_ViewBinding implements Unbinder {
  private ForumFragment target;

  /**
   * These three views are kept here because unbind must detach their listeners, and
   * btnAddCategories has no fragment field of its own.
   */
  private View createPostView;

  private View myPostView;

  private View btnAddCategoriesView;

  @UiThread
  public ForumFragment_ViewBinding(final ForumFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.createPost, "field 'createPost' and method 'onCreatePostClick'");
    target.createPost = Utils.castView(view, R.id.createPost, "field 'createPost'", TextView.class);
    createPostView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous one is
    // handled, so a rapid double tap calls onCreatePostClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePostClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.myPost, "field 'myPost' and method 'onMyPostClick'");
    target.myPost = Utils.castView(view, R.id.myPost, "field 'myPost'", TextView.class);
    myPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyPostClick();
      }
    });
    target.forumCategoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.forumCategoriesRecyclerView, "field 'forumCategoriesRecyclerView'", RecyclerView.class);
    // The forum list is bound as a Container from the toro library rather than as a plain
    // RecyclerView.
    target.forumRecyclerView = Utils.findRequiredViewAsType(source, R.id.forumRecyclerView, "field 'forumRecyclerView'", Container.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", FrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // Only a click handler is bound here; the fragment keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.btnAddCategories, "method 'onAddCategoriesClick'");
    btnAddCategoriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCategoriesClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFragment target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createPost = null;
    target.myPost = null;
    target.forumCategoriesRecyclerView = null;
    target.forumRecyclerView = null;
    target.content = null;
    target.emptyView = null;
    target.loadingView = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners drops their captured reference to the fragment, so the views no
    // longer hold it once unbound.
    createPostView.setOnClickListener(null);
    createPostView = null;
    myPostView.setOnClickListener(null);
    myPostView = null;
    btnAddCategoriesView.setOnClickListener(null);
    btnAddCategoriesView = null;
  }
}
