/*
 * Offers a popup for choosing a video quality level, and the constructor hides the row for the
 * level already in use, leaving the other two to pick. A click maps the row's id to an
 * EZVideoLevel and passes it to the callback set through setCallback. The popup is then dismissed
 * in every case.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;

import com.videogo.openapi.EZConstants;

public class VideoLevelWnd extends PopupWindow implements View.OnClickListener {

    /**
     * Optional; when it is null, a click only closes the popup.
     */
    private OnVideoLevelCallback callback;

    public void setCallback(OnVideoLevelCallback callback) {
        this.callback = callback;
    }

    public VideoLevelWnd(Context context, EZConstants.EZVideoLevel level) {
        super(context);
        View contentView = View.inflate(context, R.layout.wnd_video_level, null);

        View vBalanced = ButterKnife.findById(contentView, R.id.level_balanced);
        vBalanced.setOnClickListener(this);
        View vFlunet = ButterKnife.findById(contentView, R.id.level_flunet);
        vFlunet.setOnClickListener(this);
        View vHD = ButterKnife.findById(contentView, R.id.level_hd);
        vHD.setOnClickListener(this);
        // The current level's row is GONE so the user can only pick a different level; a null
        // level leaves all three rows visible.
        vBalanced.setVisibility(level == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED ? View.GONE : View.VISIBLE);
        vFlunet.setVisibility(level == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET ? View.GONE : View.VISIBLE);
        vHD.setVisibility(level == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD ? View.GONE : View.VISIBLE);

        setContentView(contentView);
        // WRAP_CONTENT lets the popup take the size of its inflated layout.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside the popup close it and are consumed.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // l stays null for any id that matches no case, and then the callback is skipped.
            EZConstants.EZVideoLevel l = null;
            switch (v.getId()) {
                case R.id.level_balanced:
                    l = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
                    break;

                case R.id.level_flunet:
                    l = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                    break;

                case R.id.level_hd:
                    l = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
                    break;
            }
            if (l != null) {
                callback.onVideoLevelChange(l);
            }
        }
        // Dismisses whether or not a callback is set or a level was matched.
        dismiss();
    }

    public interface OnVideoLevelCallback {
        void onVideoLevelChange(EZConstants.EZVideoLevel level);
    }

}
