/*
 * Shows one child's profile as a column of item buttons and lets the parent edit each field. The
 * child is found by the intent's id in the controller's cached list. Edits take one of three
 * paths. Sex, relation and birth use in-place dialogs and a direct info-update request. Name,
 * length, weight and interest open ChildItemUpdateActivity, which posts the change and returns the
 * value through onActivityResult. The avatar is picked or captured, cropped, then uploaded as
 * multipart. Successful edits are written onto the child object, and onPause saves the
 * controller's child list to config.
 */
package cn.talvozo.android.parent.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiMultipartRequest;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.api.resp.RespUpload;
import cn.talvozo.android.parent.entity.Child;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.ItemButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChildDetailActivity extends BaseActivity implements View.OnClickListener {

    private ItemButton avatarButton;
    private ItemButton nameButton;
    private ItemButton sexButton;
    private ItemButton birthButton;
    private ItemButton lengthButton;
    private ItemButton weightButton;
    private ItemButton interestButton;
    private ItemButton relationButton;
    private BaseAccount account;
    private String childId;
    private Child child;
    private String relation;
    private String[] sexs = {"男", "女"};
    private String[] avatars = {"选择本地图片", "拍照"};
    /**
     * The position in this array is the relation value sent to the server, and the success handler
     * maps it back to a label through the same array, so reordering it changes what stored values
     * mean.
     */
    private String[] relations = {"父亲", "母亲", "未知"};
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private static final String RELATION_HEADER = "与孩子关系";
    private static final String SEX_HEADER = "性别";
    private static final String AVATAR_HEADER = "设置头像";
    /**
     * Fixed names inside the disk cache dir; when the camera or crop screen returns, getTempUri
     * rebuilds the same location from the name instead of reading the result intent.
     */
    private static final String TEMP_CAPTURE_JPG = "temp_capturea.jpg";
    private static final String TEMP_CUT_JPG = "temp_cut.jpg";


    /**
     * Request codes for startActivityForResult; 100 to 103 are also sent as the "code" extra and
     * compared with ChildItemUpdateActivity's private copies, so those values must stay equal in
     * both classes.
     */
    public static final int ITEM_NAME_CODE = 100;
    public static final int ITEM_LENGTH_CODE = 101;
    public static final int ITEM_WEIGHT_CODE = 102;
    public static final int ITEM_INTEREST_CODE = 103;
    public static final int ITEM_SIGNATURE_CODE = 104;
    public static final int ITEM_AVATAR_IMG = 105;
    public static final int ITEM_AVATAR_CAPTURE = 106;
    public static final int ITEM_AVATAR_CUT = 107;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_detail);
        account = controller.account;
        childId = getIntent().getStringExtra("childId");
        relation = getIntent().getStringExtra("relation");

        // Matches by id against the controller's cached list, and the loop does not stop at the
        // first hit, so with duplicate ids the last one wins. child holds the list element itself,
        // so later setters change that element.
        List<Child> children = controller.getChildren();
        if (null != children && !children.isEmpty()) {
            for (Child tmpchild : children) {
                if (tmpchild.getId().equals(childId)) {
                    child = tmpchild;
                }
            }
        }

        // With no match the views are neither bound nor given listeners, so the screen keeps its
        // layout defaults.
        if (null != child) {
            initViews();
            setValues();
        }
    }

    private void initViews() {
        avatarButton = $(R.id.tab_me_change_avatar);
        nameButton = $(R.id.tab_me_change_name);
        sexButton = $(R.id.tab_me_change_sex);
        birthButton = $(R.id.tab_me_change_birth);
        weightButton = $(R.id.tab_me_change_weight);
        lengthButton = $(R.id.tab_me_change_length);
        interestButton = $(R.id.tab_me_change_interest);
        relationButton = $(R.id.tab_me_change_relation);

        avatarButton.setOnClickListener(this);
        nameButton.setOnClickListener(this);
        sexButton.setOnClickListener(this);
        birthButton.setOnClickListener(this);
        weightButton.setOnClickListener(this);
        lengthButton.setOnClickListener(this);
        interestButton.setOnClickListener(this);
        relationButton.setOnClickListener(this);
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_me_change_avatar:
                alertSelector(AVATAR_HEADER, avatars, callBackAvatar);
                break;
            case R.id.tab_me_change_name: {
                // The four text fields share one pattern: the current button text (possibly the
                // placeholder), the item code and the child parcel go to ChildItemUpdateActivity,
                // with the request code equal to the item code so onActivityResult knows which
                // field the returned value belongs to.
                Intent intent = new Intent(this, ChildItemUpdateActivity.class);
                intent.putExtra("value", nameButton.getText());
                intent.putExtra("code", ITEM_NAME_CODE);
                intent.putExtra("child", child);
                startActivityForResult(intent, ITEM_NAME_CODE);
                break;
            }
            case R.id.tab_me_change_sex:
                alertSelector(SEX_HEADER, sexs, callBackSex);
                break;
            case R.id.tab_me_change_birth:
                alertDateDlg();
                break;

            case R.id.tab_me_change_length: {
                Intent intent = new Intent(this, ChildItemUpdateActivity.class);
                intent.putExtra("value", lengthButton.getText());
                intent.putExtra("code", ITEM_LENGTH_CODE);
                intent.putExtra("child", child);
                startActivityForResult(intent, ITEM_LENGTH_CODE);

                break;
            }
            case R.id.tab_me_change_weight: {
                Intent intent = new Intent(this, ChildItemUpdateActivity.class);
                intent.putExtra("value", weightButton.getText());
                intent.putExtra("code", ITEM_WEIGHT_CODE);
                intent.putExtra("child", child);
                startActivityForResult(intent, ITEM_WEIGHT_CODE);
                break;
            }
            case R.id.tab_me_change_interest: {
                Intent intent = new Intent(this, ChildItemUpdateActivity.class);
                intent.putExtra("value", interestButton.getText());
                intent.putExtra("code", ITEM_INTEREST_CODE);
                intent.putExtra("child", child);
                startActivityForResult(intent, ITEM_INTEREST_CODE);
                break;
            }
            case R.id.tab_me_change_relation:
                alertSelector(RELATION_HEADER, relations, callBackRelations);
                break;

            default:
                break;
        }
    }

    private void setValues() {
        if (null != child) {
            // Empty fields show the placeholder text, which ChildItemUpdateActivity turns back
            // into an empty input when it receives it as the value, so the two literals must
            // match.
            nameButton.setText(child.getNickname() != null && !child.getNickname().equals("") ? child.getNickname() : "未填写");

            String sex;

            // Only 0 shows the female label; any other stored value, not just 1, shows male.
            if (child.getSex() == 0) {
                sex = "女";
            } else {
                sex = "男";
            }

            sexButton.setText(sex);
            // Birth only checks for null, so an empty string is shown as an empty button text.
            birthButton.setText(child.getBirth() == null ? "未填写" : child.getBirth());
            interestButton.setText(child.getInterest() != null && !child.getInterest().equals("") ? child.getInterest() : "未填写");
            lengthButton.setText(TextUtils.isEmpty(child.getLength()) ? "未填写" : child.getLength());
            weightButton.setText(TextUtils.isEmpty(child.getWeight()) ? "未填写" : child.getWeight());
            // An empty relation shows the same text as the last entry in relations instead of the
            // generic placeholder.
            relationButton.setText(TextUtils.isEmpty(child.getRelation()) ? "未知" : child.getRelation());
            // SOURCE caches the downloaded original on disk, and the launcher icon is shown until
            // the avatar loads.
            Glide.with(this)
                    .load(child.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .crossFade()
                    .into(avatarButton.getIcon());
        }
    }

    /**
     * Builds a plain list dialog; the tapped row's zero-based position in types goes to caller, so
     * each callback must read it against the same array passed here.
     */
    private void alertSelector(String title, String[] types, final OnSelectedCallBack caller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(title);

        builder.setItems(types, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                caller.onSelected(which);
            }
        });
        builder.show();
    }

    private OnSelectedCallBack callBackRelations = new OnSelectedCallBack() {
        @Override
        public void onSelected(int index) {
            // Sends the position itself: tapping the second row sends "1", and on success the
            // handler turns that back into relations[1] for both the label and the stored value.
            reqChildrenInfoUpdate("relation", String.valueOf(index));
        }
    };

    private OnSelectedCallBack callBackSex = new OnSelectedCallBack() {
        @Override
        public void onSelected(int index) {
            final String sex = sexs[index]; // 0:女 1:男
            // The list is ordered male then female, but the server code is 1 for male and 0 for
            // female, so index 0 sends "1" and index 1 sends "0".
            reqChildrenInfoUpdate("sex", sex.equals("男") ? "1" : "0");

        }
    };

    private OnSelectedCallBack callBackAvatar = new OnSelectedCallBack() {
        @Override
        public void onSelected(int index) {
            // Row 0 is the gallery pick; resolveActivity returns null when no installed app
            // handles ACTION_PICK, and starting the intent then would throw
            // ActivityNotFoundException.
            if (index == 0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // 检查是否有应用可以处理该请求
                ComponentName cn = intent.resolveActivity(controller.getPackageManager());
                if (cn == null) {
                    ToastUtils.showShort(controller, "没有相关应用来处理");
                } else {
                    startActivityForResult(intent, ITEM_AVATAR_IMG);
                }

            } else {
                // Any other row takes a photo; EXTRA_OUTPUT makes the camera write the image to
                // the temp file, so the result handler reopens that file by name instead of
                // reading the returned intent.
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri tmpuri = getTempUri(TEMP_CAPTURE_JPG);
                if (null == tmpuri) {
                    Toast.makeText(ChildDetailActivity.this, "创建临时文件失败！", Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpuri);
                    startActivityForResult(intent, ITEM_AVATAR_CAPTURE);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled results from any launched screen are ignored and no
        // field changes.
        if (resultCode == -1) {
            switch (requestCode) {
                // Values arriving here were already saved on the server by
                // ChildItemUpdateActivity, so only the button text and the child object are
                // updated.
                case ITEM_NAME_CODE: {
                    String value = data.getStringExtra("value");
                    child.setNickname(value);
                    nameButton.setText(value);
                    break;
                }

                case ITEM_LENGTH_CODE: {
                    String value = data.getStringExtra("value");
                    lengthButton.setText(value);
                    child.setLength(value);
                    break;
                }

                case ITEM_WEIGHT_CODE: {
                    String value = data.getStringExtra("value");
                    weightButton.setText(value);
                    child.setWeight(value);
                    break;
                }
                case ITEM_INTEREST_CODE: {
                    String value = data.getStringExtra("value");
                    interestButton.setText(value);
                    child.setInterest(value);
                    break;
                }
                // Gallery and camera results both lead to the crop step; a null URI makes
                // openCutImage do nothing.
                case ITEM_AVATAR_IMG: {
                    Uri uri = data.getData();
                    openCutImage(uri);
                    break;
                }
                case ITEM_AVATAR_CAPTURE: {
                    Uri uri = getTempUri(TEMP_CAPTURE_JPG);
                    openCutImage(uri);
                    break;
                }
                // The crop screen wrote to the temp cut file through EXTRA_OUTPUT, so the upload
                // reads that file instead of anything in data.
                case ITEM_AVATAR_CUT: {
                    final File file = getTempFile(TEMP_CUT_JPG);
                    if (null != file) {
                        reqChildrenAvatarUpdate(file);
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * Launches the system crop action with a 1:1 frame and 300x300 output, asking it to write a
     * JPEG to the temp cut file with return-data false, so no bitmap travels back in the result
     * intent.
     */
    private void openCutImage(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setAction("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);// 裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);// 输出图片大小
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", false);
            Uri tmpuri = getTempUri(TEMP_CUT_JPG);
            if (null == tmpuri) {
                Toast.makeText(ChildDetailActivity.this, "创建临时文件失败！", Toast.LENGTH_SHORT).show();
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpuri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, ITEM_AVATAR_CUT);
            }

        }
    }

    /**
     * Posts a single field change for this child with account id, token and device id; nothing is
     * sent unless the controller is logged in. On success only the sex, birth and relation keys
     * update the screen and child; on error the server message is shown.
     */
    private void reqChildrenInfoUpdate(final String key, final String value) {
        if (controller.login) {
            final ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<RespBase>()
                    .post()
                    .url(controller.account.getUrl() + "children/info/update")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("childId", child.getId())
                    .addParams(key, value)
                    .clazz(RespBase.class)
                    .handler(new ApiHandler<RespBase>() {
                        @Override
                        protected void onError(int code, String error) {
                            ToastUtils.showShort(controller, error);
                        }

                        @Override
                        public void onResponse(RespBase resp) {
                            if (key.equals("sex")) {
                                final String s = value.equals("1") ? "男" : "女";  // 0:女 1:男
                                // value comes from callBackSex as "0" or "1", so parseInt has a
                                // valid number on this path.
                                child.setSex(Integer.parseInt(value));
                                sexButton.setText(s);
                            }
                            if (key.equals("birth")) {
                                child.setBirth(value);
                                birthButton.setText(value);
                            }
                            if (key.equals("relation")) {
                                // Stores the label, not the index, so after this the child's
                                // relation field holds display text.
                                child.setRelation(relations[Integer.valueOf(value)]);
                                relationButton.setText(relations[Integer.valueOf(value)]);

                            }
                        }
                    });
            controller.addRequest(builder.build());
        }
    }


    /**
     * Uploads the cropped file as the multipart field "file" under the same credentials; the
     * returned path becomes the new avatar URL, and a null response or empty path leaves the old
     * avatar in place.
     */
    private void reqChildrenAvatarUpdate(File file) {
        if (controller.login) {
            final ApiMultipartRequest.Builder<RespUpload> builder = new ApiMultipartRequest.Builder<RespUpload>()
                    .url(controller.account.getUrl() + "children/avatar/update")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("childId", child.getId())
                    .addFile("file", file)
                    .clazz(RespUpload.class)
                    .handler(new ApiHandler<RespUpload>() {

                        @Override
                        protected void onError(int code, String error) {
                            ToastUtils.showShort(controller, error);
                        }

                        @Override
                        public void onResponse(RespUpload resp) {
                            if (null != resp && !TextUtils.isEmpty(resp.path)) {
                                Glide.with(ChildDetailActivity.this)
                                        .load(resp.path)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                        .centerCrop()
                                        .crossFade()
                                        .into(avatarButton.getIcon());
                                child.setAvatar(resp.path);
                            }

                        }
                    });
            controller.addRequest(builder.build());
        }
    }

    /**
     * The name is appended straight onto the cache dir string with no separator added here, so the
     * same name always yields the same path for the write-then-read steps above.
     */
    private File getTempFile(String name) {
        String path = BaseUtil.getDiskCacheDir(ChildDetailActivity.this);
        return new File(path + name);
    }

    private Uri getTempUri(String type) {
        File f = getTempFile(type);
        return null != f ? Uri.fromFile(f) : null;
    }

    /**
     * Seeds the picker with the stored birth parsed as yyyy-MM-dd, falling back to today when it
     * is null or fails to parse, so the dialog always opens on a valid date.
     */
    private void alertDateDlg() {
        final Calendar cd = Calendar.getInstance();
        if (null != child.getBirth()) {
            SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
            sdf.applyPattern("yyyy-MM-dd");
            Date date;
            try {
                date = sdf.parse(child.getBirth());
                cd.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
                cd.setTime(date);
            }
        } else {
            Date date = new Date();
            cd.setTime(date);
        }
        DatePickerDialog mDateDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker's monthOfYear is zero-based like Calendar.MONTH, so it is set
                        // without adjustment.
                        cd.set(Calendar.YEAR, year);
                        cd.set(Calendar.MONTH, monthOfYear);
                        cd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Calendar now = Calendar.getInstance();
                        // Only a moment after now is rejected; picking today passes because cd
                        // keeps either midnight from the parsed birth or the earlier time of day
                        // from when the dialog opened.
                        if (cd.after(now)) {
                            Toast.makeText(ChildDetailActivity.this, "非法的生日", Toast.LENGTH_SHORT).show();
                        } else {
                            Date date = cd.getTime();
                            SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
                            sdf.applyPattern("yyyy-MM-dd");
                            String szBirth = sdf.format(date);
                            reqChildrenInfoUpdate("birth", szBirth);
                        }
                    }

                }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH),
                cd.get(Calendar.DAY_OF_MONTH));
        mDateDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the controller's current child list to config on every pause, including when this
        // screen leaves for the picker, camera, crop or item screens.
        config.setChilds(controller.getChildren());
    }

    interface OnSelectedCallBack {
        /**
         * Receives the zero-based row index chosen in alertSelector.
         */
        public void onSelected(int index);
    }
}
