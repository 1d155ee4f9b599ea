/*
 * Shows master accounts a list of teacher attendance rows, each with a name, time and state, under
 * a fixed header row. The list arrives through a sticky NameTimeStateEvent on EventBus. After
 * recreation it comes instead from the JSON saved in onSaveInstanceState. onCreate closes the
 * screen when neither is present.
 */
package cn.talvozo.android.parent.ui.report;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.NameTimeState;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.NameTimeStateEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RpForTeacherDetailActivity extends ToolbarBaseActivity {
    /**
     * Bundle key for the list as Gson JSON; onSaveInstanceState writes it and onCreate reads it
     * back.
     */
    private static final String STATE_DATA = "data";

    /**
     * Set by RpForTeacherDetailActivity_ViewBinding and used as the row divider, so it must be
     * assigned before onCreate builds the list.
     */
    Drawable drawableLineGray;
    private List<NameTimeState> data;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_refor_teacher_detail;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("教师考勤详情");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Account account = AppConfig.getInstance().getAccount();
        // Returning here skips removeStickyEvent, so a denied open leaves the posted event in
        // place.
        if (account == null || !account.isMaster()) {
            ToastUtils.showShortToast("没有权限");
            finish();
            return;
        }

        // Removing the sticky event consumes it, so the sender must post a new event for each open;
        // a recreated screen takes the list it saved. With neither, the screen closes.
        NameTimeStateEvent event = EventBus.getDefault().removeStickyEvent(NameTimeStateEvent.class);
        if (event == null && savedInstanceState != null) {
            // If the bundle has no saved string, Gson returns null for it, and that null list is
            // turned into an empty one below.
            event = new NameTimeStateEvent(new Gson().fromJson(savedInstanceState.getString(STATE_DATA),
                    new TypeToken<List<NameTimeState>>() {}.getType()));
        }
        if (event == null) {
            finish();
            return;
        }

        data = event.getData();
        // A null list becomes empty so the adapter always gets a list to show.
        if(data == null) data = new ArrayList<>();

        RecyclerView rv = findViewById(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(Utils.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DividerItemDecoration did = new DividerItemDecoration(Utils.getContext(), DividerItemDecoration.VERTICAL);
        did.setDrawable(drawableLineGray);
        rv.addItemDecoration(did);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        BaseQuickAdapter<NameTimeState, BaseViewHolder> adapter = new BaseQuickAdapter<NameTimeState, BaseViewHolder>(R.layout.simple_name_time_state, data) {
            @Override
            protected void convert(BaseViewHolder helper, NameTimeState item) {
                // Each row fills name, time and state straight from the entry, with no formatting.
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_time, item.getTime())
                        .setText(R.id.tv_state, item.getState());
            }
        };
        View headerView = View.inflate(this, R.layout.simple_name_time_state_header, null);
        // The header is added before binding, and the empty layout after it, using rv as the
        // parent it is inflated into.
        adapter.addHeaderView(headerView);
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the list as JSON so a recreated screen can rebuild it in onCreate without a new
        // event.
        outState.putString(STATE_DATA, new Gson().toJson(data));
    }

}
