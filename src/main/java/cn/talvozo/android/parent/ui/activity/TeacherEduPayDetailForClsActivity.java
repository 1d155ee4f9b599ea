/*
 * Lists the students of one class for one fee notice, with a toolbar filter that switches between
 * all, paid and unpaid requests. The notice id, class id and class name come from intent extras
 * read in initToolbar, and onCreate's first request depends on those fields already being set. The
 * call field holds the next request to send: onCreate and each filter choice build a fresh Call
 * into it, and fetchData enqueues it and replaces the list with the result. onBtnAlert sends a
 * separate class-level request for the same notice and class and reports the outcome.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.SchoolPayClsDetailResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.wnd.StringListWnd;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import retrofit2.Call;

public class TeacherEduPayDetailForClsActivity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_teacher_edu_pay_detail_cls;
    }

    /**
     * Set from intent extras in initToolbar and reused by every request this screen sends.
     */
    private String mPayId;
    private String mClsId;

    @Override
    protected void initToolbar() {
        super.initToolbar();

        String clsName = getIntent().getStringExtra("clsName");
        mPayId = getIntent().getStringExtra("payId");
        mClsId = getIntent().getStringExtra("clsId");

        // The class name from the previous screen becomes the title, and the filter menu item
        // opens the popup.
        toolbar.setTitle(clsName);
        toolbar.inflateMenu(R.menu.menu_filter);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_shortcut) {
                    showShortcut();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the three-option popup and places it just under the toolbar's right edge.
     */
    private void showShortcut() {
        StringListWnd wndList = new StringListWnd<String>(TeacherEduPayDetailForClsActivity.this, new String[]{
                "全部",
                "已交费",
                "未交费"
        }, new StringListWnd.OnItemSelected<String>() {
            @Override
            public void onItemSelected(int which, String item) {
                String accountId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String deviceId = AppConfig.getInstance().getDeviceId();
                // Indexes 0, 1 and 2 follow the order of the labels above. Each choice creates a
                // new Call, because a Retrofit Call can be enqueued only once.
                switch (which) {
                    case 0:
                        call = ServiceFactory.getTeacherService().schoolpay_class_all(accountId, token, deviceId, mPayId, mClsId);
                        break;
                    case 1:
                        call = ServiceFactory.getTeacherService().schoolpay_class_payed(accountId, token, deviceId, mPayId, mClsId);
                        break;
                    case 2:
                        call = ServiceFactory.getTeacherService().schoolpay_class_unpayed(accountId, token, deviceId, mPayId, mClsId);
                        break;
                }
                fetchData();
            }
        });
        View rootView = wndList.getContentView();
        // Measuring with zero specs, which means unspecified, gives the popup's natural width
        // before it is shown; the x position needs that width.
        rootView.measure(0, 0);

        // locationOnScreen RIGHT_TOP
        int wndWidth = rootView.getMeasuredWidth();
        int[] loc = new int[2];
        toolbar.getLocationOnScreen(loc);
        int dp1 = ConvertUtils.dp2px(1);
        // Aligns the popup's right edge 1dp inside the toolbar's right edge and places it 1dp
        // below the toolbar. For example, a toolbar at (0, 63) sized 1080x168, a 300px popup and
        // 1dp = 3px give x = 777 and y = 234.
        int x = loc[0] + toolbar.getWidth() - wndWidth - dp1;
        int y = loc[1] + toolbar.getHeight() + dp1;
        wndList.showAtLocation(toolbar, Gravity.NO_GRAVITY, x, y);
    }

    RecyclerView rv;
    Drawable drawableLineGray;
    /**
     * Text colours for the state column: red is used for state 0 and green for any other state.
     */
    int red;
    int green;

    private final BaseQuickAdapter<SchoolPayClsDetailResp.SchoolPayClsPerson, BaseViewHolder> adapter = new BaseQuickAdapter<SchoolPayClsDetailResp.SchoolPayClsPerson, BaseViewHolder>(R.layout.simple_school_pay_detail_cls_list_item_2) {
        @Override
        protected void convert(BaseViewHolder helper, SchoolPayClsDetailResp.SchoolPayClsPerson item) {
            // State 0 is shown as unpaid in red, and any other value counts as paid in green.
            // Money is printed with String.valueOf, so no currency formatting is applied.
            helper.setText(R.id.tv_name, item.getStudentName())
                    .setText(R.id.tv_cls, item.getClassName())
                    .setText(R.id.tv_money, String.valueOf(item.getMoney()))
                    .setText(R.id.tv_state, item.getState() == 0 ? "未交" : "已交")
                    .setTextColor(R.id.tv_state, item.getState() == 0 ? red : green)
                    .setText(R.id.tv_date, item.getPayTime());
        }
    };

    /**
     * The request fetchData sends next; it must be assigned before fetchData runs.
     */
    private Call<SchoolPayClsDetailResp> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lm);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(drawableLineGray);
        rv.addItemDecoration(decoration);
        adapter.bindToRecyclerView(rv);
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(false);

        // fetchData
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // The first view is the unfiltered list, so this builds the same request as filter index
        // 0.
        call = ServiceFactory.getTeacherService().schoolpay_class_all(accountId, token, deviceId, mPayId, mClsId);
        // Deferred to the main thread's queue, so loading starts after onCreate returns.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                fetchData();
            }
        });
    }

    /**
     * Uses mPayId and mClsId; the response body is not inspected, and success only shows a toast.
     */
    public void onBtnAlert() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        showLoading();
        ServiceFactory.getTeacherService().schoolpay_class_call(accountId, token, deviceId, mPayId, mClsId)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        hideLoading();
                        ToastUtils.showShortToast("操作成功");
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable e) {
                        hideLoading();
                        DefaultExceptionHandler.handle(Utils.getContext(), e);
                    }
                });
    }

    private void fetchData() {
        showLoading();
        // Enqueues the stored call, and its reply replaces the whole list, so rows from different
        // filters are never mixed.
        call.enqueue(new ApiCallback<SchoolPayClsDetailResp>() {
            @Override
            public void onSuccess(SchoolPayClsDetailResp resp) {
                hideLoading();
                adapter.replaceData(resp.getData());
            }

            @Override
            public void onFailure(Call<SchoolPayClsDetailResp> call, Throwable e) {
                // Failure keeps the previous rows and reports the error through the shared handler
                // with the app context.
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), e);
            }
        });
    }
}
