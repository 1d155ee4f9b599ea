package cn.talvozo.android.parent.ui.activity;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;

public class SchoolSettingsActivity extends ToolbarBaseActivity {

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_school_settings;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("校园设置");

        Account account = AppConfig.getInstance().getAccount();
        // A missing account is treated the same as a parent account. The check runs inside
        // initToolbar, as part of toolbar setup.
        if (account == null || account.isParent()) {
            ToastUtils.showShortToast("没有权限");
            onBackPressed();
        }
    }

    public void onBtnJianjie() {
        Routers.open(Utils.getContext(), "mfdev://school/settings/jianjie");
    }

    public void onBtnChat() {
        Routers.open(Utils.getContext(), "mfdev://school/settings/chat");
    }

    public void onBtnModule() {
        Routers.open(Utils.getContext(), "mfdev://school/settings/module");
    }

    public void onBtnCheckIn() {
        Routers.open(Utils.getContext(), "mfdev://school/settings/checkin");
    }

    public void onBtnSchoolTerm() {
        Routers.open(Utils.getContext(), "mfdev://school/settings/schoolterm");
    }

    public void onBtnOthers() {
        Routers.open(Utils.getContext(), "mfdev://school/settings/others");
    }

}
