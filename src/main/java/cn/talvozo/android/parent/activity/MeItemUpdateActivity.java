/*
 * Edits one text field of the profile: address, name, nickname or signature, chosen by the "code"
 * extra using MeDetailActivity's request codes. It fills the box from the "value" extra and sets
 * title, description and hint per code. Save rejects empty text, posts the field to the server,
 * and only on success returns RESULT_OK with the text under "value" and finishes. The back button
 * and back key return RESULT_CANCELED instead.
 */
package cn.talvozo.android.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespBase;
import cn.talvozo.android.parent.utils.ToastUtils;

/**
 * MeItemUpdateActivity
 * 
 */
public class MeItemUpdateActivity extends BaseActivity {

	
	private EditText itemText;
	
	/**
	 * Defaults to 0 when no "code" extra is given. 0 matches no case, so the title stays unset and
	 * save does nothing.
	 */
	private int code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_item_update);
		
		initViews();
	}
	
	@Override
	public void onBackPressed() {
		// An explicit cancel, so the caller's onActivityResult skips it.
		setResult(RESULT_CANCELED);
		finish();
	}
	
	
	private void initViews() {
		itemText = $(R.id.me_item_txt);
        TextView itemDesc = $(R.id.me_item_desc);
        
        TextView title = $(R.id.title);
        TextView save = $(R.id.txt_save);
		
        //set value
        code = getIntent().getIntExtra("code", 0);
        String value = getIntent().getStringExtra("value");
        // Null and the "未填写" placeholder both start as an empty box, so the hint shows instead.
        itemText.setText((value == null || value.equals("未填写")) ? "" : value);
        switch (code) {
		case MeDetailActivity.ITEM_ADDRESS_CODE:
			title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_parent_address));
			itemDesc.setText(getString(R.string.txt_me_address_desc));
			itemText.setHint(getString(R.string.txt_me_address_place));
			break;

		case MeDetailActivity.ITEM_NAME_CODE:
			title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_name));
			itemDesc.setText(getString(R.string.txt_me_name_desc));
			itemText.setHint(getString(R.string.txt_me_name_place));
			break;
			
		case MeDetailActivity.ITEM_NICKNAME_CODE:
			title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_nickname));
			itemDesc.setText(getString(R.string.txt_me_nickname_desc));
			itemText.setHint(getString(R.string.txt_me_nickname_place));
			break;
			
		case MeDetailActivity.ITEM_SIGNATURE_CODE:
			title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_special_signature));
			itemDesc.setText(getString(R.string.txt_me_signture_desc));
			itemText.setHint(getString(R.string.txt_me_signture_place));
			break;
		}
        
        //init listener
		ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
       
        // Each case pairs a request code with the server key it updates. Only an exactly empty
        // string is refused; text made only of spaces is sent.
        save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (code) {
				case MeDetailActivity.ITEM_ADDRESS_CODE:
					if (itemText.getText().toString().equals("")) {
						Toast.makeText(MeItemUpdateActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
					} else {
						reqInfoUpdate("address", itemText.getText().toString());
					}
					break;

				case MeDetailActivity.ITEM_NAME_CODE:
					if (itemText.getText().toString().equals("")) {
						Toast.makeText(MeItemUpdateActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
					} else {
						reqInfoUpdate("name", itemText.getText().toString());
					}
					break;
					
				case MeDetailActivity.ITEM_NICKNAME_CODE:
					if (itemText.getText().toString().equals("")) {
						Toast.makeText(MeItemUpdateActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					} else {
						reqInfoUpdate("nickname", itemText.getText().toString());
					}
					break;
					
				case MeDetailActivity.ITEM_SIGNATURE_CODE:
					if (itemText.getText().toString().equals("")) {
						Toast.makeText(MeItemUpdateActivity.this, "个性签名不能为空", Toast.LENGTH_SHORT).show();
					} else {
						reqInfoUpdate("signature", itemText.getText().toString());
					}
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * info update req
	 * @param key
	 * @param value
	 */
	private void reqInfoUpdate(final String key, final String value) {
		// Same request shape as in MeDetailActivity. On error a toast shows and the screen stays
		// open for another try. On success the returned "value" is the text that was sent, not
		// anything read from the response.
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
					Bundle args = new Bundle();
					args.putString("value", value);
					//put the data into intent
					Intent intent = new Intent();
					intent.putExtras(args);
					//set the result with it
					setResult(RESULT_OK, intent);
					//finish the activity
					finish();
				}
			});
		controller.addRequest(builder.build());
	}
}
