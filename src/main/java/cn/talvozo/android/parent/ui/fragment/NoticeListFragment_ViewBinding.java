/*
 * Implements Unbinder directly and has no superclass binding. The constructor fills
 * NoticeListFragment's search bar banner, pull-to-refresh frame and load-more notice list from the
 * inflated layout, and unbind clears them. No click listeners are attached, so unbind only sets
 * fields to null. A second call throws IllegalStateException.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the search bar, the pull-to-refresh frame and the notice list of NoticeListFragment.
 */
public class NoticeListFragment_ViewBinding implements Unbinder {
  private NoticeListFragment target;

  public NoticeListFragment_ViewBinding(NoticeListFragment target, View source) {
    this.target = target;

    // Bound as a plain View, so there is no type check, only a check that the view exists.
    target.searchbarBanner = Utils.findRequiredView(source, R.id.searchbar_banner, "field 'searchbarBanner'");
    target.ptr = Utils.findRequiredViewAsType(source, R.id.ptr, "field 'ptr'", PtrClassicFrameLayout.class);
    target.lvNotices = Utils.findRequiredViewAsType(source, R.id.lv_notices, "field 'lvNotices'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    NoticeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any later unbind fail at the guard above.
    this.target = null;

    target.searchbarBanner = null;
    target.ptr = null;
    // There is no superclass to release, so clearing these three fields completes the unbind.
    target.lvNotices = null;
  }
}
