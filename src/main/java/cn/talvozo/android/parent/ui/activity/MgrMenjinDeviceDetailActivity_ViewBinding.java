/*
 * Connects MgrMenjinDeviceDetailActivity to its layout. The constructor looks up four text labels
 * and five buttons in the given root view, stores the labels in the activity's fields, and gives
 * each button a listener that calls the matching activity method. unbind undoes this by clearing
 * the activity's fields, detaching every button listener and dropping the button references before
 * handing off to the parent binding. A second unbind throws.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class MgrMenjinDeviceDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {

    /**
     * Set to null by unbind, which marks the binding as cleared for the guard there.
     */
    private MgrMenjinDeviceDetailActivity target;

    /**
     * The buttons are kept so unbind can detach their listeners; the activity itself holds no
     * button references.
     */
    private View btnDevicePosition;
    private View btnDeviceStrategy;
    private View btnDeviceClearCache;
    private View btnDeviceClearFace;
    private View btnDeviceReboot;

    @UiThread
    public MgrMenjinDeviceDetailActivity_ViewBinding(MgrMenjinDeviceDetailActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MgrMenjinDeviceDetailActivity_ViewBinding(MgrMenjinDeviceDetailActivity target, View source) {
        // The parent binding runs first, so the toolbar fields are bound before this screen's own
        // views.
        super(target, source);
        this.target = target;

        // Each lookup is required: a missing id or wrong view type throws, and the quoted text
        // names the field in that error.
        target.tvDeviceNo = Utils.findRequiredViewAsType(source,
                R.id.tv_device_no, "field 'tvDeviceNo'", AppCompatTextView.class);
        target.tvDeviceType = Utils.findRequiredViewAsType(source,
                R.id.tv_device_type, "field 'tvDeviceType'", AppCompatTextView.class);
        target.tvDevicePosition = Utils.findRequiredViewAsType(source,
                R.id.tv_device_position, "field 'tvDevicePosition'", AppCompatTextView.class);
        target.tvDeviceStrategy = Utils.findRequiredViewAsType(source,
                R.id.tv_device_strategy, "field 'tvDeviceStrategy'", AppCompatTextView.class);

        btnDevicePosition = Utils.findRequiredView(source, R.id.btn_device_position, "method 'onBtnDevicePosition'");
        // DebouncingOnClickListener ignores rapid repeat taps, so one tap normally sends one
        // request or opens one screen.
        btnDevicePosition.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnDevicePosition();
            }
        });

        btnDeviceStrategy = Utils.findRequiredView(source, R.id.btn_device_strategy, "method 'onBtnDeviceStrategy'");
        btnDeviceStrategy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnDeviceStrategy();
            }
        });

        btnDeviceClearCache = Utils.findRequiredView(source, R.id.btn_device_clear_cache, "method 'onBtnClearCache'");
        btnDeviceClearCache.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnClearCache();
            }
        });

        btnDeviceClearFace = Utils.findRequiredView(source, R.id.btn_device_clear_face, "method 'onBtnDeviceClearFace'");
        btnDeviceClearFace.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnDeviceClearFace();
            }
        });

        btnDeviceReboot = Utils.findRequiredView(source, R.id.btn_device_reboot, "method 'onBtnDeviceReboot'");
        btnDeviceReboot.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBtnDeviceReboot();
            }
        });

    }

    @Override
    public void unbind() {
        MgrMenjinDeviceDetailActivity viewHolder = target;
        // Stops a second unbind, which would otherwise dereference button fields already set to
        // null.
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before anything else, so even a partly finished unbind makes a repeat
        // call hit the guard.
        target = null;
        viewHolder.tvDeviceNo = null;
        viewHolder.tvDeviceType = null;
        viewHolder.tvDevicePosition = null;
        viewHolder.tvDeviceStrategy = null;

        // Removing each listener drops the button's reference to the activity before the field is
        // cleared.
        btnDevicePosition.setOnClickListener(null);
        btnDevicePosition = null;
        btnDeviceStrategy.setOnClickListener(null);
        btnDeviceStrategy = null;
        btnDeviceClearCache.setOnClickListener(null);
        btnDeviceClearCache = null;
        btnDeviceClearFace.setOnClickListener(null);
        btnDeviceClearFace = null;
        btnDeviceReboot.setOnClickListener(null);
        btnDeviceReboot = null;

        // The parent's bindings are released last, after this screen's own fields.
        super.unbind();
    }
}
