/*
 * Looks up the player screen's views under a root view, stores them in the activity's fields, and
 * sends clicks on five of those views to the activity's single onClick method. The constructor
 * runs the superclass binding first on the same root, then does its own lookups. The unbind method
 * undoes this in reverse order: it clears the fields, detaches the listeners, then calls the
 * superclass. It may be called only once per binding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.ZoomableTextureView;

public class PlayerV2Activity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, so a null value means the binding was already
   * released.
   */
  private PlayerV2Activity target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the
   * activity's fields have been cleared.
   */
  private View btnModeView;

  private View btnSizeView;

  private View playerLayoutView;

  private View zoomInView;

  private View zoomOutView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must already be set
   * or the required lookups throw.
   */
  public PlayerV2Activity_ViewBinding(PlayerV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayerV2Activity_ViewBinding(final PlayerV2Activity target, View source) {
    // The superclass binds the toolbar views from the same root before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // Throws if the id is absent or the view is not of the given type; the description string
    // names the field in that error.
    target.sfPlayer = Utils.findRequiredViewAsType(source, R.id.sf_player, "field 'sfPlayer'", ZoomableTextureView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.controllerLayout = Utils.findRequiredViewAsType(source, R.id.controller_layout, "field 'controllerLayout'", LinearLayoutCompat.class);
    // One lookup serves both the field and the click listener, so the description names both.
    view = Utils.findRequiredView(source, R.id.btn_mode, "field 'btnMode' and method 'onClick'");
    target.btnMode = Utils.castView(view, R.id.btn_mode, "field 'btnMode'", Button.class);
    btnModeView = view;
    // The debouncing listener drops further clicks until the current one has been handled and the
    // main loop has moved on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_size, "field 'btnSize' and method 'onClick'");
    target.btnSize = Utils.castView(view, R.id.btn_size, "field 'btnSize'", Button.class);
    btnSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_layout, "field 'playerLayout' and method 'onClick'");
    target.playerLayout = Utils.castView(view, R.id.player_layout, "field 'playerLayout'", FrameLayout.class);
    playerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The zoom buttons have no activity field, so this reference is the only one kept for later
    // unbinding.
    view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onClick'");
    zoomInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onClick'");
    zoomOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerV2Activity target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sfPlayer = null;
    target.progress = null;
    target.tvMessage = null;
    target.tvCountDown = null;
    target.controllerLayout = null;
    target.btnMode = null;
    target.btnSize = null;
    target.playerLayout = null;
    target.tvInfo = null;

    // Removing each listener lets the view stop holding the anonymous listener that captured the
    // activity.
    btnModeView.setOnClickListener(null);
    btnModeView = null;
    btnSizeView.setOnClickListener(null);
    btnSizeView = null;
    playerLayoutView.setOnClickListener(null);
    playerLayoutView = null;
    zoomInView.setOnClickListener(null);
    zoomInView = null;
    zoomOutView.setOnClickListener(null);
    zoomOutView = null;

    super.unbind();
  }
}
