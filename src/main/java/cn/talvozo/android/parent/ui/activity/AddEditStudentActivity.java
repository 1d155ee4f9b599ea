/*
 * Lets a user add a new student or edit and delete an existing one, with name, number, sex, birth
 * date, parents' phones, a home address and up to three photos (student, father, mother). The
 * class list is fetched first; only when an id came in the intent is that student's record then
 * fetched and shown, with its class preselected. Chosen photos are compressed and uploaded at
 * once, and the server path they return is stored for the later save. Saving and deleting post an
 * event on the default EventBus and close the screen. Network callbacks check a destroyed flag
 * before touching views, except the save and delete callbacks.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.BatmanFlowLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v2.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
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
 * One screen serves both modes: an empty account id means a new student is being added, and a
 * non-empty one means an existing student is being edited.
 */
@Deprecated
public class AddEditStudentActivity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_add_edit_student;
    }

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.btn_delete_img)
    ImageButton btnDeleteImg;
    @BindView(R.id.iv_avatar_father)
    ImageView ivAvatarFather;
    @BindView(R.id.btn_delete_img_father)
    ImageButton btnDeleteImgFather;
    @BindView(R.id.iv_avatar_mother)
    ImageView ivAvatarMother;
    @BindView(R.id.btn_delete_img_mother)
    ImageButton btnDeleteImgMother;
    @BindView(R.id.et_student_name)
    EditText etStuName;
    @BindView(R.id.et_student_id)
    EditText etStuId;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.et_phone_father)
    EditText etPhoneFa;
    @BindView(R.id.et_phone_mother)
    EditText etPhoneMo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.bfl_classes)
    BatmanFlowLayout bflClasses;

    /**
     * Request codes passed to the gallery picker and handed back in its callback, so the result
     * can be routed to the right photo.
     */
    private static final int REQ_PHOTO = 1;
    private static final int REQ_PHOTO_FATHER = 2;
    private static final int REQ_PHOTO_MOTHER = 3;

    /**
     * Indexes of the chosen province, city and area in the picker data; -1 means nothing has been
     * picked. They restore the picker's last selection and decide whether the save request sends
     * address names or nulls.
     */
    private int mProvincePos = -1;
    private int mCityPos = -1;
    private int mAreaPos = -1;

    /**
     * Server paths of the three photos: filled from the loaded student, replaced when an upload
     * finishes, and set to null when the user removes a photo. They are sent as they stand on
     * save.
     */
    private String mImgStudent;
    private String mImgFather;
    private String mImgMother;

    /**
     * Id of the student being edited, taken from the intent extra "id"; it becomes "" when absent,
     * which selects add mode and is also sent as the student id on save.
     */
    private String mAccountId;
    private Province mProvince;
    private City mCity;
    private Area mArea;
    /**
     * Class currently selected in the flow layout; null when none is selected, and saving is
     * refused in that case.
     */
    private MapClass mapClass;
    /**
     * Student record loaded from the server; stays null in add mode, and the delete prompt does
     * nothing while it is null.
     */
    private StudentViewResp.Student theStudent;

    /**
     * Set in onDestroy so that late network callbacks can skip updating views of a closed screen.
     */
    private boolean bDestroyed = false;

    private List<MapClass> mapClassList = new ArrayList<>();
    /**
     * Provinces from the bundled region file; an empty list means the file has not been loaded
     * yet.
     */
    private List<Province> mProvinces = new ArrayList<>();
    /**
     * Parallel to mProvinces: cityList.get(i) holds the cities of province i, and
     * areaList.get(i).get(j) holds the areas of city j in province i, which is the nested shape
     * the three-column picker expects.
     */
    private List<List<City>> cityList = new ArrayList<>();
    private List<List<List<Area>>> areaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bDestroyed = false;

        mAccountId = getIntent().getStringExtra("id");
        // A missing extra is turned into "" so later checks only need TextUtils.isEmpty and the
        // save call never receives null for this id.
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = "";
        }

        toolbar.setTitle("学生信息");
        toolbar.inflateMenu(R.menu.menu_delete_save);
        // The delete item only asks for confirmation; save validates the form before any request
        // is sent.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_delete) {
                    tipDelete();
                    return true;
                } else if (item.getItemId() == R.id.menu_save) {
                    saveSettings();
                    return true;
                }
                return false;
            }
        });

        // Each tag view in the flow layout is a TextView that shows the class name.
        bflClasses.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert() {
            @Override
            public void convert(View parent, Object data) {
                MapClass mc = (MapClass) data;
                TextView tv = (TextView) parent;
                tv.setText(mc.getName());
            }
        });
        bflClasses.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, View parent, Object data, boolean isSelected) {
                // Deselecting a class clears the choice rather than keeping the last one, so the
                // save check catches an empty selection.
                mapClass = isSelected ? (MapClass) data : null;
            }
        });

        // Starts the load chain; the student record is requested only from inside the class-list
        // callback.
        initClasses();
    }

    @Override
    protected void onDestroy() {
        bDestroyed = true;
        super.onDestroy();
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by tapping outside; only the positive
     * button goes on to the delete request.
     */
    private void tipDelete() {
        if (theStudent == null) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage("确定删除该学生吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();

                        deleteStudent();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Deletes the loaded student on the server using the stored account credentials. On success it
     * posts EditStuEvent, the same event as an edit, and finishes; on failure it shows the error
     * text and stays open.
     */
    private void deleteStudent() {
        final String sid = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .schoolStudent_delete(sid, token, deviceId, theStudent.getId())
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        ToastUtils.showShortToast("学生已删除");

                        EventBus.getDefault().post(new EditStuEvent());

                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        ToastUtils.showShortToast(t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Fetches the student named by mAccountId and fills every field from it. It must run after
     * mapClassList is filled, because the class is preselected by searching that list.
     */
    private void loadAccount() {
        final String sid = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .schoolStudent_view(sid, token, deviceId, mAccountId)
                .enqueue(new ApiCallback<StudentViewResp>() {
                    @Override
                    public void onSuccess(StudentViewResp resp) {
                        // The activity may already be closed when the response arrives, so the
                        // views are left alone.
                        if (bDestroyed) {
                            return;
                        }

                        theStudent = resp.getStudent();
                        mImgStudent = theStudent.getAvatar();
                        mImgFather = theStudent.getFatherPhoto();
                        mImgMother = theStudent.getMotherPhoto();

                        etStuName.setText(theStudent.getName());
                        etStuId.setText(theStudent.getNo());
                        // Sex 1 checks the male button and any other value checks female;
                        // saveSettings sends "0" only when female is checked and "1" otherwise, so
                        // a stored 1 or 0 survives a round trip.
                        rgSex.check(theStudent.getSex() == 1 ? R.id.rb_sex_male : R.id.rb_sex_female);
                        tvBirth.setText(theStudent.getBirth());

                        // The add icon is both placeholder and error image, so a student without a
                        // photo (empty or failing URL) shows the same add icon as a fresh form.
                        // SOURCE disk caching keeps the downloaded original.
                        Glide.with(AddEditStudentActivity.this)
                                .load(mImgStudent)
                                .placeholder(R.mipmap.img_nice_add)
                                .error(R.mipmap.img_nice_add)
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(ivAvatar);
                        Glide.with(AddEditStudentActivity.this)
                                .load(mImgFather)
                                .placeholder(R.mipmap.img_nice_add)
                                .error(R.mipmap.img_nice_add)
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(ivAvatarFather);
                        Glide.with(AddEditStudentActivity.this)
                                .load(mImgMother)
                                .placeholder(R.mipmap.img_nice_add)
                                .error(R.mipmap.img_nice_add)
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(ivAvatarMother);
                        // Each remove button is shown only when its photo path is non-empty.
                        btnDeleteImg.setVisibility(TextUtils.isEmpty(mImgStudent) ? View.GONE : View.VISIBLE);
                        btnDeleteImgFather.setVisibility(TextUtils.isEmpty(mImgFather) ? View.GONE : View.VISIBLE);
                        btnDeleteImgMother.setVisibility(TextUtils.isEmpty(mImgMother) ? View.GONE : View.VISIBLE);

                        etPhoneFa.setText(theStudent.getFatherPhone());
                        etPhoneMo.setText(theStudent.getMotherPhone());
                        etAddressDetail.setText(theStudent.getAddress());

                        // Finds the class whose id matches the student's class id; if none
                        // matches, no class is preselected and the user must pick one before
                        // saving.
                        MapClass mc = null;
                        for (MapClass c : mapClassList) {
                            if (TextUtils.equals(c.getId(), theStudent.getClassId())) {
                                mc = c;
                                break;
                            }
                        }
                        if (mc != null) {
                            mapClass = mc;
                            bflClasses.initChecked(mc);
                        }
                    }

                    @Override
                    public void onFailure(Call<StudentViewResp> call, Throwable t) {
                        ToastUtils.showShortToast("学生信息拉取失败");
                    }
                });
    }

    /**
     * Fetches the classes, wraps each as a MapClass and shows them as selectable tags. Any earlier
     * entries are cleared first, so a repeated call does not duplicate tags.
     */
    private void initClasses() {
        final String sid = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        ServiceFactory.getService()
                .classes(sid, token, deviceId)
                .enqueue(new ApiCallback<ClassResp>() {
                    @Override
                    public void onSuccess(ClassResp resp) {
                        if (bDestroyed) {
                            return;
                        }

                        mapClassList.clear();
                        for (Clazz c : resp.getClasses()) {
                            mapClassList.add(MapClass.from(c));
                        }
                        bflClasses.addItems(mapClassList, R.layout.simple_tag);

                        // The student is loaded only after the classes, so its class can be preselected
                        if (!TextUtils.isEmpty(mAccountId)) {
                            loadAccount();
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassResp> call, Throwable t) {
                        ToastUtils.showShortToast("班级信息初始化失败");
                    }
                });
    }

    /**
     * Tapping any of the three photo areas first makes sure the needed permissions are held, then
     * opens the picker for that photo.
     */
    @OnClick({R.id.div_avatar, R.id.div_avatar_father, R.id.div_avatar_mother})
    public void onDivAvatar(final View view) {
        checkPermissionBeforeShowPicker(view);
    }

    private void checkPermissionBeforeShowPicker(final View view) {
        // Runtime permissions exist only from Android 6.0 on; below that they are granted at
        // install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // All three permissions must already be held to skip the request; otherwise the picker
            // opens only from the granted callback, and a denial just shows a toast.
            if (PermissionsUtil.hasPermission(Utils.getContext(), permissions)) {
                doPicker(view);
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        doPicker(view);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, permissions);
            }
        } else {
            doPicker(view);
        }
    }

    /**
     * Maps the tapped area's view id to the request code for that photo; any other id does
     * nothing.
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
     * Removing a photo clears its stored path to null, so the next save sends null for it, then
     * restores the add icon and hides the remove button.
     */
    @OnClick({R.id.btn_delete_img, R.id.btn_delete_img_father, R.id.btn_delete_img_mother})
    public void onDeleteAvatar(View v) {
        switch (v.getId()) {
            case R.id.btn_delete_img:
                mImgStudent = null;
                ivAvatar.setImageResource(R.mipmap.img_nice_add);
                btnDeleteImg.setVisibility(View.GONE);
                break;
            case R.id.btn_delete_img_father:
                mImgFather = null;
                ivAvatarFather.setImageResource(R.mipmap.img_nice_add);
                btnDeleteImgFather.setVisibility(View.GONE);
                break;
            case R.id.btn_delete_img_mother:
                mImgMother = null;
                ivAvatarMother.setImageResource(R.mipmap.img_nice_add);
                btnDeleteImgMother.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens the gallery for a single photo with camera, crop, rotate, preview and edit enabled;
     * cropping is offered at 400 by 400 but is neither forced nor square.
     */
    private void showPicker(final int reqCode) {
        FunctionConfig fConfig = new FunctionConfig.Builder()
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
        GalleryFinal.openGalleryMuti(reqCode, fConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, final List<PhotoInfo> resultList) {
                // Results for an unknown request code, or an empty selection, are ignored.
                if ((reqeustCode != REQ_PHOTO && reqeustCode != REQ_PHOTO_FATHER && reqeustCode != REQ_PHOTO_MOTHER)
                        || resultList.isEmpty()) {
                    return;
                }
                // Only the first photo is used, which matches the limit of one picked above.
                String imgPath = resultList.get(0).getPhotoPath();
                switch (reqeustCode) {
                    case REQ_PHOTO:
                        // The local file is shown straight away as a preview with a grey
                        // placeholder, without disk caching, while the upload runs in the
                        // background.
                        Glide.with(AddEditStudentActivity.this)
                                .load(imgPath)
                                .placeholder(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                .error(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivAvatar);
                        btnDeleteImg.setVisibility(View.VISIBLE);
                        break;
                    case REQ_PHOTO_FATHER:
                        Glide.with(AddEditStudentActivity.this)
                                .load(imgPath)
                                .placeholder(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                .error(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivAvatarFather);
                        btnDeleteImgFather.setVisibility(View.VISIBLE);
                        break;
                    case REQ_PHOTO_MOTHER:
                        Glide.with(AddEditStudentActivity.this)
                                .load(imgPath)
                                .placeholder(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                .error(new ColorDrawable(Color.parseColor("#9E9E9E")))
                                .dontTransform()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(ivAvatarMother);
                        btnDeleteImgMother.setVisibility(View.VISIBLE);
                        break;
                }
                // The stored path changes only when the upload succeeds; on failure a toast is
                // shown and the field keeps its earlier value, while the preview still shows the
                // newly picked photo.
                uploadImage(imgPath, new IUploadImageCallback() {
                    @Override
                    public void onFinished(String storePath) {
                        // The request code is captured from the outer callback so the returned
                        // server path goes to the photo that was picked.
                        switch (reqeustCode) {
                            case REQ_PHOTO:
                                mImgStudent = storePath;
                                break;
                            case REQ_PHOTO_FATHER:
                                mImgFather = storePath;
                                break;
                            case REQ_PHOTO_MOTHER:
                                mImgMother = storePath;
                                break;
                        }
                    }

                    @Override
                    public void onError() {
                        ToastUtils.showShortToast("照片上传失败");
                    }
                });
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Opens a year-month-day picker that outside taps cannot dismiss, and writes the chosen date
     * into the birth field.
     */
    @OnClick(R.id.tv_birth)
    public void onBirthClick() {
        TimePickerView.OnTimeSelectListener selectListener = new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar cl = Calendar.getInstance();
                cl.setTime(date);
                int y = cl.get(Calendar.YEAR);
                // Calendar months start at 0, hence the +1. For 5 March 2010 the month is 2,
                // giving y=2010, m=3, d=5 and the text "2010-03-05".
                int m = cl.get(Calendar.MONTH) + 1;
                int d = cl.get(Calendar.DAY_OF_MONTH);
                // Locale.US keeps the digits ASCII whatever the device locale, because this text
                // is sent to the server as-is on save.
                String birth = String.format(Locale.US, "%04d-%02d-%02d", y, m, d);
                tvBirth.setText(birth);
            }
        };
        TimePickerView timePickerView = new TimePickerView.Builder(this, selectListener)
                .setLabel("年", "月", "日", null, null, null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setOutSideCancelable(false)
                .setTitleText("请选择生日")
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        timePickerView.show();
    }

    @OnClick(R.id.tv_address)
    public void onAddressClick() {
        // The region data is loaded lazily on first use; initAddressData opens the picker itself
        // once loading finishes.
        if (mProvinces.isEmpty()) {
            initAddressData();
        } else {
            pickerAddress();
        }
    }

    private void pickerAddress() {
        // Builds a three-column picker over the loaded region lists. It reopens at the last chosen
        // positions, or at 0,0,0 when nothing has been picked yet (-1 mapped to 0).
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indexes walk the nested lists: province i, then
                // cityList.get(i).get(j), then areaList.get(i).get(j).get(k), so they are only
                // valid together.
                mProvincePos = options1;
                mProvince = mProvinces.get(options1);

                mCityPos = options2;
                mCity = cityList.get(options1).get(options2);

                mAreaPos = options3;
                mArea = areaList.get(options1).get(options2).get(options3);

                // The display text joins the three names with a wide space character.
                tvAddress.setText(mProvince.getName() + "　" + mCity.getName() + "　" + mArea.getName());
            }
        })
                .setOutSideCancelable(true)
                .setTitleText("请选择住址")
                .setSelectOptions(mProvincePos == -1 ? 0 : mProvincePos, mCityPos == -1 ? 0 : mCityPos, mAreaPos == -1 ? 0 : mAreaPos)
                .build();
        pickerView.setPicker(mProvinces, cityList, areaList);
        pickerView.show();
    }

    /**
     * Validates the form and sends one save request for both add and edit mode. A name and a class
     * are required; every other field may be empty.
     */
    private void saveSettings() {
        String stuName = etStuName.getText().toString().trim();
        if (TextUtils.isEmpty(stuName)) {
            ToastUtils.showShortToast("请输入学生姓名");
            return;
        }
        if (mapClass == null) {
            ToastUtils.showShortToast("请选择班级");
            return;
        }
        String stuId = etStuId.getText().toString().trim();
        // Any state other than female checked, including none checked, is sent as "1".
        String sex = rgSex.getCheckedRadioButtonId() == R.id.rb_sex_female ? "0" : "1";
        String birthday = tvBirth.getText().toString().trim();
        String phoneFa = etPhoneFa.getText().toString().trim();
        String phoneMo = etPhoneMo.getText().toString().trim();
        String addressDetail = etAddressDetail.getText().toString().trim();

        final String sid = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        // The address goes as province, city and area names plus the area code, each null when its
        // picker index is still -1. The two empty strings are passed in the slots after each
        // parent phone.
        ServiceFactory.getService()
                .schoolStudent_save(sid, token, deviceId,
                        mapClass.getId(), mAccountId, stuName, stuId, sex, birthday,
                        phoneFa, "", phoneMo, "",
                        mProvincePos == -1 ? null : mProvince.getName(),
                        mCityPos == -1 ? null : mCity.getName(),
                        mAreaPos == -1 ? null : mArea.getName(),
                        mAreaPos == -1 ? null : mArea.getCode(),
                        addressDetail,
                        mImgStudent, mImgFather, mImgMother)
                .enqueue(new ApiCallback<BaseResp>() {
                    @Override
                    public void onSuccess(BaseResp resp) {
                        ToastUtils.showShortToast("已保存");

                        // An existing id means an edit, so EditStuEvent is posted; otherwise
                        // AddStuEvent announces a newly created student.
                        if (!TextUtils.isEmpty(mAccountId)) {
                            EventBus.getDefault().post(new EditStuEvent());
                        } else {
                            EventBus.getDefault().post(new AddStuEvent());
                        }

                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseResp> call, Throwable t) {
                        ToastUtils.showShortToast(t.getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads the region tree from the bundled asset off the main thread behind a wait dialog, fills
     * the parallel city and area lists, then opens the address picker on the main thread.
     */
    private void initAddressData() {
        WaitDialog.show(this, getString(R.string.waiting));
        // The single value 1 only starts the chain; the actual work happens in map on an IO
        // thread.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, Object>() {
                    @Override
                    public Object call(Integer integer) {
                        try {
                            // Gson reads the asset file directly into a list of Province objects
                            // using a TypeToken for the generic type.
                            InputStream in = getAssets().open("region.json");
                            InputStreamReader inReader = new InputStreamReader(in);
                            Type t = new TypeToken<List<Province>>() {
                            }.getType();
                            List<Province> provinceList = new Gson().fromJson(inReader, t);
                            inReader.close();
                            in.close();
                            // For each province, its city list and, per city, its district list
                            // are appended, so indexes in cityList and areaList line up with
                            // indexes in the province list.
                            for (Province province : provinceList) {
                                cityList.add(province.getCity());

                                List<List<Area>> areaTemp = new ArrayList<>();
                                for (City city : province.getCity()) {
                                    areaTemp.add(city.getDistrict());
                                }
                                areaList.add(areaTemp);
                            }
                            return provinceList;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // An IOException leads to a null result, so the subscriber shows nothing
                        // and the completion handler dismisses the dialog without an error toast.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The provinces are added on the main thread, after the nested lists were
                        // filled on the worker thread, and the picker opens at once.
                        if (o != null) {
                            mProvinces.addAll((List<Province>) o);

                            pickerAddress();
                        }
                    }
                }, new Action1<Throwable>() {
                    // An exception other than an IOException ends here: a toast is shown and the
                    // dialog is closed, since completion is not called after an error.
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showShortToast("数据初始化失败");
                        WaitDialog.dismiss();
                    }
                }, new Action0() {
                    // Closes the wait dialog after a normal finish, including the case where the
                    // file could not be read.
                    @Override
                    public void call() {
                        WaitDialog.dismiss();
                    }
                });
    }

    /**
     * Compresses the picked image into a temporary JPEG in the app cache, uploads it as a
     * multipart form and reports the server path through the callback. The temporary file is
     * deleted on every outcome: failed compression, upload success and upload failure.
     */
    private void uploadImage(String imgPath, final IUploadImageCallback callback) {
        final String sid = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();

        File desFile = AbstractApp.getSmartCacheDir(Utils.getContext());
        // A random UUID name keeps files from separate uploads from overwriting each other in the
        // cache directory.
        final File tmpFile = new File(desFile, UUID.randomUUID().toString() + ".jpeg");
        // If compression fails, no request is made and the caller gets onError straight away.
        boolean zipOk = CompressUtils.compressByByteSize(imgPath, tmpFile.getAbsolutePath());
        if (!zipOk) {
            tmpFile.delete();
            callback.onError();
            return;
        }

        // The content type is derived from the compressed file, and the form field is named "file"
        // with the temporary file's name.
        RequestBody body = RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(tmpFile)), tmpFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", tmpFile.getName(), body);

        ServiceFactory.getService()
                .fileupload(sid, token, deviceId, part)
                .enqueue(new ApiCallback<FileUploadResp>() {
                    @Override
                    public void onSuccess(FileUploadResp resp) {
                        // The file can be removed as soon as the response arrives, because the
                        // server path comes from the response and not from the file.
                        tmpFile.delete();
                        callback.onFinished(resp.getPath());
                    }

                    @Override
                    public void onFailure(Call<FileUploadResp> call, Throwable t) {
                        tmpFile.delete();
                        callback.onError();
                    }
                });
    }

    /**
     * Result of an image upload, invoked from the network callback in uploadImage.
     */
    public interface IUploadImageCallback {
        /**
         * Receives the path the server stored the image under; this is the value later sent in the
         * save request.
         */
        void onFinished(String storePath);

        /**
         * Called when compression or the upload fails; no path is given.
         */
        void onError();
    }
}
