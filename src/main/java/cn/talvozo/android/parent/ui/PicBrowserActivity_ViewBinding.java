/*
 * Assigns PicBrowserActivity's pager and indicator fields from the given root view and routes taps
 * on the download view to btnDownload, on top of the parent binding's toolbar wiring; unbind
 * reverses all of it.
 */
package cn.talvozo.android.parent.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.HackyViewPager;

public class PicBrowserActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private PicBrowserActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View downloadView;

  @UiThread
  public PicBrowserActivity_ViewBinding(PicBrowserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicBrowserActivity_ViewBinding(final PicBrowserActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // these views fails at bind time.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", HackyViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.download, "method 'btnDownload'");
    downloadView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap enqueues
    // one download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDownload();
      }
    });
  }

  @Override
  public void unbind() {
    PicBrowserActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;

    downloadView.setOnClickListener(null);
    downloadView = null;

    super.unbind();
  }
}
