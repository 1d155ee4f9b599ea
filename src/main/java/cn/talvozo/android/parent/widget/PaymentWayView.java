/*
 * Builds a payment option row from XML attributes. The constructor reads the logo, title, subtitle
 * and check icon along with their sizes, inflates widget_payment_way into itself, and then applies
 * those values to the inflated children. Text and drawables are applied only when given, so
 * otherwise the layout's own values stay. setSelected copies the row's selected state onto the
 * check icon.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvozo.android.parent.R;

public class PaymentWayView extends LinearLayout {
    private float title_size;
    private Drawable drawable_check;
    private float sub_title_size;
    private float logo_size;
    private Drawable drawable_logo;
    private float check_size;
    private ImageView ivLogo;
    private String title;
    private String sub_title;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private ImageView ivCheck;

    public PaymentWayView(Context context) {
        this(context, null);
    }

    public PaymentWayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentWayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read against the PaymentWayView styleable, and the array is recycled as
        // soon as the loop ends, before any child is touched.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PaymentWayView);
        final int N = ta.getIndexCount();
        // getIndexCount and getIndex visit only the attributes set on this view. Each index is
        // matched to a fixed position, 0 to 7, of the styleable array, and any other index is
        // ignored.
        for (int i = 0; i < N; ++i) {
            int attr = ta.getIndex(i);
            switch (attr) {
                case 0:
                    drawable_check = ta.getDrawable(attr);
                    break;
                case 1:
                    // getDimension returns pixels, and the fallback converts 48dp using the screen
                    // density, giving 96px at density 2.
                    check_size = ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
                    break;
                case 2:
                    drawable_logo = ta.getDrawable(attr);
                    break;
                case 3:
                    logo_size = ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics()));
                    break;
                case 4:
                    sub_title = ta.getString(attr);
                    break;
                case 5:
                    sub_title_size = ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
                    break;
                case 6:
                    title = ta.getString(attr);
                    break;
                case 7:
                    title_size = ta.getDimension(attr, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        ta.recycle();
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search this row's children.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_payment_way, this, true);
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        ivCheck = (ImageView) view.findViewById(R.id.iv_checked);

        // 设置Logo大小
        LayoutParams logoLayoutParams = (LayoutParams) ivLogo.getLayoutParams();
        // The cast to LinearLayout.LayoutParams requires the logo's parent in the layout to be a
        // LinearLayout. The pixel size is truncated to an int, so 95.6 becomes 95.
        logoLayoutParams.width = (int) logo_size;
        logoLayoutParams.height = (int) logo_size;
        ivLogo.setLayoutParams(logoLayoutParams);
        if (drawable_logo != null) {
            ivLogo.setImageDrawable(drawable_logo);
        }
        // 设置标题大小
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_size);
        // The size set just above is in pixels because getDimension already converted it. An
        // absent or empty title keeps the text the layout gives tv_title.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // 设置副标题大小
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sub_title_size);
        if (!TextUtils.isEmpty(sub_title)) {
            tvSubTitle.setText(sub_title);
        }

        // 设置对号大小
        LayoutParams checkLayoutParams = (LayoutParams) ivCheck.getLayoutParams();
        // The check icon is sized the same way as the logo: the square side is truncated to whole
        // pixels, and the layout's drawable stays unless one was given.
        checkLayoutParams.width = (int) check_size;
        checkLayoutParams.height = (int) check_size;
        ivCheck.setLayoutParams(checkLayoutParams);
        if (drawable_check != null) {
            ivCheck.setImageDrawable(drawable_check);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Besides this row's own state, the check icon receives the selected flag, so its drawable
        // state follows the row.
        super.setSelected(selected);
        ivCheck.setSelected(selected);
    }
}
