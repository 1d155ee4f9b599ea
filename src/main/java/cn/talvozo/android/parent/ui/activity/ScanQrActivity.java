/*
 * Shows a camera QR scanner and acts on the decoded text according to the integer type passed in
 * through start. For TYPE_DEVICE_CONFIG the text must split into four carriage-return separated
 * fields whose first equals "ys7" in any case. If the current account is a master account, the
 * screen then opens AirDeviceAddStep1Activity with the other three fields and closes itself. For
 * any other type the decoded text is shown as a toast. The camera preview runs only between
 * onResume and onPause.
 */
package cn.talvozo.android.parent.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep1Activity;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.zxing.Result;
import com.dordazo.qrcodeview.QRCodeView;

/**
 * 二维码扫描界面
 */
public class ScanQrActivity extends ToolbarBaseActivity {

    /**
     * The only type handled specially by the recognition listener. Any other value, including the
     * -1 default for a missing extra, falls to the toast branch.
     */
    public static final int TYPE_DEVICE_CONFIG = 0;

    /**
     * title travels as the "tip" extra and is shown in the tip text view; the toolbar keeps its
     * fixed title.
     */
    public static void start(Activity activity, int type, String title) {
        Intent i = new Intent(activity, ScanQrActivity.class);
        i.putExtra("type", type);
        i.putExtra("tip", title);
        activity.startActivity(i);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_scan_qr;
    }

    /**
     * Set by ScanQrActivity_ViewBinding, not in this class.
     */
    QRCodeView qrcodeScanner;


    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbar.setTitle("扫一扫");

        String tip = getIntent().getStringExtra("tip");

        AppCompatTextView tvTip = findViewById(R.id.tv_tip);
        tvTip.setText(tip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int type = getIntent().getIntExtra("type", -1);


        // Example: "ys7\rS1\rC1\rM1" splits into four fields and passes both checks. "abc" gives
        // one field and is dropped with no feedback.
        qrcodeScanner.setOnQRCodeListener(new QRCodeView.OnQRCodeRecognitionListener() {
            @Override
            public void onQRCodeRecognition(Result result) {
                String text = result.getText();
                switch (type) {
                    case TYPE_DEVICE_CONFIG:

                        // 格式为 ys7\r{serial}\r{code}\r{model}
                        String[] fields = text.split("\r");

                        if (fields.length != 4) break;
                        if (!"ys7".equalsIgnoreCase(fields[0])) break;

                        Account account = AppConfig.getInstance().getAccount();
                        // A missing or non-master account leaves the scanner open and shows no
                        // message.
                        if (account != null && account.isMaster()) {
                            Intent i = new Intent(ScanQrActivity.this, AirDeviceAddStep1Activity.class);
                            i.putExtra("serial", fields[1]);
                            i.putExtra("code", fields[2]);
                            i.putExtra("model", fields[3]);
                            startActivity(i);
                            finish();
                        }
                        break;

                    default:
                        ToastUtils.showShortToast(text);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the preview in onResume and stopping it in onPause keeps the camera off while
        // the screen is not in front.
        qrcodeScanner.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        qrcodeScanner.stopPreview();
    }

}
