/*
 * Connects SplashActivity's view fields, its two click handlers and its version format string to
 * the inflated layout, and later undoes those links. The one-argument constructor binds against
 * the activity's decor view. unbind clears the fields and listeners and may run only once.
 */
package cn.talvozo.android.parent.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View divOpenAdView;
    private View btnJumpView;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        // ButterKnife's required lookups throw if the ID is missing from the layout or the view
        // has a different type.
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.div_open_ad, "field 'divOpenAd' and method 'divOpenAd'");
        target.divOpenAd = Utils.castView(view, R.id.div_open_ad, "field 'divOpenAd'", ViewGroup.class);
        divOpenAdView = view;
        // The debouncing listener drops a repeat click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.divOpenAd();
            }
        });

        target.ivOpenAd = Utils.findRequiredViewAsType(source, R.id.iv_open_ad, "field 'ivOpenAd'", ImageView.class);
        target.tvJump = Utils.findRequiredViewAsType(source, R.id.tv_jump, "field 'tvJump'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_jump, "method 'btnJump'");
        btnJumpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnJump();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Reads the format string from the resources of the view's context.
        target.fmtVersion = res.getString(R.string.fmt_version);
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appVersion = null;
        target.divOpenAd = null;
        target.ivOpenAd = null;
        target.tvJump = null;

        // Listeners are removed so the views no longer keep a reference to the activity.
        divOpenAdView.setOnClickListener(null);
        divOpenAdView = null;
        btnJumpView.setOnClickListener(null);
        btnJumpView = null;
    }
}
