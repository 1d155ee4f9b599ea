/*
 * Shows a popup of moderation actions for one talk in one class: delete it, shield or unshield it,
 * or mute its owner. Delete runs at once. Shield, unshield and mute first ask for confirmation in
 * a non-cancelable AlertDialog. Any button tap also dismisses the popup. Each action reads account
 * id, token and device id from AppConfig and enqueues a Retrofit call. On success it posts an
 * EventBus event carrying the talk; on failure it hands the error to DefaultExceptionHandler.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Talk;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.TalkDeleteEvent;
import cn.talvozo.android.parent.event.TalkMuteEvent;
import cn.talvozo.android.parent.event.TalkShieldEvent;

import com.blankj.utilcode.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TalkPermissionWnd extends PopupWindow
  implements View.OnClickListener
{
  /**
   * Class id, used only by the mute request.
   */
  private String clsId;
  /**
   * The talk acted on; its shield flag selects the shield button's label and which dialog and
   * request that button triggers.
   */
  private Talk talk;

  private TextView btnDelete;

  private TextView btnShield;

  private TextView btnMute;

  public TalkPermissionWnd(Context context, String clsId, Talk talk)
  {
    super(context);

    this.clsId = clsId;
    this.talk = talk;
    View v = View.inflate(context, R.layout.talk_permission_wnd, null);
    this.btnDelete = ButterKnife.findById(v, R.id.btn_delete);
    this.btnShield = ButterKnife.findById(v, R.id.btn_shield);
    this.btnMute = ButterKnife.findById(v, R.id.btn_mute);
    this.btnDelete.setOnClickListener(this);
    this.btnShield.setOnClickListener(this);
    this.btnMute.setOnClickListener(this);

    // The label is set once here; the window never relabels it, even if the talk's shield state
    // later changes.
    if (talk.isShield()) {
      this.btnShield.setText("审核");
    }
    setContentView(v);

    setWidth(-2);
    setHeight(-2);

    setFocusable(true);
    setOutsideTouchable(true);

    setBackgroundDrawable(new ColorDrawable());
    // With the transparent background and outside-touchable set, touches outside the popup arrive
    // as ACTION_OUTSIDE and are consumed here.
    setTouchInterceptor(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          TalkPermissionWnd.this.dismiss();
          return true;
        }
        return false;
      }
    });
  }

  /**
   * Dispatches on the clicked view's id. The dialogs are built from the button's context, not from
   * this popup, so they stay up after the dismiss at the end. That dismiss runs on every path,
   * including an unmatched id.
   */
  public void onClick(View v) {
    if (v.getId() == this.btnDelete.getId()) {
      doTalkDelete();
    } else if (v.getId() == this.btnShield.getId()) {
      // A shielded talk gets the unshield dialog and request, an unshielded one the shield dialog;
      // with setCancelable(false) only the two buttons close either dialog.
      if (this.talk.isShield())
        new AlertDialog.Builder(v.getContext()).setTitle(R.string.alert_tip_title).setMessage("审核说明:\n审核后此条说说园长、教师和发布人可以查看，其他家长也可查看此条说说的内容。\n\n是否审核？")
          .setPositiveButton(R.string.un_shield, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            TalkPermissionWnd.this.doTalkUnShield();
          }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).setCancelable(false).create().show();
      else
        new AlertDialog.Builder(v.getContext()).setTitle(R.string.alert_tip_title).setMessage("待审核说明:\n待审核只有园长、教师和发布人可以查看，其他家长将看不到此条说说的内容。")
          .setPositiveButton(R.string.shield, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            TalkPermissionWnd.this.doTalkShield();
          }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        }).setCancelable(false).create().show();
    }
    else if (v.getId() == this.btnMute.getId()) {
      new AlertDialog.Builder(v.getContext()).setTitle(R.string.alert_tip_title).setMessage("禁言说明:\n禁言后，被禁言的家长发布的内容只有自己和教师可以查看，其他家长将看不到被禁言人发布的内容。被禁言人可以在禁言列表中恢复。\n\n是否禁言？")
        .setPositiveButton(R.string.mute, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          TalkPermissionWnd.this.doTalkMute();
        }
      }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      }).setCancelable(false).create().show();
    }

    dismiss();
  }

  /**
   * Uses the teacher service; the false flag in the posted event sets it apart from doTalkShield,
   * which uses the talk-only event constructor.
   */
  private void doTalkUnShield()
  {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    Call call = ServiceFactory.getTeacherService().talk_shield_resumed(accountId, token, deviceId, this.talk.getId());
    call.enqueue(new ApiCallback<BaseResp>() {
      public void onSuccess(BaseResp resp) {
        EventBus.getDefault().post(new TalkShieldEvent(TalkPermissionWnd.this.talk, false));
        ToastUtils.showShortToast("已处理");
      }

      public void onFailure(Call<BaseResp> call, Throwable t) {
        // The application context stays valid after this popup has been dismissed, which happens
        // before the response arrives.
        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
      }
    });
  }

  /**
   * Sends the talk id together with the current student id from AbstractApp, through the general
   * service rather than the teacher one.
   */
  private void doTalkDelete() {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    String studentId = AbstractApp.getStudentId();
    Call call = ServiceFactory.getService().talks_delete(accountId, token, deviceId, this.talk.getId(), studentId);
    call.enqueue(new ApiCallback<BaseResp>() {
      public void onSuccess(BaseResp resp) {
        // The talk is read back from the tag that put stores on this callback below, not from the
        // window field; if it is missing, no delete event is posted, though the toast still shows.
        Talk talk = (Talk)get(R.id.tag_talk);
        if (talk != null) EventBus.getDefault().post(new TalkDeleteEvent(talk));
        ToastUtils.showShortToast("已删除");
      }

      public void onFailure(Call<BaseResp> call, Throwable t)
      {
        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
      }
    }
    .put(R.id.tag_talk, this.talk));
  }

  /**
   * Targets the talk's owner in class clsId rather than the talk itself; the 0 and empty-string
   * arguments are fixed. Success posts a TalkMuteEvent but shows no toast.
   */
  private void doTalkMute()
  {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    String studentId = AbstractApp.getStudentId();
    Call call = ServiceFactory.getService().talks_abandon_save(accountId, token, deviceId, this.talk.getOwnerId(), this.clsId, 0, "", studentId);

    call.enqueue(new ApiCallback<BaseResp>() {
      public void onSuccess(BaseResp resp) {
        EventBus.getDefault().post(new TalkMuteEvent(TalkPermissionWnd.this.talk));
      }

      public void onFailure(Call<BaseResp> call, Throwable t) {
        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
      }
    });
  }

  /**
   * Mirror of doTalkUnShield with the same service and credentials, a different endpoint, and an
   * event built from the talk alone.
   */
  private void doTalkShield() {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    Call call = ServiceFactory.getTeacherService().talks_shield(accountId, token, deviceId, this.talk.getId());
    call.enqueue(new ApiCallback<BaseResp>() {
      public void onSuccess(BaseResp resp) {
        EventBus.getDefault().post(new TalkShieldEvent(TalkPermissionWnd.this.talk));
        ToastUtils.showShortToast("已处理");
      }

      public void onFailure(Call<BaseResp> call, Throwable t) {
        DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
      }
    });
  }
}
