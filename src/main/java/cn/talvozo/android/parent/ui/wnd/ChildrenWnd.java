/*
 * Popup listing each student in AppConfig's student list, with an avatar and name, so the user can
 * switch which child is current. The constructor builds the rows in code once, so students added
 * to AppConfig later appear only in a new window. Each row carries its StudentInfo as a tag and
 * routes clicks to onClick, which closes the popup and, if the picked student differs from the
 * current one, asks for confirmation before storing the choice in AppConfig and posting
 * CurStuChangeEvent on the default EventBus.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.StudentInfo;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.CurStuChangeEvent;
import cn.talvozo.android.parent.imageloader.GlideCircleTransform;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;

public class ChildrenWnd extends PopupWindow implements View.OnClickListener {

    /**
     * Shared click handler for every row; the row view's tag is the only link back to which
     * student was tapped.
     */
    @Override
    public void onClick(View v) {
        dismiss();

        final StudentInfo newStudent = (StudentInfo) v.getTag();
        // Equality decides whether anything happens: tapping the child that is already current
        // closes the popup and shows no dialog.
        if (AppConfig.getInstance().getStudentCurrent().equals(newStudent))
            return;
        // The dialog is not cancelable, so the user must press OK or cancel; only OK changes the
        // current student.
        new AlertDialog.Builder(v.getContext())
                .setTitle(R.string.alert_tip_title)
                .setMessage("是否切换到当前选中孩子\n（" + newStudent.getName() + "）？")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The new student is stored before the event is posted, so subscribers
                        // reading AppConfig in response see the new value.
                        AppConfig.getInstance().setStudentCurrent(newStudent);

                        EventBus.getDefault().post(new CurStuChangeEvent());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public void setCallback(OnChildChangeListener callback) {
        this.callback = callback;
    }

    private OnChildChangeListener callback;

    public ChildrenWnd(Context context) {
        super(context);

        LinearLayoutCompat contentLayout = new LinearLayoutCompat(context);
        contentLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout.setBackgroundResource(R.drawable.bk_navbanner);
        contentLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        // Dividers are drawn only between rows, not above the first or below the last; with an
        // empty student list the popup shows only its background.
        contentLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_1dp_vertical));
        contentLayout.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);

        // Sizes are converted from dp to pixels once for all rows; at a density of 3, for example,
        // 16 dp gives 48 px of side padding and 36 dp gives a 108 px avatar.
        int lr_padding = ConvertUtils.dp2px(16);
        int child_avatar_size = ConvertUtils.dp2px(36);
        int tb_padding = SizeUtils.dp2px(8);
        for (StudentInfo student : AppConfig.getInstance().getStudentList()) {
            LinearLayoutCompat itemLayout = new LinearLayoutCompat(context);
            itemLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            itemLayout.setOrientation(LinearLayoutCompat.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setClickable(true);
            itemLayout.setOnClickListener(this);
            itemLayout.setTag(student);
            itemLayout.setPadding(lr_padding, tb_padding, lr_padding, tb_padding);
            itemLayout.setBackgroundResource(R.drawable.push_selector);
            {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        child_avatar_size, child_avatar_size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                TextView textView = new TextView(context);
                textView.setText(student.getName());
                textView.setPadding(lr_padding, 0, 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(ContextCompat.getColor(context, R.color.black));

                itemLayout.addView(imageView);
                itemLayout.addView(textView);

                // Loaded as a bitmap resized to the avatar box and passed through
                // GlideCircleTransform, with the default image shown while loading and when the
                // load fails; results are cached on disk.
                Glide.with(context)
                        .load(student.getAvatar())
                        .asBitmap()
                        .placeholder(R.mipmap.ic_default)
                        .error(R.mipmap.ic_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(child_avatar_size, child_avatar_size)
                        .transform(new GlideCircleTransform(AbstractApp.getContext()))
                        .priority(Priority.HIGH)
                        .into(imageView);
            }
            contentLayout.addView(itemLayout);
        }

        setContentView(contentLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        // Outside touches are consumed after dismissing; other events return false so row clicks
        // still reach onClick.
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
    }

    public interface OnChildChangeListener {
        void onChildChanged(StudentInfo student);
    }
}
