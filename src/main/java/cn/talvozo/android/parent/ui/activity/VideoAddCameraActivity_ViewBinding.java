/*
 * Binds VideoAddCameraActivity's two text fields by id and routes clicks on the add button to
 * onBtnAdd through a debounced listener. The toolbar base binding binds its own views first.
 * unbind() clears both fields, removes the button's listener and then unbinds the base. Calling
 * unbind() a second time throws.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class VideoAddCameraActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {

    private VideoAddCameraActivity target;

    /**
     * Add button, kept only so unbind() can detach its listener; no activity field holds it.
     */
    private View view2131296432;

    public VideoAddCameraActivity_ViewBinding(VideoAddCameraActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoAddCameraActivity_ViewBinding(final VideoAddCameraActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.etXuliehao = Utils.findRequiredViewAsType(source, R.id.et_xuliehao, "field 'etXuliehao'", EditText.class);
        target.etYanzhengma = Utils.findRequiredViewAsType(source, R.id.et_yanzhengma, "field 'etYanzhengma'", EditText.class);
        // The button has no matching field in the activity, so the view is fetched but never cast.
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onBtnAdd'");
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnAdd();
            }
        });
    }

    @Override
    public void unbind() {
        VideoAddCameraActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etXuliehao = null;
        target.etYanzhengma = null;

        // Detaching the listener drops its reference to the activity.
        view2131296432.setOnClickListener(null);
        view2131296432 = null;

        super.unbind();
    }
}
