/*
 * Lists the people the server returns for one menjin device's failure query, each shown as a name
 * and a photo. onCreate reads the device id from the "machineId" extra, prepares the list and
 * defers a single request for that device. A successful reply replaces the adapter's contents, and
 * a failure goes to the shared exception handler. The screen is read-only: it has no selection and
 * no toolbar action beyond its title.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindDrawable;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.MenjinFailPersonListResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import retrofit2.Call;

public class MgrMenjinFailPersonListActivity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_fail_person_list;
    }

    public static final String TAG = "MgrMenjinFailPersonListActivity";
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindDrawable(R.drawable.divider_1dp_dark_grayvertical)
    Drawable divideDrawable;

    private String machineId;

    /**
     * Binds each person's name and loads their photo into iv_snapshot through
     * GlideImageLoader.loadAvater, passing the application context.
     */
    private BaseQuickAdapter<MenjinFailPersonListResp.MenjinFailPerson, BaseViewHolder> adapter = new BaseQuickAdapter<MenjinFailPersonListResp.MenjinFailPerson, BaseViewHolder>(R.layout.simple_menjin_fail_person_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, MenjinFailPersonListResp.MenjinFailPerson item) {
            helper.setText(R.id.tv_name, item.getName());
            GlideImageLoader.loadAvater(getApplicationContext(), item.getPhoto(), (ImageView) helper.getView(R.id.iv_snapshot), 3);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the bind screens, which read "deviceId", callers must put the device id under
        // "machineId". It is read here, before the deferred request below uses it.
        machineId = getIntent().getStringExtra("machineId");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(divideDrawable);
        rv.addItemDecoration(itemDecoration);
        rv.setAdapter(adapter);

        // Posted so the request starts after onCreate returns; the extra read above is already in
        // place by then.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                String userId = AppConfig.getInstance().getAccountId();
                String token = AppConfig.getInstance().getToken();
                String xyuid = AppConfig.getInstance().getDeviceId();

                ServiceFactory.getService()
                        .menjin_device_errface(userId, token, xyuid, machineId)
                        .enqueue(new ApiCallback<MenjinFailPersonListResp>() {
                            @Override
                            public void onSuccess(MenjinFailPersonListResp resp) {
                                // Replaces any rows shown before with the server's list.
                                adapter.replaceData(resp.getData());
                            }

                            @Override
                            public void onFailure(Call<MenjinFailPersonListResp> call, Throwable throwable) {
                                // Errors go to the shared handler, and the list keeps whatever it
                                // already showed.
                                DefaultExceptionHandler.handle(Utils.getContext(), throwable);
                            }
                        });
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("门禁设备失败人员");
    }
}
