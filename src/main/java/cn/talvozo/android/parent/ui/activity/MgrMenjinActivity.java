/*
 * A menu of door-access management entries, each routing to its own list screen when tapped. In
 * onCreate, rows are hidden by role: for a teacher account, the device, strategy, position and
 * teacher rows are hidden, and the student row is also hidden unless the school settings have
 * allow_teacher_edit_menjin set to a value other than 0. Non-teacher accounts, or a missing
 * account, see all five rows. Click handlers are attached by MgrMenjinActivity_ViewBinding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

public class MgrMenjinActivity extends ToolbarBaseActivity {

    public static final String TAG = "MgrMenjinActivity";

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Account currentAccount = AppConfig.getInstance().getAccount();
        SchoolSettings settings = AppConfig.getInstance().getSchoolSettings();

        // A null account skips all hiding, and so do null settings in the teacher case, which
        // falls into the branch that hides all five rows.
        if (currentAccount != null && currentAccount.isTeacher()) {
            // Example: a teacher whose school settings have a non-zero allow_teacher_edit_menjin
            // keeps only the student row; with 0 or no settings the teacher sees no rows at all.
            if (settings != null && settings.getAllow_teacher_edit_menjin() != 0) {
                findViewById(R.id.div_menjin_device).setVisibility(View.GONE);
                findViewById(R.id.div_menjin_strategy).setVisibility(View.GONE);
                findViewById(R.id.div_menjin_position).setVisibility(View.GONE);
                findViewById(R.id.div_menjin_teacher).setVisibility(View.GONE);
            } else {
                findViewById(R.id.div_menjin_device).setVisibility(View.GONE);
                findViewById(R.id.div_menjin_strategy).setVisibility(View.GONE);
                findViewById(R.id.div_menjin_position).setVisibility(View.GONE);
                findViewById(R.id.div_menjin_teacher).setVisibility(View.GONE);
                findViewById(R.id.div_menjin_student).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("门禁管理");
    }

    /**
     * Each handler opens a fixed router URL through the application context from Utils.getContext.
     */
    public void onClickMenjinDevice() {
        Routers.open(Utils.getContext(), "mfdev://mgr/menjin/list");
    }

    public void onClickMenjinStrategy() {
        Routers.open(Utils.getContext(), "mfdev://mgr/menjin/strategy/list");
    }

    public void onClickMenjinPos() {
        Routers.open(Utils.getContext(), "mfdev://mgr/menjin/position/list");
    }

    public void onClickTeacher() {
        Routers.open(Utils.getContext(), "mfdev://mgr/menjin/card/teacher/list");
    }

    public void onClickStudent() {
        // Opens the class list with ClassListActivity.TARGET_MGR_MENJIN_STUDENT as its target, so
        // picking a class leads on to student door-card management.
        String url = String.format(Locale.getDefault(), "mfdev://classes?target=%d",
                ClassListActivity.TARGET_MGR_MENJIN_STUDENT);
        Routers.open(Utils.getContext(), url);
    }
}
