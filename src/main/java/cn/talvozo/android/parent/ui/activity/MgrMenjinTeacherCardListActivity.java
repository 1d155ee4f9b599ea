/*
 * Shows staff door-access cards in a vertical RecyclerView; each row has a name, a photo loaded
 * through Glide and an edit button. onCreate sets up the layout manager, divider and adapter, then
 * posts loadData to the decor view so that the first request is enqueued after the current
 * main-thread work. loadData fetches the list with the stored account id, token and device id and
 * replaces the adapter's rows on success. Tapping edit opens the detail screen through a router
 * URI carrying the teacher id. A MgrTeacherEditEvent delivered on the main thread triggers a fresh
 * load.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.MenjinTeacherResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.MgrTeacherEditEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MgrMenjinTeacherCardListActivity extends ToolbarBaseActivity {

    public static final String TAG = "MgrMenjinTeacherCardListActivity";

    /**
     * Read after super.onCreate returns, so it must already be set by then; the same holds for rv.
     */
    Drawable divideDrawable;

    RecyclerView rv;

    /**
     * Created along with the activity, so the row layout and convert logic exist before onCreate
     * attaches the adapter.
     */
    private BaseQuickAdapter<MenjinTeacherResp.MenjinTeacher, BaseViewHolder> adapter
            = new BaseQuickAdapter<MenjinTeacherResp.MenjinTeacher, BaseViewHolder>(R.layout.simple_menjin_card_teacher_list_item_1) {
        @Override
        protected void convert(BaseViewHolder helper, MenjinTeacherResp.MenjinTeacher item) {
            // Registers btn_edit as a child click target, so taps on it reach the
            // OnItemChildClickListener set in onCreate.
            helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.btn_edit);
            // Uses the application context, so the image request is not tied to this activity's
            // lifecycle. img_default shows while loading and on error, and SOURCE disk caching
            // keeps the original download rather than resized copies.
            Glide.with(getApplicationContext()).load(item.getPhoto())
                    .placeholder(R.drawable.img_default).error(R.drawable.img_default).dontAnimate().dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into((ImageView) helper.getView(R.id.iv_snapshot));
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_card_teacher_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        rv.setLayoutManager(llm);

        DividerItemDecoration div = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // divideDrawable replaces the decoration's default divider.
        div.setDrawable(divideDrawable);
        rv.addItemDecoration(div);

        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MenjinTeacherResp.MenjinTeacher teacher = (MenjinTeacherResp.MenjinTeacher) adapter.getItem(position);
                // A null item ends the handler without navigating.
                if (teacher == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_edit:
                        // The teacher id goes unencoded into the employerId query parameter; for
                        // example, id 42 gives employerId=42.
                        String uri = String.format("mfdev://mgr/menjin/card/teacher/detail?employerId=%s", teacher.getId());
                        // Utils.getContext() supplies an application-wide context rather than this
                        // activity.
                        Routers.open(Utils.getContext(), uri);
                        break;
                }
            }
        });

        // Posting defers the first request until the current main-thread work, including the rest
        // of the view setup, has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    private void loadData() {
        // Credentials are read from AppConfig at each call, so a reload triggered by the event
        // uses the current values.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<MenjinTeacherResp> call = ServiceFactory.getService()
                .menjin_employer_list(accountId, token, deviceId);
        call.enqueue(new ApiCallback<MenjinTeacherResp>() {
            @Override
            public void onSuccess(MenjinTeacherResp resp) {
                // replaceData swaps in the whole list, so repeated loads do not duplicate rows.
                adapter.replaceData(resp.getData());
            }

            @Override
            public void onFailure(Call<MenjinTeacherResp> call, Throwable t) {
                // On failure the rows already shown are left as they are.
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The title reads as staff door-access card management, and it is set after the base
        // toolbar setup has run.
        toolbar.setTitle("员工门禁卡管理");
    }

    /**
     * Delivered on the main thread, so loadData and the adapter update run on the UI thread;
     * EventBus delivers the event only while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MgrTeacherEditEvent event) {
        loadData();
    }


}
