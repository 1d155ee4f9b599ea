/*
 * Lists the comments one student has received, under a header with the student's avatar, name with
 * class, and comment count. The viewer decides the rest. initToolbar sets mIsParent from the
 * stored account, then onCreate takes the student id from the current student for a parent or from
 * the "studentId" extra for anyone else. Non-parents get an add menu, tap a row to edit it and
 * long-press to delete it after confirming. Parents can only read and open photos. loadData
 * fetches the header and the list together, and a BackRefreshEvent reloads both.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ExtCommentStudentDetailResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.TimeUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;
import com.kongzue.dialog.v2.SelectDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ExtCommentListForStudentActivity extends ToolbarBaseActivity {

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_info)
    AppCompatTextView tvInfo;
    @BindView(R.id.tv_comment_cnt)
    AppCompatTextView tvCommentCnt;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Set in onCreate. It stays null when a parent account has no current student, and it is sent
     * as-is in the request.
     */
    private String mStudentId;
    /**
     * Filled only by a successful load and then handed to the add and edit screens; it is null
     * until the first response arrives.
     */
    private String mStudentName;
    /**
     * True only when an account exists and reports itself as a parent; a missing account counts as
     * non-parent.
     */
    private boolean mIsParent;
    private final BaseQuickAdapter<ExtCommentStudentDetailResp.Comment, BaseViewHolder> adapter =
            new BaseQuickAdapter<ExtCommentStudentDetailResp.Comment, BaseViewHolder>(R.layout.simple_ext_comment_list_item_3) {
                @Override
                protected void convert(BaseViewHolder helper, ExtCommentStudentDetailResp.Comment item) {
                    AppCompatImageView photo = helper.getView(R.id.iv_photo);
                    // TextUtils.isEmpty treats null and "" alike, so a comment without a picture
                    // hides the photo view. The else branch sets the view back to VISIBLE, because
                    // the same view is reused for later rows and may have been hidden.
                    if (TextUtils.isEmpty(item.pics)) {
                        photo.setVisibility(View.GONE);
                    } else {
                        photo.setVisibility(View.VISIBLE);
                        GlideImageLoader.loadAd(helper.itemView.getContext(), item.pics, photo);
                    }
                    CircleImageView avatar = helper.getView(R.id.iv_teacher);
                    GlideImageLoader.loadAvater(helper.itemView.getContext(), item.teacherPhoto, avatar,2);

                    // created is read as epoch milliseconds and shown as year/month/day with
                    // slashes. Registering iv_photo as a child click target sends photo taps to
                    // the child listener instead of the row click.
                    helper
                            .setText(R.id.tv_date, TimeUtils.millis2String(item.created, "yyyy/MM/dd"))
                            .setText(R.id.tv_info, item.info)
                            .setText(R.id.tv_teacher, item.teacherName)
                            .addOnClickListener(R.id.iv_photo);
                }
            };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_ext_comment_list_for_student;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("点评管理");

        Account account = AppConfig.getInstance().getAccount();
        mIsParent = account != null && account.isParent();

        // Only non-parent accounts get the add menu, so a parent has no way to create a comment
        // from this screen.
        if (!mIsParent) {
            toolbar.inflateMenu(R.menu.menu_add_notice);

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_add_notice) {
                        // 跳转添加点评界面
                        Intent intent = new Intent(ExtCommentListForStudentActivity.this, ExtCommentAddActivity.class);
                        // A new comment is passed with an empty id, text and pictures, carrying
                        // only the student id and the name loaded so far. The edit path fills the
                        // same constructor with the item's own values.
                        intent.putExtra("comment", new ExtCommentStudentDetailResp.Comment("", mStudentId, "", "", mStudentName));
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }

            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mIsParent is set only in initToolbar, so this branch needs initToolbar to have run
        // during super.onCreate.
        if (mIsParent) {
            StudentInfo studentCurrent = AppConfig.getInstance().getStudentCurrent();
            if (studentCurrent != null) {
                mStudentId = studentCurrent.getId();
            }
        } else {
            mStudentId = getIntent().getStringExtra("studentId");
        }

        LinearLayoutManager manager = new LinearLayoutManager(Utils.getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rv.setLayoutManager(manager);

        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);

        // Handles only the photo tap registered in convert, and it works for parents too.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ExtCommentStudentDetailResp.Comment item = ExtCommentListForStudentActivity.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }

                if (view.getId() == R.id.iv_photo) {
                    // 预览大图
                    String pics = AbstractApp.toBase64(item.pics);
                    String deepLink = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, 0);
                    Routers.open(ExtCommentListForStudentActivity.this.getApplicationContext(), deepLink);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExtCommentStudentDetailResp.Comment item = ExtCommentListForStudentActivity.this.adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Parents can't edit, so their tap is ignored.
                if (mIsParent) {
                    return;
                }

                // 跳转添加点评界面
                Intent intent = new Intent(ExtCommentListForStudentActivity.this, ExtCommentAddActivity.class);
                intent.putExtra("comment", new ExtCommentStudentDetailResp.Comment(item.id, item.studentId,
                        item.info, item.pics, mStudentName));
                startActivity(intent);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Returning false for a missing item or a parent leaves the long press unconsumed.
                // Returning true marks it handled before the user has answered the dialog.
                final ExtCommentStudentDetailResp.Comment item = ExtCommentListForStudentActivity.this.adapter.getItem(position);
                if (item == null) {
                    return false;
                }
                // 家长不能删除
                if (mIsParent) {
                    return false;
                }

                SelectDialog.show(ExtCommentListForStudentActivity.this, "系统提示", "是否删除这条点评？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirming button
                        // deletes.
                        if (which == -1) {
                            // 删除
                            showLoading();
                            String accountId = AppConfig.getInstance().getAccountId();
                            String token = AppConfig.getInstance().getToken();
                            String deviceId = AppConfig.getInstance().getDeviceId();
                            Call<BaseResp> call = ServiceFactory.getService().ext_comment_delete(accountId, token, deviceId, item.id);
                            call.enqueue(new ApiCallback<BaseResp>() {
                                @Override
                                public void onSuccess(BaseResp resp) {
                                    hideLoading();
                                    // On success the row is removed locally, at the position
                                    // captured at long-press time, without reloading; the header
                                    // count keeps its old value.
                                    ExtCommentListForStudentActivity.this.adapter.remove(position);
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


        // The first load is posted so it runs after onCreate, once mStudentId has been set.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BackRefreshEvent event) {
        loadData();
    }

    /**
     * Fetches the student's header data and comment list in one asynchronous request keyed by
     * mStudentId; the loading indicator is hidden on both outcomes.
     */
    private void loadData() {
        showLoading();
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<ExtCommentStudentDetailResp> call = ServiceFactory.getService().ext_comment_student_detail(
                accountId, token, deviceId, mStudentId);
        call.enqueue(new ApiCallback<ExtCommentStudentDetailResp>() {
            @Override
            public void onSuccess(ExtCommentStudentDetailResp resp) {
                hideLoading();
                // Storing the name here is what lets the later add and edit screens receive it.
                mStudentName = resp.data.student.name;
                GlideImageLoader.loadAvater(ivAvatar.getContext(), resp.data.student.photo, ivAvatar,2);
                // Name and class are joined as name【class】, and the count gets a label prefix.
                tvInfo.setText(resp.data.student.name + "【" + resp.data.student.className + "】");
                tvCommentCnt.setText("获得点评：" + resp.data.student.total);
                // replaceData swaps the whole list for this response's comments.
                adapter.replaceData(resp.data.list);
            }

            @Override
            public void onFailure(Call<ExtCommentStudentDetailResp> call, Throwable t) {
                // On failure the header and the list keep their previous contents.
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }
}
