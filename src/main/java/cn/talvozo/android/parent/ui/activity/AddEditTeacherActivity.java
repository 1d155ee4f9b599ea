/*
 * A form screen for adding a teacher account, or editing one when an "id" extra is supplied, with
 * an empty id meaning add mode. onCreate sets up the save menu and the fixed role tags, then
 * requests the class list. Only after that list arrives does it load the edited teacher, so the
 * teacher's saved classes can be matched and pre-checked. Three fields track the avatar:
 * mAvatarPrev, mLocalAvatar and mDeleteAvatarPrev. The picker and the delete button update them,
 * and saveSettings reads them. saveSettings validates the form, builds role flags, a comma-joined
 * class id string and an optional photo part, posts them, and on success posts an event and
 * closes.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Clazz;
import cn.talvozo.android.parent.api.entity.MapClass;
import cn.talvozo.android.parent.api.entity.MapRole;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.api.resp.TeacherViewResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.AddTeacherEvent;
import cn.talvozo.android.parent.event.EditStuEvent;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class AddEditTeacherActivity extends ToolbarBaseActivity {
    EditText etTeacherName;
    RadioGroup rgSex;
    EditText etTeacherPhone;
    ImageView ivAvatar;

    BatmanFlowLayout bflRoles;
    BatmanFlowLayout bflClasses;
    ImageButton btnDeleteImg;

    /**
     * Request code passed to the gallery picker and checked again in its callback, so results
     * carrying any other code are ignored.
     */
    private static final int REQ_PHOTO = 1;

    /**
     * Every class returned by the server, converted to MapClass; loadAccount can only pre-check
     * classes present here.
     */
    private List<MapClass> mapClassList = new ArrayList<>();
    /**
     * Classes of the loaded teacher that are pre-checked in bflClasses; it is cleared and rebuilt
     * on each loadAccount success.
     */
    private List<MapClass> selClazzList = new ArrayList<>();

    /**
     * Id of the teacher being edited, or "" in add mode; it is passed as-is to the save call and
     * decides which event is posted afterwards.
     */
    private String mAccountId;
    /**
     * Avatar URL received from the server for the edited teacher; the view falls back to it when a
     * newly picked photo is discarded.
     */
    private String mAvatarPrev;

    /**
     * Path of a photo picked in this session; when non-empty, saveSettings uploads it as a
     * multipart part.
     */
    private String mLocalAvatar;

    /**
     * Set when the user removes the server avatar without picking a replacement; it is sent with
     * the save and reset whenever a new photo is picked.
     */
    private boolean mDeleteAvatarPrev = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAccountId = getIntent().getStringExtra("id");
        // A missing extra gives null, so it is normalised to "" so that later isEmpty checks and
        // the save request get a non-null id.
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = "";
        }

        toolbar.setTitle("教师信息");
        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the save item consumes the click; returning false leaves other items
                // unhandled.
                if (item.getItemId() == R.id.menu_save) {
                    saveSettings();
                    return true;
                }
                return false;
            }
        });

        // Each role tag view comes from simple_tag and is cast to TextView to show the role name.
        bflRoles.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View view, Object data) {
                MapRole role = (MapRole) data;
                ((TextView) view).setText(role.getName());
            }
        });

        // Five fixed roles are offered in this order, and loadAccount passes these same constants
        // to initChecked.
        bflRoles.addItem(MapRole.MASTER, R.layout.simple_tag);
        bflRoles.addItem(MapRole.BZR, R.layout.simple_tag);
        bflRoles.addItem(MapRole.TEACHER, R.layout.simple_tag);
        bflRoles.addItem(MapRole.CHENJIAN, R.layout.simple_tag);
        bflRoles.addItem(MapRole.DRIVER, R.layout.simple_tag);
        
        bflClasses.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View view, Object data) {
                MapClass mc = (MapClass) data;
                ((TextView) view).setText(mc.getName());
            }
        });

        // Classes load first, and loadAccount is chained from their success callback.
        initClasses();
    }

    private void loadAccount() {
        // Every request here carries the signed-in account id, token and device id read from
        // AppConfig.
        String aid = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getTeacherService().schoolTeacher_view(aid, token, deviceId, mAccountId)
                .enqueue(new ApiCallback<TeacherViewResp>() {
                    @Override
                    public void onSuccess(TeacherViewResp resp) {
                        TeacherViewResp.Teacher teacher = resp.getTeacher();
                        etTeacherName.setText(teacher.getName());
                        // A sex value of 1 selects male, and any other value selects female.
                        rgSex.check(teacher.getSex() == 1 ? R.id.rb_sex_male : R.id.rb_sex_female);
                        etTeacherPhone.setText(teacher.getPhone());

                        mAvatarPrev = teacher.getAvatar();
                        Glide.with(AddEditTeacherActivity.this)
                                .load(mAvatarPrev)
                                .placeholder(R.mipmap.img_nice_add)
                                .error(R.mipmap.img_nice_add)
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(ivAvatar);
                        // The delete button appears only when the server has an avatar to show.
                        btnDeleteImg.setVisibility(!TextUtils.isEmpty(mAvatarPrev) ? View.VISIBLE : View.GONE);

                        // Each role flag is checked independently, so a teacher can show several
                        // roles at once.
                        if (teacher.isChenjian()) {
                            bflRoles.initChecked(MapRole.CHENJIAN);
                        }
                        if (teacher.isMaster()) {
                            bflRoles.initChecked(MapRole.MASTER);
                        }
                        if (teacher.isTeacher()) {
                            bflRoles.initChecked(MapRole.TEACHER);
                        }
                        if (teacher.isBzr()) {
                            bflRoles.initChecked(MapRole.BZR);
                        }
                        if (teacher.isDriver()) {
                            bflRoles.initChecked(MapRole.DRIVER);
                        }

                        selClazzList.clear();
                        // A class is checked when its id is one of the comma-separated classids.
                        // Only classes already in mapClassList can be matched.
                        if(!TextUtils.isEmpty(teacher.getClassids())) {
                            // Ids are compared as exact strings with no trimming; e.g. classids
                            // "3,7" against classes 3, 5 and 7 selects 3 and 7.
                            List<String> ids = Arrays.asList(teacher.getClassids().split(","));
                            for(MapClass mc : mapClassList) {
                                if(ids.contains(mc.getId())) {
                                    selClazzList.add(mc);
                                }
                            }

                            if(!selClazzList.isEmpty()) {
                                bflClasses.initChecked(selClazzList);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherViewResp> call, Throwable t) {
                        ToastUtils.showShortToast("教师信息拉取失败");
                    }
                });
    }

    private void initClasses() {

        String aid = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().classes(aid, token, deviceId)
                .enqueue(new ApiCallback<ClassResp>() {
                    @Override
                    public void onSuccess(ClassResp resp) {
                        // The list is cleared before refilling so a repeated success does not
                        // duplicate entries in mapClassList.
                        mapClassList.clear();
                        for(Clazz clazz : resp.getClasses()) {
                            mapClassList.add(MapClass.from(clazz));
                        }

                        bflClasses.addItems(mapClassList, R.layout.simple_tag);

                        // the teacher's classes can only be marked once the class list is known
                        if(!TextUtils.isEmpty(mAccountId)) {
                            loadAccount();
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassResp> call, Throwable t) {
                        ToastUtils.showShortToast("班级信息拉取失败");
                    }
                });
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_add_edit_teacher;
    }

    /**
     * Click handler bound by the view binding to the avatar container.
     */
    public void onDivAvatar() {
        showPicker();
    }

    private void showPicker() {
        // Allows a single photo from the camera or gallery, with optional 400x400 cropping, since
        // crop is neither forced nor square.
        cn.finalteam.galleryfinal.FunctionConfig config = new cn.finalteam.galleryfinal.FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setCropHeight(400)
                .setCropWidth(400)
                .setForceCrop(false)
                .setCropSquare(false)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if(reqeustCode != REQ_PHOTO) {
                    return;
                }

                if(!resultList.isEmpty()) {
                    // Only the first result is used; picking a photo clears the delete flag
                    // because the new file replaces the old avatar.
                    mLocalAvatar = resultList.get(0).getPhotoPath();
                    mDeleteAvatarPrev = false;
                    Glide.with(AddEditTeacherActivity.this)
                            .load(mLocalAvatar)
                            .error(R.mipmap.img_nice_add)
                            .dontTransform()
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivAvatar);
                    btnDeleteImg.setVisibility(!TextUtils.isEmpty(mLocalAvatar) ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Works in two steps. If a new photo was picked, it is dropped and the server avatar shown
     * again. Otherwise the server avatar is marked for deletion. E.g. server avatar A and picked
     * photo B: the first press shows A again and keeps the button, the second press sets the flag
     * and shows the placeholder.
     */
    public void onBtnDeleteImg() {
        if(!TextUtils.isEmpty(mLocalAvatar)) {
            mLocalAvatar = "";
            if(!TextUtils.isEmpty(mAvatarPrev)) {
                Glide.with(this)
                        .load(mAvatarPrev)
                        .placeholder(R.mipmap.img_nice_add)
                        .error(R.mipmap.img_nice_add)
                        .dontTransform()
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivAvatar);
                // Returning here keeps the delete button visible, since the server avatar is still
                // shown and can be removed next.
                return;
            }
        } else if(!TextUtils.isEmpty(mAvatarPrev)) {
            mDeleteAvatarPrev = true;
        }

        // Reached when no avatar remains to show, so the placeholder appears and the button hides.
        ivAvatar.setImageResource(R.mipmap.img_nice_add);
        btnDeleteImg.setVisibility(View.GONE);
    }

    private void saveSettings() {
        // Checks run in the order name, phone, roles, classes; the first failure shows a toast and
        // returns before any request is sent.
        String name = etTeacherName.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入教师姓名");
            return;
        }

        String phone = etTeacherPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入教师手机号");
            return;
        }

        MultipartBody.Part part = null;
        // With no new photo the part stays null, and the old avatar is kept unless
        // mDeleteAvatarPrev is set.
        if(!TextUtils.isEmpty(mLocalAvatar)) {
            File file = new File(mLocalAvatar);
            RequestBody requestFile = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file)), file);
            // The photo is sent under the form field name "file", with its MIME type taken from
            // MimeTypeUtils.
            part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        List<MapRole> roles = bflRoles.getChecked();
        if(roles.isEmpty()) {
            ToastUtils.showShortToast("请选择角色");
            return;
        }

        // Each flag becomes true when any checked role reports that role, and its loop stops at
        // the first match.
        boolean isMaster = false;
        for(MapRole role : roles) {
            if(isMaster || role.isMaster()) {
                isMaster = true;
                break;
            }
        }

        boolean isChenjian = false;
        for(MapRole role : roles) {
            if(isChenjian || role.isChenjian()) {
                isChenjian = true;
                break;
            }
        }

        boolean isTeacher = false;
        for(MapRole role : roles) {
            if(isTeacher || role.isTeacher()) {
                isTeacher = true;
                break;
            }
        }

        boolean isBzr = false;
        for(MapRole role : roles) {
            if(isBzr || role.isBzr()) {
                isBzr = true;
                break;
            }
        }

        boolean isDriver = false;
        for(MapRole role : roles) {
            if(isDriver || role.isDriver()) {
                isDriver = true;
                break;
            }
        }

        List<MapClass> cls = bflClasses.getChecked();
        if(cls.isEmpty()) {
            ToastUtils.showShortToast("请选择班级");
            return;
        }

        // Ids are joined with commas and the trailing comma removed; e.g. ids 3 and 7 give "3,7,"
        // and then "3,7".
        StringBuilder clsBuilder = new StringBuilder();
        for(MapClass mc : cls) {
            clsBuilder.append(mc.getId());
            clsBuilder.append(",");
        }
        if(clsBuilder.length() > 0) {
            clsBuilder.deleteCharAt(clsBuilder.length() - 1);
        }

        int sex = rgSex.getCheckedRadioButtonId();
        // Defaults to "1", so a form with no sex selected is saved as male, matching the mapping
        // used when loading.
        String sSex = "1";
        if(sex == R.id.rb_sex_female) {
            sSex = "0";
        }

        String aid = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService().schoolTeacher_save(aid, token, deviceId, mAccountId, name, phone, sSex,
                isMaster, isTeacher, isChenjian, isBzr, isDriver, clsBuilder.toString(),
                mDeleteAvatarPrev, part)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        // Edit mode posts EditStuEvent and add mode posts AddTeacherEvent; the
                        // screen closes only on success.
                        if(!TextUtils.isEmpty(mAccountId)) {
                            EventBus.getDefault().post(new EditStuEvent());
                        } else {
                            EventBus.getDefault().post(new AddTeacherEvent());
                        }

                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        // On failure the throwable's message is shown and the screen stays open,
                        // so the user can retry.
                        ToastUtils.showShortToast(t.getLocalizedMessage());
                    }
                });
    }
}
