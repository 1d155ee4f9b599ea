/*
 * First step of adding a device: shows the model and serial passed in the intent and lets the user
 * continue only after ticking an option. Tapping the option row toggles its selected state, swaps
 * the tick icon and enables the next button to match. Next passes serial, code and model unchanged
 * to the second step and finishes, so going back does not return here.
 */
package cn.talvozo.android.parent.ui.air;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

public class AirDeviceAddStep1Activity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_device_add_step_1;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("添加设备");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra is null and appears as the text "null" in the info line.
        final String serial = getIntent().getStringExtra("serial");
        final String code = getIntent().getStringExtra("code");
        final String model = getIntent().getStringExtra("model");

        ((AppCompatTextView) findViewById(R.id.tv_info)).setText(model + "(" + serial + ")");

        findViewById(R.id.div_opt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own selected state drives both the icon and the next button, so the
                // two always agree after a tap.
                v.setSelected(!v.isSelected());
                ((AppCompatImageView) findViewById(R.id.iv_flag))
                        .setImageResource(v.isSelected() ? R.mipmap.ic_check_yes_blue : R.mipmap.ic_check_not_blue);
                findViewById(R.id.btn_next).setEnabled(v.isSelected());
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AirDeviceAddStep1Activity.this, AirDeviceAddStep2Activity.class);
                intent.putExtra("serial", serial);
                intent.putExtra("code", code);
                intent.putExtra("model", model);
                startActivity(intent);
                // Finishing keeps this step out of the back stack once the user moves on.
                finish();
            }
        });
    }
}
