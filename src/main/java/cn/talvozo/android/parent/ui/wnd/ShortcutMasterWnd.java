/*
 * Anchored shortcut menu whose add options are reported by view id to an OnShortcutSelected
 * listener, after which the menu closes. The constructor draws an AnchorDrawable background, binds
 * the option views, hides the class and teacher options for teacher accounts, and restores the top
 * activity's window opacity on dismissal. Clicks on the team option are handled too, but it has no
 * bound field, so its visibility never changes here.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.drawable.AnchorDrawable;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.ConvertUtils;

public class ShortcutMasterWnd extends PopupWindow {
    private OnShortcutSelected listener;

    @BindView(R.id.brgt_rect_add_class)
    View optAddClass;
    @BindView(R.id.brgt_rect_add_student)
    View optAddStudent;
    @BindView(R.id.brgt_rect_add_teacher)
    View optAddTeacher;

    public ShortcutMasterWnd(Context context, final OnShortcutSelected listener) {
        super(context);

        View contentView = View.inflate(context, R.layout.wnd_short_cut_master, null);
        // The AnchorDrawable sizes are converted from dp to pixels; at density 2, for example, the
        // 0.5 dp line width is 1 px and the 24 dp radius is 48 px.
        int lineArrowWidth = ConvertUtils.dp2px(8);
        int lineLrMargin = ConvertUtils.dp2px(8);
        int lineRadius = ConvertUtils.dp2px(24);
        int lineColor = Color.parseColor("#eeeeee");
        int lineWidth = ConvertUtils.dp2px(0.5f);
        contentView.setBackground(
                new AnchorDrawable(
                        lineArrowWidth, lineLrMargin, lineRadius, lineColor, lineWidth,
                        Color.WHITE, 1));
        // Binding must follow inflation and come before the visibility changes below, which use
        // the bound fields.
        ButterKnife.bind(this, contentView);

        this.listener = listener;

        Account account = AppConfig.getInstance().getAccount();
        // With no account loaded, or with a non-teacher account, all four options stay as the
        // layout defines them.
        if (account != null && account.isTeacher()) {
            optAddClass.setVisibility(View.GONE);
            optAddTeacher.setVisibility(View.GONE);
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Restores full opacity on each dismissal, so any dimming applied with backgroundAlpha
        // while the menu was shown is undone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    @OnClick({
            R.id.brgt_rect_add_team,
            R.id.brgt_rect_add_class,
            R.id.brgt_rect_add_student,
            R.id.brgt_rect_add_teacher
    })
    public void onClicked(View view) {
        // The listener gets the clicked view's id, one of the four ids above, and the menu closes
        // whether or not a listener was given.
        if (listener != null)
            listener.onShortcutSelected(view.getId());
        dismiss();
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ActivityUtils.getTopActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ActivityUtils.getTopActivity().getWindow().setAttributes(lp);
    }

    public interface OnShortcutSelected {
        void onShortcutSelected(@IdRes int id);
    }
}
