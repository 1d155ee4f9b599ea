/*
 * Shows one notice fetched by the id passed in the launch intent. onCreate checks the extra, wires
 * the picture grid and the read/unread tabs, then initNoticeDetail requests the notice;
 * updateViews fills the title, sender line, body, pictures and read counts from the response. The
 * grid's column width is measured in a posted runnable and handed to PicAdapter when the response
 * arrives. For a parent account the read/unread tabs and the person list are hidden.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.NoticeDetail;
import cn.talvozo.android.parent.api.resp.NoticeDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.PersonAdapter;
import cn.talvozo.android.parent.ui.adapter.PicAdapter;

import com.github.mzule.activityrouter.router.Routers;
import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;

public class NoticeDetailActivity extends ToolbarBaseActivity {
  public static final String TAG = "NoticeDetailActivity";
  /**
   * Intent extra key for the notice id; onCreate throws if the key is absent.
   */
  public static final String EXTRA_NOTICE_ID = "noticeid";


  private String noticeId;
  /**
   * Pixel width of one grid column, set by the runnable posted in onCreate; it stays 0 until that
   * runnable runs.
   */
  private int picWidth;

  TextView tvNoticeTitle;
  TextView tvSenderDate;
  TextView tvDetail;
  GridView gvPics;
  RadioGroup tabReadUnread;
  RadioButton typeRead;
  RadioButton typeUnread;
  ListView lvPersons;

  @Override protected void initToolbar() {
    super.initToolbar();
    toolbar.setTitle(R.string.notice_detail);
  }

  @Override protected int contentViewLayoutRes() {
    return R.layout.activity_notice_detail;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(getIntent().getExtras()== null
        || !getIntent().getExtras().containsKey(EXTRA_NOTICE_ID)){
      // Launching without the notice id is treated as a programming error and crashes the
      // activity.
      throw new IllegalArgumentException(TAG+" must be started by build method.");
    }
    // The key is known to be present here, so the default only applies when its value is null.
    noticeId = getIntent().getExtras().getString(EXTRA_NOTICE_ID, "");
    gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View
          view, int position, long id) {
        PicAdapter adapter = (PicAdapter) UiHelper.getSafeAdatper(gvPics);
        // The route carries every picture of the adapter, base64-encoded, plus the tapped position
        // as index, so the gallery opens at the tapped picture.
        String pics = adapter.getRawPics();
        String base64Pic = AbstractApp.toBase64(pics);
        String url = String.format(Locale.getDefault(),"mfdev://gallery?pics=%s&&index=%d", base64Pic, position);
        LogUtil.e("图片网址",url);
        Routers.open(getApplicationContext(), url);
      }
    });
    // Posting defers the measurement until after layout, when getMeasuredWidth is no longer 0.
    gvPics.post(new Runnable() {
      @Override public void run() {
        // width of one grid column: inner width minus column spacing, split evenly
        picWidth = gvPics.getMeasuredWidth()
            - gvPics.getPaddingLeft() - gvPics.getPaddingRight();
        picWidth -= gvPics.getHorizontalSpacing() * (gvPics.getNumColumns() - 1);
        // Example: 1000 px wide, 20 px padding on each side, 10 px spacing, 3 columns gives
        // 1000-40=960, then 960-20=940, then 940/3=313 with integer division.
        picWidth /= gvPics.getNumColumns();
      }
    });

    Account account= AppConfig.getInstance().getAccount();
    if(account!=null && account.isParent()){
      tabReadUnread.setVisibility(View.GONE);
      lvPersons.setVisibility(View.GONE);
    }
    tabReadUnread.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        PersonAdapter adapter = (PersonAdapter) UiHelper.getSafeAdatper(lvPersons);
        // The adapter is null until updateViews sets a PersonAdapter, so tab changes made before
        // the response arrives are ignored.
        if(adapter==null){
          return;
        }
        switch (checkedId){
          case R.id.type_read:
            adapter.changeToReaded();
            break;
          case R.id.type_unread:
            adapter.changeToUnReaded();
            break;
          default: break;
        }
      }
    });

    tvNoticeTitle.setFocusable(true);
    tvNoticeTitle.setFocusableInTouchMode(true);
    // initNoticeDetail returns at once; the views are filled later from the network callback.
    tvNoticeTitle.requestFocus();    initNoticeDetail();
  }


  /**
   * Sends the stored account id, token, device id and current student id with the notice id;
   * success passes the notice to updateViews, and failure goes to DefaultExceptionHandler.
   */
  private void initNoticeDetail() {
    String accountId = AppConfig.getInstance().getAccountId();
    String token = AppConfig.getInstance().getToken();
    String deviceId = AppConfig.getInstance().getDeviceId();
    String childId = AbstractApp.getStudentId();
    ServiceFactory.getService()
        .notice_detail(accountId, token, deviceId, noticeId, childId)
        .enqueue(new ApiCallback<NoticeDetailResp>() {
          @Override public void onSuccess(NoticeDetailResp resp) {
            NoticeDetail noticeDetail= resp.getNotice();
            updateViews(noticeDetail);
          }

          @Override public void onFailure(Call<NoticeDetailResp> call, Throwable throwable) {
            DefaultExceptionHandler.handle(getApplicationContext(), throwable);
          }
        });
  }

  private void updateViews(NoticeDetail noticeDetail) {
    tvNoticeTitle.setText(noticeDetail.getName());
    SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getInstance();
    df.applyPattern("yyyy-MM-dd HH:mm:ss");
    tvSenderDate.setText(getString(R.string.fmt_sender_date,
        noticeDetail.getSender(), df.format(new Date(noticeDetail.getCreated()))));
    tvDetail.setText(noticeDetail.getInfo());
    // With no picture data the grid is hidden; otherwise PicAdapter gets the raw picture string
    // and the measured column width.
    if(TextUtils.isEmpty(noticeDetail.getPics())){
      gvPics.setVisibility(View.GONE);
    }else{
      gvPics.setAdapter(new PicAdapter(this, noticeDetail.getPics(), picWidth));
      Log.e(TAG, "updateViews: "+noticeDetail.getPics());
      gvPics.setVisibility(View.VISIBLE);
    }

    int readedCnt= noticeDetail.getSign_cnt();
    // Unread is derived from the totals, for example 30 total with 12 signed gives 18 unread.
    int unreadedCnt= noticeDetail.getTotal_cnt()-readedCnt;
    typeRead.setText(getString(R.string.fmt_readed_cnt, readedCnt));
    typeUnread.setText(getString(R.string.fmt_unreaded_cnt, unreadedCnt));
    lvPersons.setAdapter(new PersonAdapter(this, noticeDetail));
    // This runs after the new adapter is set, so the listener can find it; RadioGroup.check fires
    // the listener only if type_read was not already checked.
    tabReadUnread.check(R.id.type_read);
  }
}
