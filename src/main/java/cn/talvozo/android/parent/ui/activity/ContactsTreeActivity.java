/*
 * Shows the students of one class as a list where each student row holds nested rows for that
 * student's parents, and opens chats from that list. The class id and name come from the launching
 * intent, read in initToolbar. onCreate decides whether edit buttons are shown, sets up the
 * RecyclerView and posts loadData, which fetches the tree for clsId and replaces the adapter's
 * data. convert inflates one tagged row per parent, and the shared phone and parent click
 * listeners read that tag back. Tapping a parent opens a one-to-one chat, the toolbar menu opens
 * the class group chat, and an EditStuEvent reloads the list.
 */
package cn.talvozo.android.parent.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.api.resp.ClassStudentListTreeResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.EditStuEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.interfaces.INotInRange;
import cn.talvozo.android.parent.widget.GutterView;

import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mzule.activityrouter.router.Routers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ContactsTreeActivity extends ToolbarBaseActivity {
    public static final String TAG = ContactsTreeActivity.class.getSimpleName();
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_ID = "id";
    /**
     * rv and divideDrawable are assigned by ContactsTreeActivity_ViewBinding, so both must be
     * bound before onCreate uses them to build the list.
     */
    RecyclerView rv;
    Drawable divideDrawable;
    private String clsName;
    private String clsId;
    /**
     * Read by the adapter's convert for every row, so it has to be computed in onCreate before the
     * first data arrives; false hides every edit button.
     */
    private boolean bTeacherCanEdit = false;

    /**
     * One item per student; the parents of each student are added as child views inside the row
     * rather than as separate adapter items.
     */
    private BaseQuickAdapter<ClassStudentListTreeResp.ClassStudentTree, BaseViewHolder> adapter = new BaseQuickAdapter<ClassStudentListTreeResp.ClassStudentTree, BaseViewHolder>(R.layout.simple_contacts_students_tree_list_item_1) {
        @Override
        protected void convert(final BaseViewHolder helper, ClassStudentListTreeResp.ClassStudentTree item) {
            helper.setText(R.id.tv_name, item.getName())
                    .setVisible(R.id.btn_edit, bTeacherCanEdit)
                    .addOnClickListener(R.id.btn_edit);
            // Both avatar loads fall back to img_default while loading and on error, skip
            // animation and transformation, and cache the source image on disk.
            Glide.with(getApplicationContext())
                    .load(item.getPhoto())
                    .placeholder(R.drawable.img_default)
                    .error(R.drawable.img_default)
                    .dontAnimate()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into((ImageView) helper.getView(R.id.iv_avatar));

            //parents
            LinearLayoutCompat divParents = helper.getView(R.id.div_parents);
            // Rows are recycled, so the parent views left by the previous student bound to this
            // holder must be removed before new ones are added.
            divParents.removeAllViews();

            List<ClassStudentListTreeResp.ClassStudentParentTree> parents = item.getParents();
            if (parents != null && !parents.isEmpty()) {
                int size = parents.size();
                for (int i = 0; i < size; ++i) {
                    LinearLayoutCompat parentLayout = (LinearLayoutCompat) View.inflate(getApplicationContext()
                            , R.layout.pannel_mgr_student_parents_item_2, null);
                    GutterView gutter = parentLayout.findViewById(R.id.gutter);
                    // The last parent row gets setModeL and every earlier row gets setModeT; with
                    // three parents, rows 0 and 1 use T and row 2 uses L.
                    if (i == size - 1)
                        gutter.setModeL();
                    else gutter.setModeT();

                    CircleImageView avator = (CircleImageView)
                            parentLayout.findViewById(R.id.iv_avatar);
                    Glide.with(getApplicationContext())
                            .load(parents.get(i).getAvatar())
                            .placeholder(R.drawable.img_default)
                            .error(R.drawable.img_default)
                            .dontTransform()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(avator);
                    ((AppCompatTextView) parentLayout.findViewById(R.id.tv_name)).setText(parents.get(i).getNickname());

                    // The parent object is stored as a tag on both the phone icon and the row so
                    // the single shared listeners can tell which parent was tapped.
                    parentLayout.findViewById(R.id.iv_phone).setTag(R.id.tag_data, parents.get(i));
                    parentLayout.findViewById(R.id.iv_phone).setOnClickListener(onPhoneClicked);

                    parentLayout.setTag(R.id.tag_data, parents.get(i));
                    parentLayout.setOnClickListener(onParentClicked);
                    divParents.addView(parentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                            , LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    };
    /**
     * Dials the tagged parent's phone number through PhoneUtils; a view without a tag does
     * nothing.
     */
    private View.OnClickListener onPhoneClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ClassStudentListTreeResp.ClassStudentParentTree cst = (ClassStudentListTreeResp.ClassStudentParentTree) v.getTag(R.id.tag_data);
            if (cst != null)
                PhoneUtils.dial(cst.getPhone());
        }
    };
    /**
     * Opening a one-to-one chat must pass three checks in order: the school's single-chat switch,
     * inChatRange, and that the parent is not the signed-in account.
     */
    private View.OnClickListener onParentClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            //如果单聊未开放，点击家长也不进入单聊
            ClassStudentListTreeResp.ClassStudentParentTree parent = (ClassStudentListTreeResp.ClassStudentParentTree) v.getTag(R.id.tag_data);
            if (parent == null)
                return;
            SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
            // Missing school settings do not block chat; only settings that exist and report
            // single chat as off show the dialog and stop here.
            if (schoolSettings != null && !schoolSettings.isChatSingleRun()) {
                //功能未开启,提示后返回
                new AlertDialog.Builder(ContactsTreeActivity.this)
                        .setTitle(R.string.tip_title)
                        .setMessage("单聊功能未开放")
                        .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return;
            }

            // inChatRange returns whether chat is allowed now and is handed a callback that shows
            // its tip text in a non-cancelable dialog.
            if (AbstractApp.inChatRange(new INotInRange() {
                @Override
                public void display(String tipMsg) {
                    new AlertDialog.Builder(ContactsTreeActivity.this)
                            .setTitle(R.string.tip_title)
                            .setMessage(tipMsg)
                            .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            })) {
                //当前聊天对象id和当前用户id不一致，开启单聊
                if (!TextUtils.equals(parent.getId(), AppConfig.getInstance().getAccountId())) {
                    // Route type 1 is a one-to-one chat: the parent's id, URI-encoded nickname and
                    // toBase64 avatar are passed, with accountType P, the class id as objId and
                    // inner set to 0.
                    String schema = String.format(Locale.getDefault(), "mfdev://chat/%d?userId=%s&&name=%s&&picturl=%s&&accountType=%s&&objId=%s&&inner=%d"
                            , 1, parent.getId(), Uri.encode(parent.getNickname()), AbstractApp.toBase64(parent.getAvatar()), "P", clsId, 0);
                    Routers.open(getApplicationContext(), schema);
                }
            }
        }
    };

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_contacts_students_tree;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Account account = AppConfig.getInstance().getAccount();
        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        // && binds tighter than ||, so editing is allowed for a master account, or for a teacher
        // who is not a master when school settings exist and allow_teacher_edit_student is
        // nonzero; a null account gives false.
        bTeacherCanEdit = account != null && account.isMaster() || account != null && account.isTeacher() && !account.isMaster() && schoolSettings != null && schoolSettings.getAllow_teacher_edit_student() != 0;

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DividerItemDecoration ddi = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ddi.setDrawable(divideDrawable);
        rv.addItemDecoration(ddi);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A null item is ignored; only the edit button is handled, and it opens the
                // student add/edit route with that student's id.
                Object item = adapter.getItem(position);
                if (item == null)
                    return;
                switch (view.getId()) {
                    case R.id.btn_edit: {
                        ClassStudentListTreeResp.ClassStudentTree stu = (ClassStudentListTreeResp.ClassStudentTree) item;
                        String schema = String.format("mfdev://addedit/student?id=%s", stu.getId());
                        Routers.open(ContactsTreeActivity.this, schema);
                    }
                    break;
                }
            }
        });

        // Queues the first load on the main thread so it runs after onCreate returns instead of
        // inside it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Runs on the main thread when an EditStuEvent is delivered and refetches the whole list so
     * edits made elsewhere show up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EditStuEvent event) {
        loadData();
    }

    /**
     * Sends the stored account id, token and device id with clsId, so clsId must already be set
     * from the intent; a success replaces the list and a failure goes to DefaultExceptionHandler.
     */
    private void loadData() {
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .contacts_students_list(accountId, token, deviceId, clsId)
                .enqueue(new ApiCallback<ClassStudentListTreeResp>() {
                    @Override
                    public void onSuccess(ClassStudentListTreeResp stuTree) {
                        adapter.replaceData(stuTree.getData());
                    }

                    @Override
                    public void onFailure(Call<ClassStudentListTreeResp> call, Throwable t) {
                        DefaultExceptionHandler.handle(Utils.getContext(), t);
                    }
                });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle(R.string.peoples);

        Bundle arguments = getIntent().getExtras();
        // Both the id and name extras are required; if either one or the whole bundle is missing,
        // an IllegalArgumentException ends the launch.
        if (arguments == null || !arguments.containsKey(EXTRA_ID) || !arguments.containsKey(EXTRA_NAME)) {
            throw new IllegalArgumentException("ContactsActivity must be started by build method.");
        }
        clsId = getIntent().getStringExtra(EXTRA_ID);
        clsName = getIntent().getStringExtra(EXTRA_NAME);
        // The class name replaces the generic peoples title set above.
        toolbar.setTitle(clsName);

        toolbar.inflateMenu(R.menu.menu_group_chat);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Route type 2 opens the class group, with clsId as both userId and objId and the
                // encoded class name; the click is consumed even when inChatRange refuses.
                if (itemId == R.id.menu_group_chat) {
                    //开启班级群聊
                    if (AbstractApp.inChatRange(new INotInRange() {
                        @Override
                        public void display(String tipMsg) {
                            new AlertDialog.Builder(ContactsTreeActivity.this)
                                    .setTitle(R.string.tip_title)
                                    .setMessage(tipMsg)
                                    .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    })) {
                        //班级群
                        String schema = String.format(Locale.getDefault(), "mfdev://chat/%d?userId=%s&&name=%s&&grouptype=%s&&objId=%s"
                                , 2, clsId, Uri.encode(clsName), "class", clsId);
                        Routers.open(getApplicationContext(), schema);
                    }
                    return true;
                }
                return false;
            }
        });

        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        // The group chat item stays visible when settings are missing and is hidden only when
        // settings report chat as not running.
        if (schoolSettings != null && !schoolSettings.isChatRun()) {
            toolbar.getMenu().findItem(R.id.menu_group_chat).setVisible(false);
        }
    }
}
