/*
 * Shows the logged-in account's profile and lets the user change its fields. Name, nickname and
 * signature are edited in MeItemUpdateActivity, and address in AddressPickerActivity; each is
 * started for a result under a request code, and onActivityResult writes the returned text into
 * the shared account and the matching row. Sex is picked from a dialog and posted here, and its
 * row changes only after the server answers. The avatar goes from gallery pick or camera capture,
 * to a square crop saved in a temp file, to a multipart upload. On a successful upload Glide
 * reloads the image from the returned path.
 */
package cn.talvozo.android.parent.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiMultipartRequest;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.api.resp.RespUpload;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.ItemButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * MeDetailActivity: 我的详细信息
 * 
 */
public class MeDetailActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Rows of the profile screen. phoneButton gets no click listener, so the phone number is
	 * display only. mofangButton shows the account id.
	 */
	private ItemButton avatarButton, phoneButton, mofangButton, nameButton, nicknameButton, sexButton, 
			signatureButton, addressButton;
	
	/**
	 * Order matters: index 0 ("男") is sent as "1" by callBackSex and index 1 as "0". setValues
	 * shows "男" for any non-zero sex.
	 */
	private String[] sexs = {"男", "女"};
	
	/**
	 * Index 0 opens the gallery picker; any other index in callBackAvatar opens the camera.
	 */
	private String[] avatars = {"选择本地图片", "拍照"};
	
	/**
	 * Set from controller.account in onCreate, so the setters called here change that same object.
	 */
	private BaseAccount account;
	
	private static final String SEX_HEADER = "性别";
	
	private static final String AVATAR_HEADER = "设置头像";
	
	/**
	 * Appended to the disk cache directory. The camera writes here, and the same file is then
	 * handed to the crop step.
	 */
	private static final String TEMP_CAPTURE_JPG = "temp_capturea.jpg";
	
	/**
	 * Output of the crop step and the file that is uploaded as the new avatar.
	 */
	private static final String TEMP_CUT_JPG = "temp_cut.jpg";
	
	/**
	 * Request codes for startActivityForResult. Codes 100–103 are also passed as the "code" extra
	 * that MeItemUpdateActivity switches on, so both classes must agree on them.
	 */
	public static final int ITEM_ADDRESS_CODE = 100;
	
	public static final int ITEM_AVATAR_IMG = 104;
	
	public static final int ITEM_AVATAR_CAPTURE = 105;
	
	public static final int ITEM_AVATAR_CUT = 106;
	
	public static final int ITEM_NAME_CODE = 101;
	
	public static final int ITEM_NICKNAME_CODE = 102;
	
	public static final int ITEM_SIGNATURE_CODE = 103;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_detail);
		
		//Me Detail activity
		if (controller.login) {
			// Rows are bound and filled only when logged in. Otherwise no listeners are set and
			// the button fields stay null.
			account = controller.account;
			initViews();
			setValues();
		}
	}
	 
	private void initViews() {
		//View
		addressButton = $(R.id.tab_me_change_address);
		avatarButton = $(R.id.tab_me_change_avatar);
		phoneButton = $(R.id.tab_me_phone);
		mofangButton = $(R.id.tab_me_change_mofang);
		nameButton = $(R.id.tab_me_change_name);
		nicknameButton = $(R.id.tab_me_change_nickname);
		sexButton = $(R.id.tab_me_change_sex);
		signatureButton = $(R.id.tab_me_change_signature);
		
		// Every editable row shares this activity's onClick, which tells them apart by view id.
		addressButton.setOnClickListener(this);
		avatarButton.setOnClickListener(this);
		mofangButton.setOnClickListener(this);
		nameButton.setOnClickListener(this);
		nicknameButton.setOnClickListener(this);
		sexButton.setOnClickListener(this);
		signatureButton.setOnClickListener(this);
		
		ImageButton btnBack = $(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeDetailActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_me_change_address:
			//change address
			Intent intent = new Intent(this, AddressPickerActivity.class);
			// The picked address comes back under "key_address_address" in onActivityResult.
			startActivityForResult(intent, ITEM_ADDRESS_CODE);;
			break;
			
		case R.id.tab_me_change_avatar:
			//change avatar
			alertSelector(AVATAR_HEADER, avatars, callBackAvatar);
			break;
			
		case R.id.tab_me_change_name:
			//change name
			intent = new Intent(this, MeItemUpdateActivity.class);
			// The text shown in the row goes along as the starting value, including the "未填写"
			// placeholder, which MeItemUpdateActivity turns back into an empty box.
			intent.putExtra("value", nameButton.getText());
			intent.putExtra("code", ITEM_NAME_CODE);
			startActivityForResult(intent, ITEM_NAME_CODE);
			break;

		case R.id.tab_me_change_nickname:
			//change nickname
			intent = new Intent(this, MeItemUpdateActivity.class);
			intent.putExtra("value", nicknameButton.getText());
			intent.putExtra("code", ITEM_NICKNAME_CODE);
			startActivityForResult(intent, ITEM_NICKNAME_CODE);
			break;
			
		case R.id.tab_me_change_sex:
			//change sex
			alertSelector(SEX_HEADER, sexs, callBackSex);
			break;
			
		case R.id.tab_me_change_signature:
			//change signature
			intent = new Intent(this, MeItemUpdateActivity.class);
			intent.putExtra("value", signatureButton.getText());
			intent.putExtra("code", ITEM_SIGNATURE_CODE);
			startActivityForResult(intent, ITEM_SIGNATURE_CODE);
			break;
		}
	}
	
	/**
	 * Maps the chosen label to the server value, for example "女" at position 1 gives "0". The
	 * account and row are changed only in reqInfoUpdate's success handler.
	 */
	private OnSelectedCallBack callBackSex = new OnSelectedCallBack() {
		@Override
		public void onSelected(int position) {
			String resStr = sexs[position];
			reqInfoUpdate("sex", resStr.equals("男") ? "1" : "0");
		}
	};
	
	/**
	 * The gallery path first checks via resolveActivity that some app can handle ACTION_PICK. The
	 * camera path asks for the full image to be written to the capture temp file through
	 * EXTRA_OUTPUT, which is why onActivityResult rebuilds that URI instead of reading the result
	 * intent.
	 */
	private OnSelectedCallBack callBackAvatar = new OnSelectedCallBack() {
		public void onSelected(int position) {
			if(position == 0) {
				//从本地选定图片
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				ComponentName componentName = intent.resolveActivity(controller.getPackageManager());
	            if (componentName == null) {
	                ToastUtils.showShort(controller, "没有相关应用来处理");
	            } else {
	                startActivityForResult(intent, ITEM_AVATAR_IMG);
	            }
			} else {
				//通过摄影头来拍摄图片
				Intent intent = new Intent();  
				/** 
				 * 开启系统拍照的Action 
				 */  
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri tmpuri = getTempUri(TEMP_CAPTURE_JPG);
				if (tmpuri == null) {
					Toast.makeText(MeDetailActivity.this, "创建临时文件失败！", Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpuri);
					startActivityForResult(intent, ITEM_AVATAR_CAPTURE);
				}
			}
		}
	};
	
	/**
	 * Null or empty address, name, nickname and signature are shown as "未填写". Sex 0 shows "女" and
	 * any other value, such as 1 or 2, shows "男". The avatar loads through Glide with the launcher
	 * icon as placeholder.
	 */
	private void setValues() {
		addressButton.setText(TextUtils.isEmpty(account.getAddress()) ? "未填写" : account.getAddress());
		phoneButton.setText(account.getPhone());
		mofangButton.setText(account.getId());
		nameButton.setText(TextUtils.isEmpty(account.getName()) ? "未填写" : account.getName());
		nicknameButton.setText(account.getNickname() != null && !account.getNickname().equals("") 
				? account.getNickname() : "未填写");
		String sex = "女";
		if (account.getSex() != 0) {
			sex = "男";
		}
		sexButton.setText(sex);
		signatureButton.setText(TextUtils.isEmpty(account.getSignature()) ? "未填写" : account.getSignature());

		//加载头像
		Glide.with(this)
			.load(account.getAvatar())
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.placeholder(R.mipmap.ic_launcher)
			.centerCrop()
			.crossFade()
			.into(avatarButton.getIcon());
	}
	
	/**
	 * Receives the index of the tapped entry in the array given to alertSelector.
	 */
	interface OnSelectedCallBack {
		void onSelected(int position);
	}
	
	/**
	 * Shows a plain list dialog. The tapped index is passed to caller unchanged, so types must be
	 * the same array the callback indexes into.
	 */
	private void alertSelector(String title, String[] types, final OnSelectedCallBack caller) {
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle(title);
		//    设置一个下拉的列表选择项
		builder.setItems(types, new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface dialog, int which)
		    {
		    	caller.onSelected(which);
		    }
		});
		builder.show();
	}
	
	/**
	 * A null uri, for example a gallery result with no data, returns with no message. The crop is
	 * asked for a 1:1 ratio at 300x300, written as JPEG into the cut temp file. With return-data
	 * false the bitmap is not expected in the result intent; the file is read under
	 * ITEM_AVATAR_CUT instead.
	 */
	private void openCutImage(Uri uri) {
		if (uri == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");  
        
        // aspectX aspectY 是宽高的比例  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        
        // outputX outputY 是裁剪图片宽高  
        intent.putExtra("outputX", 300);  
        intent.putExtra("outputY", 300);  
        intent.putExtra("return-data", false); 
        
        Uri tmpuri = getTempUri(TEMP_CUT_JPG);
        if (tmpuri == null) {
			Toast.makeText(MeDetailActivity.this, "创建临时文件失败！", Toast.LENGTH_SHORT).show();
		} else {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpuri);
	        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
	        intent.putExtra("noFaceDetection", true); // no face detection  
	        startActivityForResult(intent, ITEM_AVATAR_CUT);
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Results other than RESULT_OK are ignored, so a cancelled edit, pick or crop leaves
        // account and rows unchanged.
        if (resultCode == RESULT_OK) {  
        	switch (requestCode) {
        	case ITEM_ADDRESS_CODE:
        		//change address
        		String value = data.getStringExtra("key_address_address");
        		account.setAddress(value);
        		addressButton.setText(value);
        		break;
        	case ITEM_NAME_CODE:
        		//change name
        		value = data.getStringExtra("value");
        		account.setName(value);
        		nameButton.setText(value);
        		break;
        	case ITEM_NICKNAME_CODE:
        		//change nickname
        		value = data.getStringExtra("value");
        		account.setNickname(value);
        		nicknameButton.setText(value);
        		break;
        	case ITEM_SIGNATURE_CODE:
        		//change signature
        		value = data.getStringExtra("value");
        		account.setSignature(value);
        		signatureButton.setText(value);
        		break;
        	// Avatar flow runs across three results: ITEM_AVATAR_IMG or ITEM_AVATAR_CAPTURE each
        	// lead to the crop, and ITEM_AVATAR_CUT leads to the upload.
        	case ITEM_AVATAR_IMG:
        		//从相册中选取图片
        		Uri uri = data.getData();
        		//剪切图片
        		openCutImage(uri);
        		break;
        	case ITEM_AVATAR_CAPTURE:
        		//照相获取图片
        		uri = getTempUri(TEMP_CAPTURE_JPG);
        		//剪切图片
        		openCutImage(uri);
        		break;
        	case ITEM_AVATAR_CUT:
        		File file = getTempFile(TEMP_CUT_JPG);
        		if (file != null) {
        			reqAvatarUpdate(file);
        		}
        		break;
        	}
        }  
    }
	
	/**
	 * Joins directory and name with no separator, so getDiskCacheDir must end with one; for
	 * example "/cache/" + "temp_cut.jpg". Only a File object is built; nothing is created on disk.
	 */
	private File getTempFile(String name) {
		String path = BaseUtil.getDiskCacheDir(this);
		return new File(path + name);
	}
	
	private Uri getTempUri(String type) {
        File f = getTempFile(type);
        return f != null ? Uri.fromFile(f) : null;
    }
	
	/**
	 * Posts one field to the account's base URL plus "info/update", together with accountId, token
	 * and deviceId. An error only shows a toast. Of the keys, only "sex" changes local state on
	 * success: the label is chosen from the value ("1" gives "男"), and parseInt stores it in the
	 * account.
	 */
	private void reqInfoUpdate(final String key, final String value) {
		ApiRequest.Builder<RespBase> builder = new ApiRequest.Builder<>()
			.post()
			.url(controller.account.getUrl() + "info/update")
			.addParams("accountId", controller.account.getId())
			.addParams("token", controller.token)
			.addParams("deviceId", controller.deviceId)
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
						String s = value.equals("1") ? "男" : "女";
						account.setSex(Integer.parseInt(value));
						sexButton.setText(s);
					}
				}
			});
		controller.addRequest(builder.build());
	}
	
	/**
	 * Avatar update request
	 * @param file
	 */
	private void reqAvatarUpdate(final File file) {
		// When logged out the upload is skipped with no message.
		if (controller.login) {
			// Uploads the cropped file as multipart part "file". A response with an empty path
			// changes nothing; otherwise the avatar row reloads from the new path and the account
			// keeps that path.
			ApiMultipartRequest.Builder<RespUpload> builder = new ApiMultipartRequest.Builder<RespUpload>()
				.url(controller.account.getUrl() + "avatar/update")
				.addParams("accountId", controller.account.getId())
				.addParams("token", controller.token)
				.addParams("deviceId", controller.deviceId)
				.addFile("file", file)
				.clazz(RespUpload.class)
				.handler(new ApiHandler<RespUpload>() {

					@Override
					protected void onError(int code, String error) {
						ToastUtils.showShort(controller, error);
					}

					@Override
					public void onResponse(RespUpload resp) {
						if (resp != null &&  !TextUtils.isEmpty(resp.path)) {
							Glide.with(MeDetailActivity.this).load(resp.path)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.centerCrop()
								.crossFade()
								.into(avatarButton.getIcon());
							account.setAvatar(resp.path);
						}
					}
				});
			controller.addRequest(builder.build());
		}
	}
	
}
