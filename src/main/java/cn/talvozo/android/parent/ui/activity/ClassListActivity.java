package cn.talvozo.android.parent.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.Clazz;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.ClassesAdapter;

import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;

import java.util.Locale;

import retrofit2.Call;

public class ClassListActivity extends ToolbarBaseActivity {

    /**
     * Values for the target extra. Each one selects a route in the item click listener, and only
     * the first two are also handled for parents in handleParent.
     */
    public static final int TARGET_FRIEND_CIRCLE = 1;
    public static final int TARGET_CLASS_ABSENT = 2;
    public static final int TARGET_MGR_MENJIN_STUDENT = 3;
    public static final int TARGET_MGR_HEALTH = 4;//健康登记
    public static final int TARGET_MGR_HOMEWORK = 5;//家校清单

    private static final String EXTRA_TARGET = "target";

    @BindView(R.id.lv_classes) ListView lvClasses;

    /**
     * Parsed once in onCreate from EXTRA_TARGET and read by the click listener and handleParent. A
     * value outside 1 to 5 matches no case, so a tap on a row does nothing.
     */
    private int target;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_class_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(R.string.class_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Missing extras fail at once, because every later branch depends on target.
        if (bundle == null || !bundle.containsKey(EXTRA_TARGET))
            throw new IllegalArgumentException("ClassListActivity must be started by build method.");
        // The extra is stored as a string and parsed here. A missing or non-numeric string throws
        // NumberFormatException.
        target = Integer.parseInt(bundle.getString(EXTRA_TARGET));

        lvClasses.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter is only set by initClasses, so this runs for non-parent accounts after
            // the class list has loaded.
            final ClassesAdapter adapter = (ClassesAdapter) UiHelper.getSafeAdatper(lvClasses);
            final Clazz clazz = adapter.getItem(position);
            switch (target) {
                case TARGET_FRIEND_CIRCLE: {
                    String url = String.format(Locale.getDefault(), "mfdev://circle?clsid=%s&&clsname=%s", clazz.getId(), Uri.encode(clazz.getName()));
                    Routers.open(getApplicationContext(), url);
                    // Records the tapped row index in AppConfig as a string. Unlike the last three
                    // targets, this one and the absence target leave the list open after routing.
                    AppConfig.getInstance().setItem(String.valueOf(position)); //0, 1, 2 ......
                    break;
                }

                case TARGET_CLASS_ABSENT: {
                    String url = String.format(Locale.getDefault(), "mfdev://absent/teacher?clsid=%s&&clsname=%s", clazz.getId(), Uri.encode(clazz.getName()));
                    Routers.open(getApplicationContext(), url);
                    break;
                }

                case TARGET_MGR_MENJIN_STUDENT: {
                    String url = String.format(Locale.getDefault(), "mfdev://mgr/menjin/card/student/list?clsid=%s&&clsname=%s", clazz.getId(), Uri.encode(clazz.getName()));
                    Routers.open(getApplicationContext(), url);
                    // The management targets close the picker after routing, so back returns to
                    // the screen that was shown before it.
                    finish();
                    break;
                }
                case TARGET_MGR_HEALTH:{
                    String url = String.format(Locale.getDefault(),
                            "mfdev://mgr/health?clsid=%s&&clsname=%s",
                            clazz.getId(), Uri.encode(clazz.getName()));
                    Routers.open(getApplicationContext(), url);
                    finish();
                    break;
                }
                case TARGET_MGR_HOMEWORK:{
                    String url = String.format(Locale.getDefault(),
                            "mfdev://mgr/homework?clsid=%s&&clsname=%s",
                            clazz.getId(), Uri.encode(clazz.getName()));
                    Routers.open(getApplicationContext(), url);
                    finish();
                    break;
                }
            }
        });



        // Posted to the decor view so the account check, and any routing or finish() in
        // handleParent, runs on the main thread after onCreate has returned.
        getWindow().getDecorView().post(() -> {
            Account account = AppConfig.getInstance().getAccount();
            if (EmptyUtils.isNotEmpty(account)) {
                if (account.isParent()) {
                    handleParent();
                } else {
                    initClasses();
                }
            } else {
                // With no account the list is never loaded, so the screen stays empty after the
                // toast.
                ToastUtils.showShortToast("账户信息错误");
            }
        });
    }

    /**
     * Parents are routed from the current student held in AppConfig instead of from a list, and
     * the activity then closes. Targets other than the first two only finish.
     */
    private void handleParent() {
        switch (target) {
            case TARGET_FRIEND_CIRCLE: {
                StudentInfo info = AppConfig.getInstance().getStudentCurrent();
                String url = String.format(Locale.getDefault(), "mfdev://circle?clsid=%s&&clsname=%s", info.getClassId(), Uri.encode(info.getClassName()));
                Routers.open(getApplicationContext(), url);
                break;
            }

            case TARGET_CLASS_ABSENT: {
                AppConfig.getInstance().getStudentCurrent();
                Routers.open(getApplicationContext(), "mfdev://absent/parent");
                break;
            }
        }
        finish();
    }

    private void initClasses() {
        // The loading indicator is hidden in both callbacks, so it does not stay up once the
        // request ends.
        showLoading();

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().classes(accountId, token, deviceId)
                .enqueue(new ApiCallback<ClassResp>() {

                    @Override
                    public void onSuccess(ClassResp response) {
                        // Each success installs a new adapter built from the response, and the
                        // click listener reads its items from this adapter.
                        lvClasses.setAdapter(new ClassesAdapter(ClassListActivity.this, response.getClasses()));
                        hideLoading();
                    }

                    @Override
                    public void onFailure(Call<ClassResp> call, Throwable t) {
                        hideLoading();
                        // Errors go to the shared handler. The list keeps whatever adapter it had,
                        // or stays without one.
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }

}
