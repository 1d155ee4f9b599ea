/*
 * Edits one text field of a child, name, length, weight or interest, chosen by the integer "code"
 * extra. The input is prefilled from the "value" extra; save checks it is non-empty and posts it
 * as a single field update. On success the same value returns with RESULT_OK and the screen
 * closes. Back returns RESULT_CANCELED without sending anything.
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
import cn.talvozo.android.parent.entity.Child;
import cn.talvozo.android.parent.utils.ToastUtils;

public class ChildItemUpdateActivity extends BaseActivity {
    private int code;
    private Child child;
    private EditText itemText;

    /**
     * Must equal the public ITEM_*_CODE values in ChildDetailActivity; a code matching none of
     * them leaves the title and description unset and makes save do nothing.
     */
    private static final int ITEM_NAME_CODE = 100;
    private static final int ITEM_LENGTH_CODE = 101;
    private static final int ITEM_WEIGHT_CODE = 102;
    private static final int ITEM_INTEREST_CODE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child_item_update);
        initViews();
        // Read after initViews because the child is only needed at save time, for its id; it is an
        // unparcelled copy, so changes to it would not reach the caller.
        child = getIntent().getParcelableExtra("child");
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED makes ChildDetailActivity's RESULT_OK check skip any field update.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void initViews() {
        itemText = $(R.id.me_item_txt);
        TextView itemDesc = $(R.id.me_item_desc);
        TextView title = $(R.id.title);
        TextView save = $(R.id.txt_save);

        // Defaults to 0, which matches no case.
        code = getIntent().getIntExtra("code", 0);
        String value = getIntent().getStringExtra("value");
        // The placeholder the detail screen shows for empty fields becomes an empty input, so it
        // is never saved as a real value.
        itemText.setText(null == value || value.equals("未填写") ? "" : value);
        switch (code) {
            case ITEM_NAME_CODE:
                title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_name));
                itemDesc.setText(getString(R.string.txt_me_name_desc));
                itemText.setHint(getString(R.string.txt_me_name_place));
                break;

            case ITEM_LENGTH_CODE:
                title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_length));
                itemDesc.setText(getString(R.string.txt_me_length_desc));
                itemText.setHint(getString(R.string.txt_me_length_place));
                break;

            case ITEM_WEIGHT_CODE:
                title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_weight));
                itemDesc.setText(getString(R.string.txt_me_weight_desc));
                itemText.setHint(getString(R.string.txt_me_weight_place));
                break;

            case ITEM_INTEREST_CODE:
                title.setText(getString(R.string.txt_me_update) + getString(R.string.txt_me_interest));
                itemDesc.setText(getString(R.string.txt_me_interest_desc));
                itemText.setHint(getString(R.string.txt_me_interest_place));
                break;

            default:
                break;
        }
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each code sends its own server field: nickname, length, weight or interest. Only
                // an exactly empty string is blocked; input made of spaces is sent as typed.
                switch (code) {
                    case ITEM_NAME_CODE:
                        // 不能为空
                        if (itemText.getText().toString().equals("")) {
                            Toast.makeText(ChildItemUpdateActivity.this, "孩子姓名不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            reqChildrenInfoUpdate("nickname", itemText.getText().toString());
                        }
                        break;

                    case ITEM_LENGTH_CODE:
                        if (itemText.getText().toString().equals("")) {
                            Toast.makeText(ChildItemUpdateActivity.this, "请填写孩子身高", Toast.LENGTH_SHORT).show();
                        } else {
                            reqChildrenInfoUpdate("length", itemText.getText().toString());
                        }
                        break;

                    case ITEM_WEIGHT_CODE:
                        if (itemText.getText().toString().equals("")) {
                            Toast.makeText(ChildItemUpdateActivity.this, "请填写孩子体重", Toast.LENGTH_SHORT).show();
                        } else {
                            reqChildrenInfoUpdate("weight", itemText.getText().toString());

                        }
                        break;
                    case ITEM_INTEREST_CODE:
                        if (itemText.getText().toString().equals("")) {
                            Toast.makeText(ChildItemUpdateActivity.this, "请填写孩子的兴趣", Toast.LENGTH_SHORT).show();
                        } else {
                            reqChildrenInfoUpdate("interest", itemText.getText().toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * On success the typed value goes back in the "value" extra with RESULT_OK and the screen
     * closes, so the detail screen applies exactly what was posted. On error the message is shown
     * and the screen stays open for another try.
     */
    private void reqChildrenInfoUpdate(final String key, final String value) {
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
                        Bundle args = new Bundle();
                        args.putString("value", value);
                        Intent intent = new Intent();
                        intent.putExtras(args);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        controller.addRequest(builder.build());
    }
}
