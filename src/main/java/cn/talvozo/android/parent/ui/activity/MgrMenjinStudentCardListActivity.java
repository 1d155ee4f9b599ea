/*
 * Shows a class's students, each with a nested list of parent rows, and lets the user open an edit
 * screen for one student. onCreate wires the RecyclerView and adapter, then posts loadData.
 * loadData fetches the list for clsId using the stored account id, token and device id, and
 * replaces the adapter's data with the result. Tapping a row's edit button posts that student as a
 * sticky event and opens a route, and a later MgrStudentEditEvent reloads the list. clsId is read
 * from the launching intent in initToolbar and has to be set before loadData runs.
 */
package cn.talvozo.android.parent.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.MenjinStudentResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.MgrStudentEditEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.GutterView;

import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MgrMenjinStudentCardListActivity extends ToolbarBaseActivity {
    public static final String TAG = "MgrMenjinStudentCardListActivity";

    /**
     * Class id from the "clsid" intent extra, set in initToolbar and passed as the filter in the
     * list request.
     */
    private String clsId;

    /**
     * Must already be bound when onCreate configures it; it holds one row per student.
     */
    RecyclerView rv;

    /**
     * Drawable for the vertical divider between student rows; onCreate hands it to the item
     * decoration.
     */
    Drawable divideDrawable;

    /**
     * Fills one row from a MenjinChild, including a parent list built at bind time, and registers
     * btn_edit as a child click so the activity's listener receives it.
     */
    private BaseQuickAdapter<MenjinStudentResp.MenjinChild, BaseViewHolder> adapter =
            new BaseQuickAdapter<MenjinStudentResp.MenjinChild, BaseViewHolder>(R.layout.simple_menjin_card_student_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, MenjinStudentResp.MenjinChild item) {
                    helper.setText(R.id.tv_name, item.getName()).addOnClickListener(R.id.btn_edit);

                    Glide.with(getApplicationContext())
                            .load(item.getPhoto())
                            .placeholder(R.drawable.img_default)
                            .error(R.drawable.img_default)
                            .dontAnimate()
                            .dontTransform()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(helper.<ImageView>getView(R.id.iv_avatar));

                    // Holders are reused for other students, so the previous parent rows must be
                    // removed first; otherwise each rebind would append another copy of them.
                    LinearLayoutCompat parentListView = helper.getView(R.id.div_parents);
                    parentListView.removeAllViews();
                    List<MenjinStudentResp.MenjinParent> parents = item.getParents();
                    // A null or empty parent list leaves the container empty.
                    if (parents != null && !parents.isEmpty()) {
                        int count = parents.size();
                        for (int i = 0; i < count; i++) {
                            LinearLayoutCompat parentLayout = (LinearLayoutCompat) View.inflate(getApplicationContext(),
                                    R.layout.pannel_mgr_student_parents_item, null);
                            // With three parents the gutter modes go T, T, L; with a single parent
                            // the one row gets L.
                            GutterView gutterView = parentLayout.findViewById(R.id.gutter);
                            // the last parent gets the closing gutter shape
                            if (i == count - 1) {
                                gutterView.setModeL();
                            } else {
                                gutterView.setModeT();
                            }
                            CircleImageView iv = parentLayout.findViewById(R.id.iv_avatar);
                            Glide.with(getApplicationContext())
                                    .load(parents.get(i).getPhoto())
                                    .placeholder(R.drawable.img_default)
                                    .error(R.drawable.img_default)
                                    .dontTransform()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(iv);
                            AppCompatTextView tv = parentLayout.findViewById(R.id.tv_name);
                            tv.setText(parents.get(i).getName());
                            // Each parent row fills the container's width and wraps its own
                            // height.
                            parentListView.addView(parentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                    }


                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // rv and divideDrawable are used here, so both must already be bound when super.onCreate
        // returns.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        rv.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(divideDrawable);
        rv.addItemDecoration(divider);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item ends the handler without opening anything.
                MenjinStudentResp.MenjinChild item = (MenjinStudentResp.MenjinChild) adapter.getItem(position);
                if (null == item) return;
                switch (view.getId()) {
                    case R.id.btn_edit:
                        // Sticky, so the student stays available to a subscriber that registers
                        // after the routed screen has started.
                        EventBus.getDefault().postSticky(item);
                        Routers.open(Utils.getContext(), "mfdev://mgr/menjin/card/student/detail");
                        break;
                }
            }
        });

        // Posting to the decor view defers the first request to a later main-thread message, after
        // onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Replaces the whole adapter content on success, so repeated calls do not duplicate rows. On
     * failure the shared exception handler reports the error and the current list stays as it is.
     */
    private void loadData() {
        String accountId = AppConfig.getInstance().getAccountId();
        String accessToken = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        Call<MenjinStudentResp> call = ServiceFactory.getService().menjin_student_list(accountId, accessToken, deviceId,
                clsId);
        call.enqueue(new ApiCallback<MenjinStudentResp>() {
            @Override
            public void onSuccess(MenjinStudentResp resp) {
                adapter.replaceData(resp.getData());
            }

            @Override
            public void onFailure(Call<MenjinStudentResp> call, Throwable t) {
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Both extras come from the launching intent, and the title is the class name followed by
        // a fixed suffix.
        clsId = getIntent().getStringExtra("clsid");
        String clsName = getIntent().getStringExtra("clsname");
        toolbar.setTitle(clsName + "学生门禁卡管理");
    }

    /**
     * Runs on the main thread, so the reload and the adapter update stay on the UI thread; the
     * event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MgrStudentEditEvent event) {
        loadData();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_mgr_menjin_card_student_list;
    }
}
