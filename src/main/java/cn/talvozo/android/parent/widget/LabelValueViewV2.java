/*
 * Shows one health option as a label plus a flow of choices, marks the chosen one with a check
 * icon, and writes the choice back into the HealthOption and HealthStudent models. setData()
 * stores both models and rebuilds the items, so it must come before any user selection. The flow
 * listener handles a selection by swapping the icons, updating the option's selected flags,
 * refreshing the student and notifying the optional change listener.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.HealthOption;
import cn.talvozo.android.parent.api.entity.HealthOptionItem;
import cn.talvozo.android.parent.api.entity.HealthStudent;

import com.blankj.utilcode.utils.ConvertUtils;

public class LabelValueViewV2 extends LinearLayoutCompat {
    private HealthStudent healthStudent;
    private HealthOption healthOption;

    public interface ILabelValueChangedListener {
        void onLabelValueChanged(HealthStudent healthStudent);
    }

    private ILabelValueChangedListener labelValueChangedListener;

    /**
     * Returns this so the call can be chained with setData().
     */
    public LabelValueViewV2 setLabelValueChangeListener(ILabelValueChangedListener labelValueChangedListener){
        this.labelValueChangedListener = labelValueChangedListener;
        return this;
    }

    public LabelValueViewV2(Context context) {
        this(context, null);
    }

    public LabelValueViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelValueViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_label_value_v2, this, true);
        ButterKnife.bind(this, this);
        // setCompoundDrawables draws each drawable at its own bounds, so both icons, supplied by
        // the view binding during ButterKnife.bind, are given a 14dp square once here.
        int bound = ConvertUtils.dp2px(14);
        icCheckNot.setBounds(0, 0, bound, bound);
        icCheckYes.setBounds(0, 0, bound, bound);
        bfl.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert<HealthOptionItem>() {
            @Override
            public void convert(View itemView, HealthOptionItem itemData) {
                AppCompatTextView tvLabelValue = (AppCompatTextView) itemView;
                tvLabelValue.setText(itemData.getName());
                // Every item starts with the unchecked icon, and setData() or the selection
                // listener swaps in the checked one.
                tvLabelValue.setCompoundDrawables(icCheckNot, null, null, null);
            }
        });

        bfl.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectedView, View preSelectedView, Object data, boolean isSelected) {
                // The newly selected view gets the checked icon, and the previous one, when there
                // is one, goes back to unchecked.
                AppCompatTextView tvLabelValue = (AppCompatTextView) selectedView;
                tvLabelValue.setCompoundDrawables(icCheckYes, null, null, null);
                AppCompatTextView preSelectTvLabelValue = (AppCompatTextView) preSelectedView;
                if (preSelectTvLabelValue != null) {
                    preSelectTvLabelValue.setCompoundDrawables(icCheckNot, null, null, null);
                }
                // 更新healthOption选中状态
                for (HealthOptionItem option : healthOption.getOptions()) {
                    option.setSelected(false);
                }
                ((HealthOptionItem)data).setSelected(isSelected);
                // 更新学生healthOption选中状态
                healthStudent.refreshState();
                // refreshState() runs before the listener, so the listener sees the student
                // already updated.
                if (null != labelValueChangedListener){
                    labelValueChangedListener.onLabelValueChanged(healthStudent);
                }
            }
        });
    }

    public LabelValueViewV2 setData(HealthStudent healthStudent, HealthOption healthOption){
        this.healthStudent = healthStudent;
        this.healthOption = healthOption;
        tvLabel.setText(healthOption.getName() + ": ");
        // Old items are removed so that calling setData() again on a reused view does not append
        // to the previous list.
        bfl.removeAllViews();
        bfl.addItems(healthOption.getOptions(), R.layout.pannel_label_v2);
        // Only the first item flagged selected is passed to initChecked and given the check icon.
        // Any later flagged items keep their model flag but are skipped by the break.
        for (HealthOptionItem itemOption : healthOption.getOptions()) {
            if (itemOption.isSelected()){
                bfl.initChecked(itemOption, new BatmanFlowLayout.InitCheckedViewListener() {
                    @Override
                    public void onInitCheckedView(View view) {
                        AppCompatTextView tvLabelValue = (AppCompatTextView) view;
                        tvLabelValue.setCompoundDrawables(icCheckYes, null, null, null);
                    }
                });
                break;
            }
        }
        return this;
    }

    BatmanFlowLayout bfl;
    AppCompatTextView tvLabel;
    Drawable icCheckNot;
    Drawable icCheckYes;
}
