/*
 * Adds a new student or edits an existing one, depending on whether an "id" extra was passed in
 * the launch intent. On create it fetches the class list first, and only after that succeeds does
 * edit mode fetch the student, so the student's class can be matched against the loaded list. The
 * three photos follow one path: permission check, gallery or camera picker, immediate local
 * preview, then compression and upload, which stores the returned server path in the matching
 * field. Relations, birth date and a three-level province/city/area address come from picker
 * dialogs; the region data is read once from a bundled JSON asset. Saving checks the required
 * fields, posts every value in one request, then broadcasts an add or edit event and closes;
 * deleting also broadcasts an edit event and closes.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Clazz;
import cn.talvozo.android.parent.api.entity.MapClass;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.ClassResp;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.api.resp.StudentViewResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.bean.address.Area;
import cn.talvozo.android.parent.bean.address.City;
import cn.talvozo.android.parent.bean.address.Province;
import cn.talvozo.android.parent.event.AddStuEvent;
import cn.talvozo.android.parent.event.EditStuEvent;
import cn.talvozo.android.parent.imageloader.GlideRoundTransform;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v2.SelectDialog;
import com.kongzue.dialog.v2.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The screen state lives in fields shared by all the async callbacks. Selection indices use -1 to
 * mean "nothing chosen yet", and each photo field holds a server path, not a local file path.
 */
