/*
 * Connects PlayerActivity to its layout. The surface view, progress bar, message, count-down and
 * info texts, and the controller layout go straight into the activity's fields. The mode button,
 * size button, player layout and two zoom buttons all send clicks to the activity's single
 * onClick. Of those five, only the first three are also stored on the activity as typed views.
 * Every clickable view is held here as well, so that unbind can strip its listener.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class PlayerActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
  private PlayerActivity target;

  /**
   * Untyped references to the five clickable views, kept only so unbind can remove their
   * listeners.
   */
  private View btnMode;
  private View btnSize;
  private View playerLayout;
  private View btnZoomIn;
  private View btnZoomOut;

  public PlayerActivity_ViewBinding(PlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    super(target, source);

    this.target = target;

    target.sfPlayer = Utils.findRequiredViewAsType(source, R.id.sf_player, "field 'sfPlayer'", SurfaceView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.controllerLayout = Utils.findRequiredViewAsType(source, R.id.controller_layout, "field 'controllerLayout'", LinearLayoutCompat.class);
    View view;
    // A view needed both as a field and as a click source is found once and then cast to the
    // field's type. A wrong widget type in the layout therefore fails with an error naming
    // btnMode.
    view = Utils.findRequiredView(source, R.id.btn_mode, "field 'btnMode' and method 'onClick'");
    target.btnMode = Utils.castView(view, R.id.btn_mode, "field 'btnMode'", Button.class);
    btnMode = view;
    // Every listener forwards the clicked view, so PlayerActivity.onClick must branch on its id.
    // Debouncing drops a second click that arrives before the first is handed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_size, "field 'btnSize' and method 'onClick'");
    target.btnSize = Utils.castView(view, R.id.btn_size, "field 'btnSize'", Button.class);
    btnSize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.player_layout, "field 'playerLayout' and method 'onClick'");
    target.playerLayout = Utils.castView(view, R.id.player_layout, "field 'playerLayout'", FrameLayout.class);
    playerLayout = view;
    // Clicks anywhere on the player frame reach the same onClick as the buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The zoom buttons have no activity field and are reached only through these listeners.
    view = Utils.findRequiredView(source, R.id.btn_zoom_in, "method 'onClick'");
    btnZoomIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zoom_out, "method 'onClick'");
    btnZoomOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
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

    // Until this runs, each view still holds a listener that references the activity, so the
    // listeners are removed after the activity's fields are cleared.
    btnMode.setOnClickListener(null);
    btnMode = null;
    btnSize.setOnClickListener(null);
    btnSize = null;
    playerLayout.setOnClickListener(null);
    playerLayout = null;
    btnZoomIn.setOnClickListener(null);
    btnZoomIn = null;
    btnZoomOut.setOnClickListener(null);
    btnZoomOut = null;

    super.unbind();
  }
}
