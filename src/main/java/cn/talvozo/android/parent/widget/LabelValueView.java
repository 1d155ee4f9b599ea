/*
 * Shows one symptom as a label followed by a flow of single-select values held in a
 * BatmanFlowLayout. setData() must run first, because setHot(), reset(), getValueInt() and
 * getJson() all read the stored symptom. It fills the flow with one item per value and checks the
 * first, and the other methods re-check items or read the checked one back as an int or as a
 * key/value JSON object.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.resp.ChenJianFacedevFormDictResp;

import com.google.gson.JsonObject;

public class LabelValueView extends LinearLayoutCompat {
    private ChenJianFacedevFormDictResp.Symptom symptom;
    public LabelValueView(Context context) {
        this(context, null);
    }

    public LabelValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_label_value, this, true);
        ButterKnife.bind(this, this);

        // Each item is inflated from pannel_label by setData() and shows the value's label, so the
        // item root must be an AppCompatTextView for this cast.
        bfl.setBatmanFlowConvert(new BatmanFlowLayout.IBatmanFlowConvert<ChenJianFacedevFormDictResp.LabelValue>() {
            @Override
            public void convert(View itemView, ChenJianFacedevFormDictResp.LabelValue itemData) {
                AppCompatTextView tvLabelValue = (AppCompatTextView) itemView;
                tvLabelValue.setText(itemData.getLabel());
            }
        });

        bfl.setListener(new BatmanFlowLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectedView, View preSelectedView, Object data, boolean isChecked) {

            }
        });
    }

    public void setData(ChenJianFacedevFormDictResp.Symptom symptom){
        this.symptom = symptom;
        tvLabel.setText(symptom.getLabel() + ": ");
        bfl.addItems(symptom.getValues(), R.layout.pannel_label);
        // The first value is the default selection, so the symptom needs at least one value for
        // get(0).
        ChenJianFacedevFormDictResp.LabelValue firstDefaultValue = symptom.getValues().get(0);
        bfl.initChecked(firstDefaultValue);
    }

    AppCompatTextView tvLabel;
    BatmanFlowLayout bfl;

    public void setHot() {
        bfl.checkAll(false);
        // Checks the first value whose numeric value is 1 and stops there. If no value equals 1,
        // every item stays unchecked after checkAll(false).
        for (ChenJianFacedevFormDictResp.LabelValue labelValue : symptom.getValues()) {
            if (labelValue.getValue() == 1) {
                bfl.initChecked(labelValue);
                return;
            }
        }
    }

    public void reset() {
        bfl.checkAll(false);
        bfl.initChecked(symptom.getValues().get(0));
    }

    public int getValueInt() {
        int count = bfl.getChildCount();
        // Child index i maps back to values index i, following the order addItems created the
        // children in. The method returns 0 when no child is selected.
        for (int i = 0; i < count; i++) {
            View childAt = bfl.getChildAt(i);
            if (childAt.isSelected()) {
                return symptom.getValues().get(i).getValue();
            }
        }
        return 0;
    }

    public JsonObject getJson() {
        Object itemData = bfl.getCheckData();
        // With nothing checked, an empty object is returned; otherwise the result holds "key" set
        // to the symptom key and "value" set to the checked item's int.
        if (itemData == null) {
            return new JsonObject();
        }
        ChenJianFacedevFormDictResp.LabelValue data = (ChenJianFacedevFormDictResp.LabelValue) itemData;
        JsonObject jo = new JsonObject();
        jo.addProperty("key", symptom.getKey());
        jo.addProperty("value", data.getValue());
        return jo;
    }
}
