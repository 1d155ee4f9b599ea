/*
 * Lists the shielded people of one class and lets them be restored. It must be opened with an
 * Intent from buildIntent, and initToolbar checks that Intent's class id and name. The name goes
 * into the title, and the id goes into the list request made from onCreate. A ShieldRecoveryEvent
 * on the main thread removes that person from the list and shows a toast.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.AbandonListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.ShieldRecoveryEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.ShieldAdapter;

import com.blankj.utilcode.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ShieldActivity extends ToolbarBaseActivity {

    /**
     * Extra keys shared by buildIntent and initToolbar; initToolbar throws unless both keys are
     * present.
     */
    private static final String EXTRA_CLASSID = "clsId";
    private static final String EXTRA_CLASSNAME = "clsName";

    /**
     * Assigned only in initToolbar, so initToolbar must run before initShieldList builds its
     * request.
     */
    private String classId;

    ListView lvPeoples;

    public static Intent buildIntent(Activity activity, String classId, String className) {
        Intent intent = new Intent(activity, ShieldActivity.class);
        intent.putExtra(EXTRA_CLASSID, classId);
        intent.putExtra(EXTRA_CLASSNAME, className);
        return intent;
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_shield;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        Bundle extras = getIntent().getExtras();

        // A missing Bundle or a missing key fails at once with IllegalArgumentException, so the
        // screen never opens without a class.
        if (extras == null || !extras.containsKey(EXTRA_CLASSID) || !extras.containsKey(EXTRA_CLASSNAME)) {
            throw new IllegalArgumentException("ShieldActivity must be started by build method.");
        }

        toolbar.setTitle(getString(R.string.fmt_class_shield, extras.getString(EXTRA_CLASSNAME)));
        classId = extras.getString(EXTRA_CLASSID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initShieldList();
    }

    /**
     * Priority 1 gives this subscriber the event before default-priority subscribers that use the
     * same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onShieldRecovery(ShieldRecoveryEvent event) {
        ShieldAdapter adapter = (ShieldAdapter) UiHelper.getSafeAdatper(lvPeoples);
        adapter.remove(event.getPeople());
        ToastUtils.showShortToast("恢复成功");
    }

    private void initShieldList() {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceKey = AppConfig.getInstance().getDeviceId();
        String studentId = AbstractApp.getStudentId();

        // The call runs asynchronously with the stored account id, token and device id, this class
        // and the current student. The list stays empty until onSuccess sets an adapter, and any
        // failure goes to DefaultExceptionHandler.
        ServiceFactory.getService().talks_abandon_list(accountId, token, deviceKey, classId, studentId).enqueue(new ApiCallback<AbandonListResp>() {
            @Override
            public void onSuccess(AbandonListResp o) {
                lvPeoples.setAdapter(new ShieldAdapter(getApplicationContext(), o.getDatas()));
            }

            @Override
            public void onFailure(Call<AbandonListResp> call, Throwable t) {
                DefaultExceptionHandler.handle(getApplicationContext(), t);
            }
        });
    }
}
