/*
 * Shows one student's observation logs for a chosen day, and lets non-parent accounts add, edit
 * and delete them. The selected day is held in mLogDate and mLogDateLong. Together with mStudentId
 * it drives loadData, which fetches the day's logs and the student's name and replaces the
 * adapter's rows. loadData runs once after onCreate, again after each date pick in onTvDateClick,
 * and on each BackRefreshEvent. mIsParent is set in initToolbar from the stored account. It gates
 * the add menu, the edit tap and the delete long-press, and it chooses where the student id comes
 * from. Adding and editing both hand an ObserveLog to ExtObserveAddActivity under the "comment"
 * extra.
 */
package cn.talvozo.android.parent.ui.dayobserve;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtObserveStudentDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.v2.SelectDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtObserveForStudentActivity extends ToolbarBaseActivity {

    /**
     * These three fields are assigned by ExtObserveForStudentActivity_ViewBinding, which also
     * makes a tap on tvDate call onTvDateClick.
     */
    AppCompatTextView tvDate;
    AppCompatTextView tvClassName;
    RecyclerView rv;

    /**
     * Set from the last successful loadData and null until then. It is copied into the logs passed
     * to ExtObserveAddActivity.
     */
    private String mStudentName;

    /**
     * Selected day as yyyy-MM-dd, sent in the request. mLogDateLong is the same choice in epoch
     * millis and presets the date picker. onCreate and onTvDateClick always set both together.
     */
    private String mLogDate;
    private long mLogDateLong;
    private String mStudentId;

    /**
     * True only when a stored account exists and reports isParent. A missing account counts as
     * non-parent and gets the editing controls.
     */
    private boolean mIsParent;

    /**
     * Row adapter for ObserveLog items. iv_photo is registered as a child-click view, so a tap on
     * the photo goes to the item-child listener set in onCreate.
     */
    private final BaseQuickAdapter<ExtObserveStudentDetailResp.ObserveLog, BaseViewHolder> adapter = new BaseQuickAdapter<ExtObserveStudentDetailResp.ObserveLog, BaseViewHolder>(R.layout.simple_ext_observe_list_item_3) {

        @Override
        protected void convert(BaseViewHolder helper, ExtObserveStudentDetailResp.ObserveLog item) {

            AppCompatImageView ivPhoto = (AppCompatImageView) helper.getView(R.id.iv_photo);

            // An empty or null pics string hides the photo. Rows are recycled, so the other branch
            // must set VISIBLE again.
            if (TextUtils.isEmpty(item.pics)) {
                ivPhoto.setVisibility(View.GONE);
            } else {
                ivPhoto.setVisibility(View.VISIBLE);
                GlideImageLoader.loadAd(helper.itemView.getContext(), item.pics, ivPhoto);
            }

            CircleImageView ivTeacher = (CircleImageView) helper.getView(R.id.iv_teacher);
            GlideImageLoader.loadAvater(helper.itemView.getContext(), item.teacherPhoto, ivTeacher, 2);

            // logDate is epoch millis shown as hour and minute only; a log made at 09:30 shows
            // 09:30, since the day itself is already shown in tvDate.
            helper.setText(R.id.tv_date, TimeUtils.millis2String(item.logDate, "HH:mm"))
                    .setText(R.id.tv_type, item.typeName)
                    .setText(R.id.tv_info, item.info)
                    .setText(R.id.tv_teacher, item.teacherName)
                    .addOnClickListener(R.id.iv_photo);
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_observe_list_for_student;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("一日观察");

        Account account = AppConfig.getInstance().getAccount();
        // mIsParent is assigned only here, so onCreate and the click listeners depend on
        // initToolbar having run before them.
        mIsParent = account != null && account.isParent();

        // Non-parent accounts get an add action that opens ExtObserveAddActivity with a new,
        // unsaved log.
        if (!mIsParent) {
            toolbar.inflateMenu(R.menu.menu_add_notice);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_add_notice) {
                        // The draft has an empty typeId and a placeholder type name, so the editor
                        // starts with no type chosen. It is stamped with the current time, not the
                        // day selected in tvDate.
                        ExtObserveStudentDetailResp.ObserveLog observeLog = new ExtObserveStudentDetailResp.ObserveLog();
                        observeLog.studentId = mStudentId;
                        observeLog.studentName = mStudentName;
                        observeLog.typeId = "";
                        observeLog.typeName = "请点击选择";
                        observeLog.logDate = TimeUtils.getNowTimeMills();

                        Intent intent = new Intent(ExtObserveForStudentActivity.this, ExtObserveAddActivity.class);
                        intent.putExtra("comment", observeLog);
                        startActivity(intent);
                        return true;
                    } else {
                        // Returning false leaves any other menu item unhandled here.
                        return false;
                    }
                }

            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts on today: millis to preset the picker, yyyy-MM-dd for the request, and a
        // weekday-appended form for display.
        mLogDateLong = TimeUtils.getNowTimeMills();
        mLogDate = TimeUtils.getNowTimeString("yyyy-MM-dd");
        tvDate.setText(TimeUtils.getNowTimeString("yyyy-MM-dd EEEE"));


        // A parent sees the currently selected child from AppConfig; otherwise the caller supplies
        // the id in the studentId extra. If a parent has no current student, mStudentId stays null
        // and is sent that way.
        if (mIsParent) {
            StudentInfo current = AppConfig.getInstance().getStudentCurrent();
            if (current != null) {
                mStudentId = current.getId();
            }
        } else {
            mStudentId = getIntent().getStringExtra("studentId");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv.setLayoutManager(layoutManager);

        // The empty layout shows whenever the fetched list is empty. Load-more is off since
        // loadData fetches the whole day in one request.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the outer adapter field, which the parameter of the same name
                // shadows. A null item means the position no longer maps to a row, so the tap is
                // ignored.
                ExtObserveStudentDetailResp.ObserveLog comment = ExtObserveForStudentActivity.this.adapter.getItem(position);
                if (comment == null) {
                    return;
                }
                if (view.getId() == R.id.iv_photo) {

                    // The pics string is Base64-encoded so it travels as one query value in the
                    // router URL, and the gallery opens at index 0.
                    String pics = AbstractApp.toBase64(comment.pics);
                    String url = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, 0);
                    Routers.open(getApplicationContext(), url);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExtObserveStudentDetailResp.ObserveLog comment = ExtObserveForStudentActivity.this.adapter.getItem(position);
                // Parents can view rows but not edit them, so their row taps do nothing.
                if (comment == null || mIsParent) {
                    return;
                }

                // Copies the loaded student name onto the row's own item before handing it to the
                // editor.
                comment.studentName = mStudentName;

                Intent intent = new Intent(ExtObserveForStudentActivity.this, ExtObserveAddActivity.class);
                intent.putExtra("comment", comment);
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final ExtObserveStudentDetailResp.ObserveLog comment = ExtObserveForStudentActivity.this.adapter.getItem(position);
                // Returning false leaves a parent's long-press unconsumed. The true below consumes
                // it even though deletion waits for the dialog.
                if (comment == null || mIsParent) {
                    return false;
                }

                SelectDialog.show(ExtObserveForStudentActivity.this, "系统提示", "是否删除这条记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button
                        // deletes.
                        if (which == -1) {
                            showLoading();
                            String accountId = AppConfig.getInstance().getAccountId();
                            String token = AppConfig.getInstance().getToken();
                            String imei = AppConfig.getInstance().getDeviceId();
                            // Deletes on the server by the log's id. The row at the long-pressed
                            // position is removed only after success; on failure the row stays and
                            // the error goes to DefaultExceptionHandler.
                            ServiceFactory.getService().ext_observe_delete(accountId, token, imei, comment.id).enqueue(new ApiCallback<BaseResp>() {
                                @Override
                                public void onSuccess(BaseResp response) {
                                    hideLoading();
                                    ExtObserveForStudentActivity.this.adapter.remove(position);
                                }

                                @Override
                                public void onFailure(Call<BaseResp> call, Throwable t) {
                                    hideLoading();
                                    DefaultExceptionHandler.handle(Utils.getContext(), t);
                                }
                            });
                        }
                    }
                });
                return true;
            }
        });

        // Posting to the decor view defers the first load to a later main-thread message, after
        // onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });

    }

    /**
     * Refetches the current day and student on the main thread when a BackRefreshEvent is
     * delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackRefreshEvent message) {
        loadData();
    }

    /**
     * Requests the logs for mStudentId on mLogDate with the stored account id, token and device
     * id. On success it stores the student name, shows the class and name separated by a
     * full-width space, and replaces every row. Both callbacks hide the loader.
     */
    private void loadData() {
        showLoading();
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String imei = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .ext_observe_student_detail(accountId, token, imei, mStudentId, mLogDate)
                .enqueue(new ApiCallback<ExtObserveStudentDetailResp>() {
                    @Override
                    public void onSuccess(ExtObserveStudentDetailResp response) {
                        hideLoading();
                        mStudentName = response.data.student.name;
                        tvClassName.setText(response.data.student.className + "　" + response.data.student.name);
                        adapter.replaceData(response.data.list);
                    }

                    @Override
                    public void onFailure(Call<ExtObserveStudentDetailResp> call, Throwable t) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    /**
     * Opens a year-month-day picker preset to mLogDateLong. Tapping outside cancels with no
     * change. Confirming updates mLogDateLong, mLogDate and tvDate, then reloads.
     */
    public void onTvDateClick() {
        final Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        calendar.setTimeInMillis(mLogDateLong);

        new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {

                mLogDateLong = date.getTime();
                mLogDate = TimeUtils.date2String(date, "yyyy-MM-dd");
                tvDate.setText(TimeUtils.date2String(date, "yyyy-MM-dd EEEE"));
                loadData();
            }
        })
                .setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(true)
                .setTitleText("请选择观察日期")
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(calendar)
                .build()
                .show();
    }

}
