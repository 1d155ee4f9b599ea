/*
 * Menu screen for statistics reports, open only to master accounts. Any other account, or none,
 * gets a toast, and the activity finishes before any listener is attached. initData registers this
 * activity as the click listener for each report row. onClick maps the clicked view's id to the
 * report activity it starts.
 */
package cn.talvozo.android.parent.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;

public class MgrReportActivity extends ToolbarBaseActivity implements View.OnClickListener {


    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_report;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("统计报表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查权限
        Account account = AppConfig.getInstance().getAccount();
        if (account == null || !account.isMaster()) {
            ToastUtils.showShortToast("没有权限");
            finish();
            // Returning here keeps initData from running on an activity that is already finishing.
            return;
        }

        initData();
    }

    private void initData() {
        findViewById(R.id.tv_report_teacher_kaoqin).setOnClickListener(this);
        findViewById(R.id.tv_report_chenwujian).setOnClickListener(this);
        findViewById(R.id.tv_report_circle).setOnClickListener(this);
        findViewById(R.id.tv_report_chat_log).setOnClickListener(this);
        findViewById(R.id.tv_report_video).setOnClickListener(this);
        findViewById(R.id.tv_report_parent_login).setOnClickListener(this);
    }

    /**
     * Compared as an if/else chain on the view id; an id that matches no branch starts no
     * activity.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_report_teacher_kaoqin) {
            startActivity(new Intent(this, RpForTeacherActivity.class));
        } else if (view.getId() == R.id.tv_report_chenwujian) {
            startActivity(new Intent(this, RpForChenJianActivity.class));
        } else if (view.getId() == R.id.tv_report_circle) {
            startActivity(new Intent(this, RpForCircleActivity.class));
        } else if (view.getId() == R.id.tv_report_video) {
            startActivity(new Intent(this, RpForVideoActivity.class));
        } else if (view.getId() == R.id.tv_report_parent_login) {
            startActivity(new Intent(this, RpForParentLoginActivity.class));
        }
    }
}
