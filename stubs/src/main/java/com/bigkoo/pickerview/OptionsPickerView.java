// Replacement for Android-PickerView 3.x (com.bigkoo.pickerview): a picker dialog with up to three
// linked wheels: the second lists options2Items.get(first choice), the third
// options3Items.get(first).get(second). Items show their toString() plus the wheel's label; submit
// hands the three chosen indexes (0 for a wheel that is not used) to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final String[] labels;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final int[] selected = new int[3];

    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String cancelText;
        private String submitText;
        private String titleText;
        private boolean outSideCancelable = true;
        private final int[] selectOptions = new int[3];
        private final String[] labels = new String[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            return setSelectOptions(option1, option2, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selectOptions[0] = option1;
            selectOptions[1] = option2;
            selectOptions[2] = option3;
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels[0] = label1;
            labels[1] = label2;
            labels[2] = label3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }

    private OptionsPickerView(Builder b) {
        super(b.context, b.titleText, b.cancelText, b.submitText, b.outSideCancelable, Gravity.BOTTOM);
        this.listener = b.listener;
        this.labels = b.labels.clone();
        System.arraycopy(b.selectOptions, 0, selected, 0, 3);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            NumberPicker picker = addWheel();
            picker.setVisibility(View.GONE);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    selected[index] = newVal;
                    for (int j = index + 1; j < 3; j++) {
                        selected[j] = 0;
                    }
                    updateWheels();
                }
            });
            pickers[i] = picker;
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.items1 = options1Items;
        this.items2 = options2Items;
        this.items3 = options3Items;
        updateWheels();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        updateWheels();
    }

    private List<?> column(int index) {
        switch (index) {
            case 0:
                return items1;
            case 1:
                return items2 == null || !inRange(items2, selected[0]) ? null : items2.get(selected[0]);
            default:
                if (items3 == null || !inRange(items3, selected[0])) {
                    return null;
                }
                List<List<T>> second = items3.get(selected[0]);
                return second == null || !inRange(second, selected[1]) ? null : second.get(selected[1]);
        }
    }

    private static boolean inRange(List<?> list, int index) {
        return index >= 0 && index < list.size();
    }

    private void updateWheels() {
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = pickers[i];
            List<?> items = column(i);
            if (items == null || items.isEmpty()) {
                selected[i] = 0;
                picker.setVisibility(View.GONE);
                continue;
            }
            if (selected[i] < 0 || selected[i] >= items.size()) {
                selected[i] = 0;
            }
            String[] texts = new String[items.size()];
            String label = labels[i] == null ? "" : labels[i];
            for (int j = 0; j < texts.length; j++) {
                texts[j] = String.valueOf(items.get(j)) + label;
            }
            picker.setDisplayedValues(null);
            picker.setMinValue(0);
            picker.setMaxValue(texts.length - 1);
            picker.setDisplayedValues(texts);
            picker.setValue(selected[i]);
            picker.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSubmit(View submit) {
        if (listener != null) {
            listener.onOptionsSelect(selected[0], selected[1], selected[2], submit);
        }
    }
}
