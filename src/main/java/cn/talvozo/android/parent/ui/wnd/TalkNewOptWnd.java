/*
 * Shows a full-width popup that slides up with four buttons: add picture, add video, add local
 * video and cancel. Every button dismisses the popup first. Each of the three add buttons then
 * calls its method on the IAddSelectOpt listener. The listener is optional and can be set or
 * replaced at any time before a tap; with none set, taps only close the popup.
 */
package cn.talvozo.android.parent.ui.wnd;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.talvozo.android.parent.R;

public class TalkNewOptWnd extends PopupWindow
{
  private Context mContext;
  private TalkNewOptWnd.IAddSelectOpt mPicSelectOptListener;

  public TalkNewOptWnd(Context context)
  {
    this(context, null);
  }

  public TalkNewOptWnd(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TalkNewOptWnd(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.mContext = context;
    // Inflating against a throwaway FrameLayout with attachToRoot false resolves the root's layout
    // params without attaching the view anywhere.
    View view = LayoutInflater.from(context).inflate(R.layout.wnd_talk_new_option, new FrameLayout(context), false);

    view.findViewById(R.id.btn_add_pic).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Dismiss comes first, so the popup is already closing when the listener runs.
        TalkNewOptWnd.this.dismiss();
        if (TalkNewOptWnd.this.mPicSelectOptListener != null)
          TalkNewOptWnd.this.mPicSelectOptListener.addPic();
      }
    });
    view.findViewById(R.id.btn_add_video).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        TalkNewOptWnd.this.dismiss();
        if (TalkNewOptWnd.this.mPicSelectOptListener != null)
          TalkNewOptWnd.this.mPicSelectOptListener.addVideo();
      }
    });
    view.findViewById(R.id.btn_add_local_video).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        TalkNewOptWnd.this.dismiss();
        if (TalkNewOptWnd.this.mPicSelectOptListener != null)
          TalkNewOptWnd.this.mPicSelectOptListener.addLocalVideo();
      }
    });
    view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        TalkNewOptWnd.this.dismiss();
      }
    });
    setContentView(view);
    // -1 is MATCH_PARENT, so the sheet spans the full width; -2 lets its height wrap the buttons.
    setWidth(-1);
    setHeight(-2);

    setFocusable(true);
    setOutsideTouchable(true);

    // Fully transparent background; together with focusable and outside-touchable it lets outside
    // taps reach the interceptor below, which consumes them and dismisses.
    setBackgroundDrawable(new ColorDrawable(0));

    setAnimationStyle(R.style.SlideUpDown);

    setTouchInterceptor(new View.OnTouchListener()
    {
      public boolean onTouch(View v, MotionEvent event)
      {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
          TalkNewOptWnd.this.dismiss();
          return true;
        }
        return false;
      }
    });
  }

  public void setPicSelectOptListener(TalkNewOptWnd.IAddSelectOpt picSelectOptListener)
  {
    this.mPicSelectOptListener = picSelectOptListener;
  }

  /**
   * Implemented by the host; one method is called per add-button tap, after the popup is
   * dismissed.
   */
  public static abstract interface IAddSelectOpt
  {
    public abstract void addPic();

    public abstract void addVideo();

    public abstract void addLocalVideo();
  }
}
