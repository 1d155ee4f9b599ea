/*
 * Lists who is watching one camera, each shown as avatar, name and class in a five-column grid.
 * The camera id comes from the launching intent's "cameraId" extra, which RpForVideoActivity sets.
 * initData sends that id with the stored credentials in a single request, and the reply replaces
 * the grid's contents.
 */
package cn.talvozo.android.parent.ui.report;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.ReportCameraOnlineDetailCountResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class RpForVideoDetailActivity extends ToolbarBaseActivity {

    private String mCameraId;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_refor_video_detail;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("正在观看");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once and kept for the request; a missing extra leaves it null, and it is sent as
        // is.
        mCameraId = getIntent().getStringExtra("cameraId");

        // Five items per row, so 12 viewers fill two full rows and a third holding 2.
        GridLayoutManager glm = new GridLayoutManager(this, 5);
        rv.setLayoutManager(glm);
        rv.setNestedScrollingEnabled(false);

        // rv is assigned by RpForVideoDetailActivity_ViewBinding and must exist before binding;
        // the empty layout shows until the reply brings any rows.
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);

        initData();
    }

    RecyclerView rv;

    private final BaseQuickAdapter<ReportCameraOnlineDetailCountResp.NameCls, BaseViewHolder> adapter = new BaseQuickAdapter<ReportCameraOnlineDetailCountResp.NameCls, BaseViewHolder>(R.layout.simple_report_video_list_item_3) {
        @Override
        protected void convert(BaseViewHolder helper, ReportCameraOnlineDetailCountResp.NameCls item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_class, item.getClassName());
            // The avatar loads from item.getAvatar() through GlideImageLoader, with
            // R.mipmap.ic_default and Glide's SOURCE disk cache strategy passed along.
            CircleImageView imageView = (CircleImageView) helper.getView(R.id.iv_avatar);
            GlideImageLoader.load(helper.itemView.getContext(), item.getAvatar(), imageView, R.mipmap.ic_default,
                    DiskCacheStrategy.SOURCE);
        }
    };

    private void initData() {
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // Account id, token and device id are read from AppConfig at call time, followed by the
        // camera id.
        Call<ReportCameraOnlineDetailCountResp> call = ServiceFactory.getService().report_camera_online_detail_count(accountId, token, deviceId, mCameraId);
        call.enqueue(new ApiCallback<ReportCameraOnlineDetailCountResp>() {
            @Override
            public void onSuccess(ReportCameraOnlineDetailCountResp resp) {
                hideLoading();
                List<ReportCameraOnlineDetailCountResp.NameCls> data = resp.getData();
                // A null list becomes empty, so the grid clears and the empty layout appears.
                if(data == null) data = new ArrayList<>();
                adapter.replaceData(data);
            }

            @Override
            public void onFailure(Call<ReportCameraOnlineDetailCountResp> call, Throwable t) {
                hideLoading();
                // On failure the grid keeps its current rows and the error goes to the shared
                // handler.
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

}