public class AddEditStudentV2Activity extends ToolbarBaseActivity {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.btn_delete_img)
    ImageButton btnDeleteImg;
    @BindView(R.id.et_student_name)
    EditText etStuName;
    @BindView(R.id.et_class_id)
    AppCompatTextView etClassId;
    @BindView(R.id.et_student_id)
    EditText etStuId;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.tv_birth)
    AppCompatTextView tvBirth;
    @BindView(R.id.iv_avatar_father)
    ImageView ivAvatarFather;
    @BindView(R.id.btn_delete_img_father)
    ImageButton btnDeleteImgFather;
    @BindView(R.id.et_father_ref)
    AppCompatTextView etFatherRef;
    @BindView(R.id.et_phone_father)
    EditText etPhoneFa;
    @BindView(R.id.iv_avatar_mother)
    ImageView ivAvatarMother;
    @BindView(R.id.btn_delete_img_mother)
    ImageButton btnDeleteImgMother;
    @BindView(R.id.et_mother_ref)
    AppCompatTextView etMotherRef;
    @BindView(R.id.et_phone_mother)
    EditText etPhoneMo;

    @BindView(R.id.tv_address)
    AppCompatTextView tvAddress;
    @BindView(R.id.et_address_detail)
    AppCompatEditText etAddressDetail;

    /// 选择省份 城市 区
    private int mProvincePos = -1, mCityPos = -1, mAreaPos = -1;
    /**
     * The objects at the chosen positions; they are read on save only when the matching position
     * is not -1.
     */
    private Province mProvince;
    private City mCity;
    private Area mArea;
    /// 选择班级
    private MapClass mapClass;
    /**
     * Set in onDestroy and checked by the load callbacks, so a response that arrives after the
     * screen is gone does not touch its views.
     */
    private boolean bDestroyed = false;
    /**
     * Id of the student being edited; an empty string means add mode, which skips loading and
     * makes a save post AddStuEvent instead of EditStuEvent.
     */
    private String mAccountId;
    // 摄像头
    private static final int REQ_PHOTO = 1;
    private static final int REQ_PHOTO_FATHER = 2;
    private static final int REQ_PHOTO_MOTHER = 3;
    /**
     * Server paths of the three photos, set by loadAccount or by a finished upload, and set to
     * null by onDeleteAvatar; they are sent as they stand on save.
     */
    private String mImgStudent;
    private String mImgFather;
    private String mImgMother;

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_add_edit_student_v2;
    }

    @SuppressLint("RestrictedApi,SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bDestroyed = false;
        // A missing or empty extra becomes "" so later checks only need TextUtils.isEmpty and the
        // save request always gets a non-null id.
        mAccountId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = "";
        }

        toolbar.setTitle("学生信息");
        toolbar.inflateMenu(R.menu.menu_save);
        // Only the save menu item is consumed; any other item returns false so it keeps its
        // default handling.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_save) {
                    saveSettings();
                    return true;
                } else {
                    return false;
                }
            }
        });
        etClassId.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                // The picker starts on the current class, or on the first entry when none is
                // chosen (-1 maps to 0); picking stores both the index and the object so reopening
                // shows the same choice.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(AddEditStudentV2Activity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3, View v) {
                        mapClassIndex = option1;
                        mapClass = mapClassList.get(option1);
                        etClassId.setText(mapClass.getName());
                    }
                }).setOutSideCancelable(true).setTitleText("请选择班级").setSelectOptions(mapClassIndex == -1 ? 0 : mapClassIndex).build();
                pvOptions.setPicker(mapClassList);
                pvOptions.show();
            }
        });

        // Starts the load chain: classes first, then, in edit mode, the student.
        initClasses();
    }

    @Override
    protected void onDestroy() {
        bDestroyed = true;
        super.onDestroy();
    }

    /**
     * Does nothing in add mode or before the student has loaded, since the delete call needs the
     * loaded student's server id.
     */
    private void deleteStudent() {
        if (theStudent == null) {
            return;
        }
        ServiceFactory.getService().schoolStudent_delete(
                AppConfig.getInstance().getAccountId(),
                AppConfig.getInstance().getToken(),
                AppConfig.getInstance().getDeviceId(),
                theStudent.getId()).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                ToastUtils.showShortToast("学生已删除");
                // 更新
                EventBus.getDefault().post(new EditStuEvent());
                // 关闭
                AddEditStudentV2Activity.this.finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                ToastUtils.showShortToast(e.getLocalizedMessage());
            }
        });
    }

    /**
     * The student as returned by the server in edit mode; null in add mode or until loadAccount
     * succeeds.
     */
    private StudentViewResp.Student theStudent;

    @SuppressLint({"SetTextI18n"})
    private void loadAccount() {
        ServiceFactory.getService().schoolStudent_view(
                AppConfig.getInstance().getAccountId(),
                AppConfig.getInstance().getToken(),
                AppConfig.getInstance().getDeviceId(),
                mAccountId).enqueue(new ApiCallback<StudentViewResp>() {
            @Override
            public void onSuccess(StudentViewResp data) {
                if (bDestroyed) {
                    return;
                }
                theStudent = data.getStudent();
                // 图像
                mImgStudent = theStudent.getAvatar();
                mImgFather = theStudent.getFatherPhoto();
                mImgMother = theStudent.getMotherPhoto();
                // 姓名
                etStuName.setText(theStudent.getName());
                etStuId.setText(theStudent.getNo());
                // 性别
                rgSex.check(theStudent.getSex() == 1 ? R.id.rb_sex_male : R.id.rb_sex_female);
                tvBirth.setText(theStudent.getBirth());
                // 父
                int iPos = -1;
                for (String r : refs) {
                    ++iPos;
                    if (r.equals(theStudent.getRole1())) {
                        refFatherIndex = iPos;
                        etFatherRef.setText(refs[refFatherIndex]);
                        break;
                    }
                }
                // 母
                iPos = -1;
                for (String r : refs) {
                    ++iPos;
                    if (r.equals(theStudent.getRole2())) {
                        refMotherIndex = iPos;
                        etMotherRef.setText(refs[refMotherIndex]);
                        break;
                    }
                }

                // 填充
                Glide.with(AddEditStudentV2Activity.this)
                        .load(mImgStudent)
                        .placeholder(R.mipmap.img_add_v)
                        .error(R.mipmap.img_add_v)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new CenterCrop(AddEditStudentV2Activity.this),
                                new GlideRoundTransform(AddEditStudentV2Activity.this, SizeUtils.dp2px(4)))
                        .into(ivAvatar);
                Glide.with(AddEditStudentV2Activity.this)
                        .load(mImgFather)
                        .placeholder(R.mipmap.img_add_v)
                        .error(R.mipmap.img_add_v)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new CenterCrop(AddEditStudentV2Activity.this),
                                new GlideRoundTransform(AddEditStudentV2Activity.this, SizeUtils.dp2px(4)))
                        .into(ivAvatarFather);
                Glide.with(AddEditStudentV2Activity.this)
                        .load(mImgMother)
                        .placeholder(R.mipmap.img_add_v)
                        .error(R.mipmap.img_add_v)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new CenterCrop(AddEditStudentV2Activity.this),
                                new GlideRoundTransform(AddEditStudentV2Activity.this, SizeUtils.dp2px(4)))
                        .into(ivAvatarMother);
                // A delete button is shown only when its slot has a non-empty photo path.
                btnDeleteImg.setVisibility(TextUtils.isEmpty(mImgStudent) ? View.GONE : View.VISIBLE);
                btnDeleteImgFather.setVisibility(TextUtils.isEmpty(mImgFather) ? View.GONE : View.VISIBLE);
                btnDeleteImgMother.setVisibility(TextUtils.isEmpty(mImgMother) ? View.GONE : View.VISIBLE);
                // 填充电话
                etPhoneFa.setText(theStudent.getFatherPhone());
                etPhoneMo.setText(theStudent.getMotherPhone());
                etAddressDetail.setText(theStudent.getAddress());

                // Looks up the student's class id in the loaded list; if no class matches,
                // mapClass stays unset and the user must pick one before saving.
                MapClass mc = null;
                iPos = -1;
                for (MapClass mci : mapClassList) {
                    ++iPos;
                    if (TextUtils.equals(mci.getId(), theStudent.getClassId())) {
                        mc = mci;
                        break;
                    }
                }
                if (mc != null) {
                    mapClass = mc;
                    mapClassIndex = iPos;
                    etClassId.setText(mc.getName());
                }
            }

            @Override
            public void onFailure(Call<StudentViewResp> call, Throwable e) {
                ToastUtils.showShortToast("学生信息拉取失败");
            }
        });
    }

    // 初始化classes
    private final List<MapClass> mapClassList = new ArrayList<>();
    /**
     * Position of mapClass in mapClassList, used to preselect the picker; -1 when none is chosen.
     */
    private int mapClassIndex = -1;

    /**
     * Fetches the classes for the signed-in account and, on success in edit mode, goes on to load
     * the student; on failure only a toast is shown and the student is not loaded.
     */
    private void initClasses() {
        ServiceFactory.getService().classes(
                AppConfig.getInstance().getAccountId(),
                AppConfig.getInstance().getToken(),
                AppConfig.getInstance().getDeviceId()).enqueue(new ApiCallback<ClassResp>() {
            @Override
            public void onSuccess(ClassResp data) {
                if (bDestroyed) {
                    return;
                }
                mapClassList.clear();
                for (Clazz item : data.getClasses()) {
                    mapClassList.add(MapClass.from(item));
                }
                if (!TextUtils.isEmpty(mAccountId)) {
                    // 立即Load
                    loadAccount();
                }
            }

            @Override
            public void onFailure(Call<ClassResp> call, Throwable e) {
                ToastUtils.showShortToast("班级信息初始化失败");
            }
        });
    }

    /*
     * 选择关系并且填充
     */
    private int refFatherIndex = -1;
    private int refMotherIndex = -1;
    /**
     * The relation choices offered by both pickers; the saved value is the displayed text, so
     * these strings are also what loadAccount matches against.
     */
    private final String refs[] = {
            "爸爸",
            "妈妈",
            "爷爷",
            "奶奶",
            "外公",
            "外婆",
            "家长"
    };

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.et_father_ref)
    public void onEtFatherRef() {
        // Opens on the current relation, or on the first entry when none is set; the chosen index
        // is stored and its text shown.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                refFatherIndex = option1;
                etFatherRef.setText(refs[refFatherIndex]);
            }
        }).setOutSideCancelable(true).setTitleText("请选择所属关系").setSelectOptions(refFatherIndex == -1 ? 0 : refFatherIndex).build();
        pvOptions.setPicker(Arrays.asList(refs));
        pvOptions.show();
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.et_mother_ref)
    public void onEtMotherRef() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                refMotherIndex = option1;
                etMotherRef.setText(refs[refMotherIndex]);
            }
        }).setOutSideCancelable(true).setTitleText("请选择所属关系").setSelectOptions(refMotherIndex == -1 ? 0 : refMotherIndex).build();
        pvOptions.setPicker(Arrays.asList(refs));
        pvOptions.show();
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.btn_delete_student)
    public void onDeleteStudent() {
        // Asks for confirmation first; only the delete button goes on to deleteStudent, while
        // cancel just closes the dialog.
        SelectDialog.show(this, "温馨提示", "删除学生后，学生家长账号也会被一并删除。是否删除该学生？", "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteStudent();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

    }

    /**
     * All three photo areas share one handler; the clicked view's id later picks the request code.
     */
    @OnClick({R.id.div_avatar, R.id.div_avatar_father, R.id.div_avatar_mother})
    public void onDivAvatar(View v) {
        checkPermissionBeforeShowPicker(v);
    }

    /**
     * On API 23 and above the camera, audio and storage permissions are checked at run time, and
     * the picker opens only when all are held or granted; below 23 these are granted at install,
     * so the picker opens at once.
     */
    private void checkPermissionBeforeShowPicker(View v) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionsUtil.hasPermission(Utils.getContext(),
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
                doPicker(v);
            } else {
                // The clicked view is captured so the same slot opens once the user grants the
                // permissions; a denial only shows a toast.
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                // 权限通过
                                doPicker(v);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                ToastUtils.showShortToast("没有相关权限");
                            }
                        }, Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
            }
        } else {
            doPicker(v);
        }
    }

    /**
     * Maps the clicked area to its request code; an unknown id opens nothing.
     */
    private void doPicker(View v) {
        switch (v.getId()) {
            case R.id.div_avatar:
                showPicker(REQ_PHOTO);
                break;
            case R.id.div_avatar_father:
                showPicker(REQ_PHOTO_FATHER);
                break;
            case R.id.div_avatar_mother:
                showPicker(REQ_PHOTO_MOTHER);
                break;
        }
    }

    /**
     * Clears a slot locally: the path becomes null, the placeholder returns and the delete button
     * hides, so the next save sends null for that photo.
     */
    @OnClick({R.id.btn_delete_img, R.id.btn_delete_img_father, R.id.btn_delete_img_mother})
    public void onDeleteAvatar(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_img:
                mImgStudent = null;
                ivAvatar.setImageResource(R.mipmap.img_add_v);
                btnDeleteImg.setVisibility(View.GONE);
                break;
            case R.id.btn_delete_img_father:
                mImgFather = null;
                ivAvatarFather.setImageResource(R.mipmap.img_add_v);
                btnDeleteImgFather.setVisibility(View.GONE);
                break;
            case R.id.btn_delete_img_mother:
                mImgMother = null;
                ivAvatarMother.setImageResource(R.mipmap.img_add_v);
                btnDeleteImgMother.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the gallery/camera picker with at most one photo, optional 400x400 crop, rotate and
     * edit; the request code comes back in the callback and names the slot.
     */
    private void showPicker(final int requestCode) {
        FunctionConfig functionConfig = new FunctionConfig.Builder()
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
        GalleryFinal.openGalleryMuti(requestCode, functionConfig, new GalleryFinal
                .OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(final int reqeustCode, List<PhotoInfo> resultList) {
                // Ignores results for any request code other than the three photo slots.
                if (!(reqeustCode == REQ_PHOTO || reqeustCode == REQ_PHOTO_FATHER || reqeustCode == REQ_PHOTO_MOTHER)) {
                    return;
                }
                // Only the first photo is used; an empty result changes nothing.
                if (!resultList.isEmpty()) {
                    final String origPath = resultList.get(0).getPhotoPath();
                    switch (reqeustCode) {
                        // The local file is shown at once with a grey placeholder and no disk
                        // caching, since it is a picked local file rather than a server image.
                        case REQ_PHOTO:
                            Glide.with(AddEditStudentV2Activity.this)
                                    .load(origPath)
                                    .placeholder(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                    .error(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .transform(new CenterCrop(AddEditStudentV2Activity.this),
                                            new GlideRoundTransform(AddEditStudentV2Activity.this, SizeUtils.dp2px(2)))
                                    .into(ivAvatar);
                            btnDeleteImg.setVisibility(View.VISIBLE);
                            break;
                        case REQ_PHOTO_FATHER:
                            Glide.with(AddEditStudentV2Activity.this)
                                    .load(origPath)
                                    .placeholder(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                    .error(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .transform(new CenterCrop(AddEditStudentV2Activity.this),
                                            new GlideRoundTransform(AddEditStudentV2Activity.this, SizeUtils.dp2px(2)))
                                    .into(ivAvatarFather);
                            btnDeleteImgFather.setVisibility(View.VISIBLE);
                            break;
                        case REQ_PHOTO_MOTHER:
                            Glide.with(AddEditStudentV2Activity.this)
                                    .load(origPath)
                                    .placeholder(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                    .error(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .transform(new CenterCrop(AddEditStudentV2Activity.this),
                                            new GlideRoundTransform(AddEditStudentV2Activity.this, SizeUtils.dp2px(2)))
                                    .into(ivAvatarMother);
                            btnDeleteImgMother.setVisibility(View.VISIBLE);
                            break;
                    }

                    // Upload image to server
                    uploadImage(origPath, new IUploadImageCallback() {
                        @Override
                        public void onFinished(String url) {
                            switch (reqeustCode) {
                                case REQ_PHOTO:
                                    mImgStudent = url;
                                    break;
                                case REQ_PHOTO_FATHER:
                                    mImgFather = url;
                                    break;
                                case REQ_PHOTO_MOTHER:
                                    mImgMother = url;
                                    break;
                            }
                        }

                        @Override
                        public void onError() {
                            ToastUtils.showShortToast("照片上传失败");
                        }
                    });
                }

            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /*
     * 出生日期
     */
    @OnClick(R.id.tv_birth)
    public void onBirthClick() {
        // The picked date is shown as zero-padded year-month-day. Calendar months start at 0,
        // hence the +1: 7 March 2015 gives month 2+1=3 and the text "2015-03-07".
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar dd = Calendar.getInstance();
                dd.setTime(date);
                int year = dd.get(Calendar.YEAR);
                int month = dd.get(Calendar.MONTH) + 1;
                int day = dd.get(Calendar.DAY_OF_MONTH);
                String showIt = String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
                tvBirth.setText(showIt);
            }
        }).setLabel("年", "月", "日",
                null,
                null,
                null
        ).setType(TimePickerView.Type.YEAR_MONTH_DAY).setOutSideCancelable(false).setTitleText("请选择生日").setCancelText("取消").setSubmitText("确定").build();
        pvTime.show();
    }

    /**
     * The first tap loads the region data, which then opens the picker itself; later taps open the
     * picker directly from the cached lists.
     */
    @OnClick(R.id.tv_address)
    public void onAddressClick() {
        if (mProvinces.isEmpty()) {
            initAddressData();
        } else {
            pickerAddress();
        }
    }

    @SuppressLint("RestrictedApi")
    private void pickerAddress() {
        // The three option levels index the parallel lists: opt1 into mProvinces, opt2 into
        // cityList[opt1], opt3 into areaList[opt1][opt2], so those lists must be built in the same
        // order as the provinces.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int opt1, int opt2, int opt3, View v) {
                mProvincePos = opt1;
                mProvince = mProvinces.get(opt1);
                mCityPos = opt2;
                mCity = cityList.get(opt1).get(opt2);
                mAreaPos = opt3;
                mArea = areaList.get(opt1).get(opt2).get(opt3);

                //返回的分别是三个级别的选中位置
                String tx = mProvince.getName()
                        + "　" + mCity.getName()
                        + "　" + mArea.getName();
                tvAddress.setText(tx);
            }
        }).setOutSideCancelable(true).setTitleText("请选择住址").setSelectOptions(mProvincePos == -1 ? 0 : mProvincePos, mCityPos == -1 ? 0 : mCityPos, mAreaPos == -1 ? 0 : mAreaPos).build();
        pvOptions.setPicker(mProvinces, cityList, areaList);
        pvOptions.show();
    }

    /**
     * Cascading address data for the picker; cityList[i] holds the cities of mProvinces[i] and
     * areaList[i][j] the areas of that city.
     */
    private final List<Province> mProvinces = new ArrayList<>();
    private final List<List<City>> cityList = new ArrayList<>();
    private final List<List<List<Area>>> areaList = new ArrayList<>();

    @SuppressLint("RestrictedApi")
    private void saveSettings() {
        final String stuName = etStuName.getText().toString().trim();
        if (TextUtils.isEmpty(stuName)) {
            ToastUtils.showShortToast("请输入学生姓名");
            return;
        }
        if (mapClass == null) {
            ToastUtils.showShortToast("请选择班级");
            return;
        }
        final String stuId = etStuId.getText().toString().trim();
        // Female sends "0"; male, or no selection, sends "1".
        final String stuSex = rgSex.getCheckedRadioButtonId() == R.id.rb_sex_female ? "0" : "1";
        final String stuBirth = tvBirth.getText().toString().trim();
        final String phoneFa = etPhoneFa.getText().toString().trim();
        final String phoneMo = etPhoneMo.getText().toString().trim();
        final String address = etAddressDetail.getText().toString().trim();

        // Relations are sent as the shown text, whatever the text view holds, even if no picker
        // choice was made.
        final String roleFather = etFatherRef.getText().toString();
        final String roleMother = etMotherRef.getText().toString();

        // Request
        final String acc = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String device = AppConfig.getInstance().getDeviceId();
        // The loading indicator is hidden on both success and failure.
        showLoading();
        ServiceFactory.getService().schoolStudent_save(
                acc,
                token,
                device,
                mapClass.getId(),
                mAccountId,
                stuName,
                stuId,
                stuSex,
                stuBirth,
                phoneFa,
                roleFather,
                phoneMo,
                roleMother,
                mProvincePos == -1 ? null : mProvince.getName(),
                mCityPos == -1 ? null : mCity.getName(),
                mAreaPos == -1 ? null : mArea.getName(),
                mAreaPos == -1 ? null : mArea.getCode(),
                address,
                mImgStudent,
                mImgFather,
                mImgMother
        ).enqueue(new ApiCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp data) {
                hideLoading();
                ToastUtils.showShortToast("已保存");
                // 更新
                if (!TextUtils.isEmpty(mAccountId)) {
                    EventBus.getDefault().post(new EditStuEvent());
                } else {
                    EventBus.getDefault().post(new AddStuEvent());
                }
                // 关闭
                AddEditStudentV2Activity.this.finish();
            }

            @Override
            public void onFailure(Call<BaseResp> call, Throwable e) {
                hideLoading();
                ToastUtils.showShortToast(e.getLocalizedMessage());
            }
        });
    }

    /**
     * Reads the bundled region.json on an IO thread with Gson, builds the city and area lists in
     * province order, then on the main thread stores the provinces and opens the picker; a wait
     * dialog covers the load.
     */
    private void initAddressData() {
        WaitDialog.show(this, getString(R.string.waiting));

        Observable.just(1).subscribeOn(Schedulers.io()).map(new Func1<Integer, Object>() {
            @Override
            public Object call(Integer integer) {
                try {
                    AssetManager assetManager = getAssets();
                    InputStream is = assetManager.open("region.json");
                    InputStreamReader reader = new InputStreamReader(is);
                    Gson gson = new Gson();
                    List<Province> provinces = gson.fromJson(reader, new TypeToken<List<Province>>() {
                    }.getType());
                    reader.close();
                    is.close();

                    // For each province its city list goes into cityList and a list of each city's
                    // districts into areaList, keeping the indices the picker relies on.
                    for (Province province : provinces) {
                        cityList.add(province.getCity());
                        List<List<Area>> area = new ArrayList<>();
                        for (City city : province.getCity()) {
                            List<Area> district = city.getDistrict();
                            area.add(district);
                        }
                        areaList.add(area);
                    }
                    return provinces;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException is only printed and null is returned, so nothing is stored and
                // the next tap tries the load again.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                // A null result means the asset could not be read; the picker is then not opened.
                if (object != null) {
                    List<Province> provinceList = (List<Province>) object;
                    mProvinces.addAll(provinceList);
                    pickerAddress();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors show a toast and close the wait dialog; on success the completion action
                // closes it instead.
                ToastUtils.showShortToast("数据初始化失败");
                WaitDialog.dismiss();
            }
        }, new Action0() {
            @Override
            public void call() {
                WaitDialog.dismiss();
            }
        });
    }

    /**
     * Reports the result of uploadImage: the server path of the stored file, or that compression
     * or upload failed.
     */
    public interface IUploadImageCallback {
        void onFinished(String url);

        void onError();
    }

    /**
     * Compresses the picked file into a new UUID-named JPEG in the cache directory and uploads it
     * as multipart field "file"; the temporary file is deleted on every outcome.
     */
    private void uploadImage(final String filename, final IUploadImageCallback callback) {
        // 服务器上传
        final String acc = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String device = AppConfig.getInstance().getDeviceId();
        File cacheDir = AbstractApp.getSmartCacheDir(Utils.getContext());
        final File stuFile = new File(cacheDir, UUID.randomUUID().toString() + ".jpeg");
        // If compression fails, the partial file is removed and the caller is told at once,
        // without a network request.
        if (!CompressUtils.compressByByteSize(filename, stuFile.getAbsolutePath())) {
            stuFile.delete();
            callback.onError();
            return;
        }
        // Upload
        RequestBody stuRB = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(stuFile)), stuFile);
        MultipartBody.Part stuFileMB = MultipartBody.Part.createFormData("file", stuFile.getName(), stuRB);
        ServiceFactory.getService().fileupload(acc, token, device, stuFileMB)
                .enqueue(new ApiCallback<FileUploadResp>() {
                    @Override
                    public void onSuccess(FileUploadResp data) {
                        stuFile.delete();
                        // 完成上传
                        callback.onFinished(data.getPath());
                    }

                    @Override
                    public void onFailure(Call<FileUploadResp> call, Throwable e) {
                        stuFile.delete();
                        callback.onError();
                    }
                });
    }
}
