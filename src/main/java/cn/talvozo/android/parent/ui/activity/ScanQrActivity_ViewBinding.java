/*
 * Binds ScanQrActivity's single scanner view from a root view, after the superclass binds the
 * toolbar, and clears that field on unbind. findRequiredViewAsType throws if the layout lacks the
 * id or the view is not a QRCodeView.
 */
package cn.talvozo.android.parent.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.dordazo.qrcodeview.QRCodeView;

public class ScanQrActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    private ScanQrActivity target;

    public ScanQrActivity_ViewBinding(ScanQrActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ScanQrActivity_ViewBinding(ScanQrActivity target, View source) {
        super(target, source);

        this.target = target;

        target.qrcodeScanner = Utils.findRequiredViewAsType(source, R.id.qrcode_scanner, "field 'qrcodeScanner'", QRCodeView.class);
    }

    @Override
    public void unbind() {
        ScanQrActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qrcodeScanner = null;

        super.unbind();
    }
}
