/*
 * Shows a paged list of air devices from the service and lets master accounts add a device by
 * scanning a QR code. onCreate sets up the RecyclerView and adapter, then posts the first
 * loadData(0) to the decor view. The adapter's load-more callback asks for mPage + 1, and loadData
 * stores the page number only once that page arrives. Tapping a row opens AirDeviceEditActivity
 * for a result. A RESULT_OK return resets mPage and reloads page 0, which replaces the list
 * instead of appending to it.
 */
package cn.talvozo.android.parent.ui.air;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.AirDeviceListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.activity.ScanQrActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AirDeviceListActivity extends ToolbarBaseActivity {

    /**
     * Request code checked in onActivityResult, so only edits started with it trigger a reload.
     */
    private static final int REQUEST_CODE_UPDATE_DATA = 1;

    @BindDrawable(R.drawable.divider_line_gray)
    Drawable line;

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Index of the last page loaded successfully, starting at 0. It is written only in loadData's
     * success callback, so after a failed request the next load-more asks for the same page again.
     */
    private int mPage = 0;

    /**
     * Each row shows the serial, name, class name and a status text: status 1 gives the online
     * label, and any other value gives the offline label.
     */
    private final BaseQuickAdapter<AirDeviceListResp.Data, BaseViewHolder> adapter =
            new BaseQuickAdapter<AirDeviceListResp.Data, BaseViewHolder>(R.layout.simple_air_device_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, AirDeviceListResp.Data item) {
                    helper.setText(R.id.tv_serial, item.serial)
                            .setText(R.id.tv_name, item.name)
                            .setText(R.id.tv_position, item.className)
                            .setText(R.id.tv_state, item.status == 1 ? "在线" : "离线");
                }
            };

    /**
     * The add menu is inflated only when a stored account exists and isMaster is true; other
     * accounts get the title and no menu.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("环境监控");
        //初始化菜单
        Account account = AppConfig.getInstance().getAccount();
        if(account != null && account.isMaster()) {
            toolbar.inflateMenu(R.menu.menu_add_notice);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_add_notice) {
                        // Both camera and fine location must be held to open the scanner at once;
                        // otherwise both are requested, and the scanner opens from
                        // permissionGranted.
                        if (PermissionsUtil.hasPermission(Utils.getContext(), "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION")) {
                            ScanQrActivity.start(AirDeviceListActivity.this, 0, "请扫描设备机身或说明书上的二维码添加设备");
                        } else {
                            PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    ScanQrActivity.start(AirDeviceListActivity.this, 0, "请扫描设备机身或说明书上的二维码添加设备");
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    // On refusal only a toast is shown and the scanner is not
                                    // started.
                                    ToastUtils.showShortToast("需要启用摄像头和位置权限才能自动配网");
                                }
                            }, "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION");
                        }
                    }
                    // Returns false for every item, including the one it handled.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        // Draws the bound gray drawable between rows instead of the default divider.
        decoration.setDrawable(line);
        rv.addItemDecoration(decoration);
        rv.setNestedScrollingEnabled(false);
        //初始化适配器
        adapter.bindToRecyclerView(rv);
        // The empty layout shows whenever the adapter holds no items, for example when page 0
        // returns no data.
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setEnableLoadMore(true);
        // Load-more asks for mPage + 1: after pages 0, 1 and 2 have loaded, mPage is 2 and the
        // next request is page 3.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(mPage + 1);
            }
        }, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AirDeviceListResp.Data item = AirDeviceListActivity.this.adapter.getItem(position);
                // getItem yields null for a position outside the data, and such a tap is ignored.
                if(item == null) return;
                //跳进编辑页
                Intent intent = new Intent(AirDeviceListActivity.this, AirDeviceEditActivity.class);
                intent.putExtra("serial", item.serial);
                intent.putExtra("name", item.name);
                // Started for a result so that an edit returning RESULT_OK refreshes the list
                // through onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_UPDATE_DATA);
            }
        });
        //读取数据
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posted to the decor view so the first request starts after onCreate returns;
                // mPage is still 0 here, so page 0 is loaded.
                loadData(mPage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPDATE_DATA && resultCode == Activity.RESULT_OK) {
            // mPage is reset before the reload, so a load-more fired meanwhile asks for page 1,
            // not a page past the old end.
            this.mPage = 0;
            loadData(0);
        }
    }

    /**
     * Requests one zero-based page of devices with the stored account id, token and device id. On
     * success it replaces or appends the rows and sets the load-more state; on failure it marks
     * load-more failed.
     */
    private void loadData(final int page) {
        //显示等待对话框
        showLoading();
        //读取数据
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        // A page with fewer items than this ends load-more.
        final int pageSize = 20;
        Call<AirDeviceListResp> call = ServiceFactory.getService()
                .ysy_air_device_list(accountId, token, deviceId, page, pageSize);
        call.enqueue(new ApiCallback<AirDeviceListResp>() {
            @Override
            public void onSuccess(AirDeviceListResp response) {
                hideLoading();
                // mPage advances only here, to the page actually received.
                mPage = page;
                List<AirDeviceListResp.Data> items = response.data;
                // A null data list counts as an empty page, which also ends load-more because 0 <
                // 20.
                if(items == null) items = new ArrayList<>();

                //第一页替换数据，后续页追加
                if(page == 0) adapter.replaceData(items);
                else adapter.addData(items);
                // Example: 20 items keep load-more open for page + 1; 7 items call loadMoreEnd, so
                // no further page is requested.
                if(items.size() < pageSize) adapter.loadMoreEnd();
                else adapter.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<AirDeviceListResp> call, Throwable t) {
                hideLoading();
                // Marks the pending load-more as failed, then DefaultExceptionHandler reports the
                // error.
                adapter.loadMoreFail();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_device_list;
    }
}
