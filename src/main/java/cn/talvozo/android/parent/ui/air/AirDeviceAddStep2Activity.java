/*
 * Second step of adding a device, with the same tick-to-continue pattern as the first. Toggling
 * the option row flips its selected state, swaps the tick icon and enables next. Next forwards
 * serial, code and model unchanged to the Wi-Fi step and finishes this screen.
 */
package cn.talvozo.android.parent.ui.air;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;

public class AirDeviceAddStep2Activity extends ToolbarBaseActivity {
    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_device_add_step_2;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("初始化设备");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These extras are only carried forward; nothing on this screen reads or shows them.
        final String serial = getIntent().getStringExtra("serial");
        final String code = getIntent().getStringExtra("code");
        final String model = getIntent().getStringExtra("model");

        findViewById(R.id.div_opt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected state on the row is the single flag that the icon and the button
                // follow.
                v.setSelected(!v.isSelected());
                ((AppCompatImageView) findViewById(R.id.iv_flag))
                        .setImageResource(v.isSelected() ? R.mipmap.ic_check_yes_blue : R.mipmap.ic_check_not_blue);
                findViewById(R.id.btn_next).setEnabled(v.isSelected());
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AirDeviceAddStep2Activity.this, AirDeviceAddStep3Activity.class);
                intent.putExtra("serial", serial);
                intent.putExtra("code", code);
                intent.putExtra("model", model);
                startActivity(intent);
                // Removes this step from the back stack, so back from the next screen skips it.
                finish();
            }
        });
    }
}
