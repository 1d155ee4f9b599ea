/*
 * Binds nine views, of which only the subscribe button gets a click listener, and keeps that
 * button in a field of its own so unbind can detach the listener. The parent binding runs first,
 * before this class's lookups, and its unbind runs last.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollListView;

import com.bigkoo.convenientbanner.ConvenientBanner;

/**
 * Binding for the camera list: the ad banner, the pay-status panel with its subscribe button
 * (onClick) and the camera list, on top of the toolbar bound by the parent binding.
 */
public class VideoListActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private VideoListActivity target;

  /**
   * Held apart from target.btnSubscribe because the target's field is nulled in unbind, while the
   * listener still has to be removed from this view.
   */
  private View viewBtnSubscribe;

  public VideoListActivity_ViewBinding(VideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.dynicInfoLayout = Utils.findRequiredViewAsType(source, R.id.div_dynic_info, "field 'dynicInfoLayout'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvStatusInfo = Utils.findRequiredViewAsType(source, R.id.tv_status_info, "field 'tvStatusInfo'", TextView.class);
    target.tvStatusValue = Utils.findRequiredViewAsType(source, R.id.tv_status_value, "field 'tvStatusValue'", TextView.class);
    // Found once as a plain View and then cast, so the same instance becomes both the field and
    // the listener's host; the message names both uses for the error.
    view = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe' and method 'onClick'");
    target.btnSubscribe = Utils.castView(view, R.id.btn_subscribe, "field 'btnSubscribe'", ImageButton.class);
    viewBtnSubscribe = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so onClick is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mLvCameras = Utils.findRequiredViewAsType(source, R.id.lv_cameras, "field 'mLvCameras'", NoScrollListView.class);
    target.mAdBanner = Utils.findRequiredViewAsType(source, R.id.adBanner, "field 'mAdBanner'", ConvenientBanner.class);
  }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynicInfoLayout = null;
    target.tvName = null;
    target.tvClass = null;
    target.tvStatusInfo = null;
    target.tvStatusValue = null;
    target.btnSubscribe = null;
    target.mLvCameras = null;
    target.mAdBanner = null;

    // Removing the listener drops the anonymous class's reference to the activity; this must
    // happen before the field is nulled.
    viewBtnSubscribe.setOnClickListener(null);
    viewBtnSubscribe = null;

    super.unbind();
  }
}
