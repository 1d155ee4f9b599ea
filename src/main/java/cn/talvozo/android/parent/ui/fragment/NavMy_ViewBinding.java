/*
 * Connects NavMy's views and clicks to an inflated view tree and undoes that wiring on unbind. The
 * constructor looks up each required view by id and writes four of them into the fragment's
 * fields. It installs a debouncing listener on every clickable view that calls the matching NavMy
 * method, and it loads one string resource. unbind reverses this and may run only once.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.widget.SuperTextView;

public class NavMy_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private NavMy target;

  /**
   * Each clickable view is kept only so unbind can remove its listener, including the eight views
   * that have no matching field in NavMy.
   */
  private View avatarView;
  private View nicknameView;
  private View updateView;
  private View cleanView;
  private View changePwdView;
  private View linkAccountView;
  private View myFavView;
  private View feedbackView;
  private View helpView;
  private View linkPrivateView;
  private View linkProtocolView;
  private View logoutView;

  public NavMy_ViewBinding(final NavMy target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the id is
    // missing from the layout, so a removed view fails at bind time, not on first use.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'divUserDataClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    avatarView = view;
    // ButterKnife's debouncing listeners share one enabled flag that is reset by a post to the
    // main thread, so rapid taps across these views trigger one handler; the avatar and the
    // nickname both lead to divUserDataClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divUserDataClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'divUserDataClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divUserDataClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'btnUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", SuperTextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clean, "field 'btnClean' and method 'btnClean'");
    target.btnClean = Utils.castView(view, R.id.btn_clean, "field 'btnClean'", SuperTextView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClean();
      }
    });
    // From here on the views are only click targets: they are found but never cast or stored in
    // NavMy.
    view = Utils.findRequiredView(source, R.id.btn_change_pwd, "method 'btnChangePwd'");
    changePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChangePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_account, "method 'btnLinkAccounts'");
    linkAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLinkAccounts();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_fav, "method 'btnMyFav'");
    myFavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMyFav();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'btnFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'btnHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_private, "method 'btnLinkPrivate'");
    linkPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLinkPrivate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_link_protocol, "method 'btnLinkProtocol'");
    linkProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLinkProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'btnLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLogout();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once at bind time from the source view's resources and not cleared in unbind.
    target.hintInputSignature = res.getString(R.string.hint_input_signature);
  }

  @Override
  public void unbind() {
    NavMy target = this.target;
    // A second unbind call fails here instead of dereferencing the views already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.btnUpdate = null;
    target.btnClean = null;

    // Clearing each listener drops the anonymous listener's reference to the fragment, so a view
    // that outlives the binding no longer calls into it.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    changePwdView.setOnClickListener(null);
    changePwdView = null;
    linkAccountView.setOnClickListener(null);
    linkAccountView = null;
    myFavView.setOnClickListener(null);
    myFavView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    linkPrivateView.setOnClickListener(null);
    linkPrivateView = null;
    linkProtocolView.setOnClickListener(null);
    linkProtocolView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
