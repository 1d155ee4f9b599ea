// Replacement for Android-PickerView 3.x (com.bigkoo.pickerview): a date/time picker dialog with one
// wheel per field its Type shows (year, month, day, hour, minute, second), kept inside the range
// (default 1900..2100) and to the days of the chosen month; submit hands the chosen Date to the
// listener. Fields the Type does not show keep their value from the start date (setDate, else now).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR_MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] DEFAULT_LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.ALL;
        private String cancelText;
        private String submitText;
        private String titleText;
        private boolean outSideCancelable = true;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private final String[] labels = DEFAULT_LABELS.clone();
        private int gravity = Gravity.BOTTOM;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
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

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** Text after each field's value; null keeps the default (年 月 日 时 分 秒). */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            String[] given = {year, month, day, hours, mins, seconds};
            for (int i = 0; i < given.length; i++) {
                if (given[i] != null) {
                    labels[i] = given[i];
                }
            }
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder b) {
        super(b.context, b.titleText, b.cancelText, b.submitText, b.outSideCancelable, b.gravity);
        this.listener = b.listener;
        start = Calendar.getInstance();
        if (b.startDate != null) {
            start.setTimeInMillis(b.startDate.getTimeInMillis());
        } else {
            start.clear();
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        end = Calendar.getInstance();
        if (b.endDate != null) {
            end.setTimeInMillis(b.endDate.getTimeInMillis());
        } else {
            end.clear();
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        current = Calendar.getInstance();
        if (b.date != null) {
            current.setTimeInMillis(b.date.getTimeInMillis());
        }
        clampToRange();

        boolean[] shown = shownFields(b.type);
        for (int i = 0; i < 6; i++) {
            if (!shown[i]) {
                continue;
            }
            final int index = i;
            final String label = b.labels[i];
            NumberPicker picker = addWheel();
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (index >= 3 && value < 10 ? "0" + value : String.valueOf(value)) + label;
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    setField(index, newVal);
                    updateWheels();
                }
            });
            pickers[i] = picker;
        }
        updateWheels();
    }

    private static boolean[] shownFields(Type type) {
        switch (type) {
            case YEAR_MONTH_DAY:
                return new boolean[]{true, true, true, false, false, false};
            case HOURS_MINS:
                return new boolean[]{false, false, false, true, true, false};
            case MONTH_DAY_HOUR_MIN:
                return new boolean[]{false, true, true, true, true, false};
            case YEAR_MONTH:
                return new boolean[]{true, true, false, false, false, false};
            case YEAR_MONTH_DAY_HOUR_MIN:
                return new boolean[]{true, true, true, true, true, false};
            case ALL:
            default:
                return new boolean[]{true, true, true, true, true, true};
        }
    }

    /** Value of a field as a wheel shows it (months 1..12). */
    private int field(int index) {
        int v = current.get(FIELDS[index]);
        return index == 1 ? v + 1 : v;
    }

    private void setField(int index, int value) {
        if (index == 0 || index == 1) {
            // keep the day inside the new month
            int year = index == 0 ? value : current.get(Calendar.YEAR);
            int month = index == 1 ? value - 1 : current.get(Calendar.MONTH);
            Calendar probe = Calendar.getInstance();
            probe.clear();
            probe.set(year, month, 1);
            int maxDay = probe.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (current.get(Calendar.DAY_OF_MONTH) > maxDay) {
                current.set(Calendar.DAY_OF_MONTH, maxDay);
            }
        }
        current.set(FIELDS[index], index == 1 ? value - 1 : value);
        clampToRange();
    }

    private void clampToRange() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void updateWheels() {
        int y = current.get(Calendar.YEAR);
        int m = current.get(Calendar.MONTH) + 1;
        boolean startYear = y == start.get(Calendar.YEAR);
        boolean endYear = y == end.get(Calendar.YEAR);
        boolean startMonth = startYear && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && m == end.get(Calendar.MONTH) + 1;
        int maxDay = current.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[][] ranges = {
                {start.get(Calendar.YEAR), end.get(Calendar.YEAR)},
                {startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12},
                {startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                        endMonth ? Math.min(maxDay, end.get(Calendar.DAY_OF_MONTH)) : maxDay},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = pickers[i];
            if (picker == null) {
                continue;
            }
            picker.setMinValue(0);
            picker.setMaxValue(ranges[i][1]);
            picker.setMinValue(ranges[i][0]);
            picker.setValue(field(i));
        }
    }

    /** The date the wheels show now. */
    public Date getDate() {
        return current.getTime();
    }

    @Override
    protected void onSubmit(View submit) {
        if (listener != null) {
            listener.onTimeSelect(current.getTime(), submit);
        }
    }
}
