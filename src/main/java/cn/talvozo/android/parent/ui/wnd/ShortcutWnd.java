/*
 * Anchored shortcut menu whose option views are shown or hidden according to the school's settings
 * and the account's role. It reads SchoolSettings and Account from AppConfig only once, in the
 * constructor, so later changes to either need a new window. A click reports the view id to the
 * OnShortcutSelected listener and closes the menu, and dismissal restores the top activity's
 * window opacity.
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
import cn.talvozo.android.parent.api.entity.SchoolSettings;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.drawable.AnchorDrawable;

import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.ConvertUtils;

public class ShortcutWnd extends PopupWindow {
    private OnShortcutSelected listener;

    @BindView(R.id.brgt_rect_report)
    View optLookReport;
    @BindView(R.id.brgt_rect_new_notice)
    View optNewNotice;
    @BindView(R.id.brgt_rect_new_circle)
    View optNewCircle;
    @BindView(R.id.brgt_rect_new_food)
    View optNewFood;
    @BindView(R.id.brgt_rect_new_dynamic)
    View optNewDynamic;

    public ShortcutWnd(Context context, final OnShortcutSelected listener) {
        super(context);

        View contentView = View.inflate(context, R.layout.wnd_short_cut, null);
        // The AnchorDrawable dimensions are given in dp and converted to pixels here, with the
        // same values as the master shortcut menu.
        int lineArrowWidth = ConvertUtils.dp2px(8);
        int lineLrMargin = ConvertUtils.dp2px(8);
        int lineRadius = ConvertUtils.dp2px(24);
        int lineColor = Color.parseColor("#eeeeee");
        int lineWidth = ConvertUtils.dp2px(0.5f);
        contentView.setBackground(
                new AnchorDrawable(
                        lineArrowWidth, lineLrMargin, lineRadius, lineColor, lineWidth,
                        Color.WHITE, 1));
        // Must run before the visibility rules below, which dereference the bound option fields.
        ButterKnife.bind(this, contentView);

        this.listener = listener;

        SchoolSettings schoolSettings = AppConfig.getInstance().getSchoolSettings();
        Account account = AppConfig.getInstance().getAccount();
        // Each switch counts as on when nonzero. The notice option needs its switch and a
        // non-parent account; food, report and dynamic each need their switch and a master
        // account; the circle option depends only on isTalkRun. For example, a parent account that
        // is not a master, with every switch on, sees only the circle option.
        optNewNotice.setVisibility(schoolSettings.getSchool_notice_run() != 0 && !account.isParent() ? View.VISIBLE : View.GONE);
        optNewCircle.setVisibility(schoolSettings.isTalkRun() ? View.VISIBLE : View.GONE);
        optNewFood.setVisibility(schoolSettings.getFood_run() != 0 && account.isMaster() ? View.VISIBLE : View.GONE);
        optLookReport.setVisibility(schoolSettings.getSchool_report_run() != 0 && account.isMaster() ? View.VISIBLE : View.GONE);
        optNewDynamic.setVisibility(schoolSettings.getSchool_news_run() != 0 && account.isMaster() ? View.VISIBLE : View.GONE);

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

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * The listener receives the id of whichever listed view was tapped, and the menu closes
     * afterwards even when no listener was given.
     */
    @OnClick({
            R.id.brgt_rect_new_school_dynamic,
            R.id.brgt_rect_new_notice,
            R.id.brgt_rect_new_circle,
            R.id.brgt_rect_new_food,
            R.id.brgt_rect_report})
    public void onClicked(View view) {
        if (listener != null)
            listener.onShortcutSelected(view.getId());
        dismiss();
    }

    /**
     * Changes the alpha of the current top activity's window; the dismiss listener calls it with
     * 1.0 to undo any dimming.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ActivityUtils.getTopActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ActivityUtils.getTopActivity().getWindow().setAttributes(lp);
    }

    public interface OnShortcutSelected {
        void onShortcutSelected(@IdRes int id);
    }
}
