/*
 * Form for a new school payment record with a name, deadline, amount, remark and receiver count.
 * The publish menu item checks name, deadline, amount and remark in that order. It shows a toast
 * and stops at the first empty one; otherwise it passes all four to ISchoolPayNewOperate.publish
 * on the host. The deadline comes from a TimePickerView that fills both the visible text and
 * endDateStr. Choosing receivers is handed to the host through onChoose, and the host reports the
 * count back through setReceiver. The host must implement ISchoolPayNewOperate, or onAttach throws
 * ClassCastException.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.interfaces.ISchoolPayNewOperate;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.utils.ActivityUtils;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SchoolPayNewFragment extends ToolbarBaseFragment {

    public static final String TAG = SchoolPayNewFragment.class.getSimpleName();

    public static SchoolPayNewFragment newInstance() {
        return new SchoolPayNewFragment();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_teacher_edu_pay_new;
    }

    @Override
    protected void beforeLoadData() {

    }

    @Override
    protected void loadData() {

    }

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_end)
    TextView etEnd;
    @BindView(R.id.et_count)
    TextView etCount;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_remark)
    EditText etRemark;

    ISchoolPayNewOperate iOperate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        iOperate = (ISchoolPayNewOperate) context;
    }

    @Override
    public void onDetach() {
        iOperate = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a fragment with no activity and against finishing an activity
                // that is already finishing.
                if (getActivity() == null) {
                    return;
                }
                if (getActivity().isFinishing()) {
                    return;
                }
                getActivity().finish();
            }
        });
        toolbar.setTitle("新建交费记录");
        toolbar.inflateMenu(R.menu.menu_homework_publish);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() != R.id.menu_publish) {
                    return false;
                }

                // Each empty field returns false, so the click is not consumed; the amount is only
                // checked for being non-empty, not parsed.
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast("输入交费名称");
                    return false;
                }

                if (TextUtils.isEmpty(endDateStr)) {
                    ToastUtils.showShortToast("请选择截止时间");
                    return false;
                }

                String money = etMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showShortToast("输入交费金额");
                    return false;
                }

                String remark = etRemark.getText().toString().trim();
                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.showShortToast("输入交费说明");
                    return false;
                }

                // With no host attached the values are dropped, but true is still returned.
                if (iOperate != null) {
                    iOperate.publish(name, endDateStr, money, remark);
                }

                return true;
            }
        });
    }

    /**
     * Stays null until a time is picked, so the deadline check in the publish handler fails until
     * then.
     */
    private String endDateStr;

    @OnClick(R.id.div_choose_date)
    public void onDivEnd() {
        // Hides the soft keyboard of the top activity before the picker dialog is built and shown.
        KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity());
        TimePickerView pvTime = new TimePickerView.Builder(ActivityUtils.getTopActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int y = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so one is added to get the calendar month number.
                int m = calendar.get(Calendar.MONTH) + 1;
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                int h = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                // Display form, zero-padded and slash-separated with minutes, formatted with the
                // device's default locale.
                String s = String.format("%04d/%02d/%02d %02d:%02d", y, m, d, h, min);
                etEnd.setText(s);

                // Value sent to the host uses Locale.US so digits stay ASCII on any device;
                // seconds are always written as 00.
                endDateStr = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", y, m, d, h, min);
            }
        })
                .setLabel("年", "月", "日", "时", "分", null)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)
                .setOutSideCancelable(false)
                .setTitleText("请选择截止时间")
                .setCancelText("取消")
                .setSubmitText("确定")
                .build();
        pvTime.show();
    }

    @OnClick(R.id.div_count)
    public void onClickReceiver() {
        if (iOperate != null) {
            iOperate.onChoose();
        }
    }

    public void setReceiver(int count) {
        // Shows the count followed by the unit "人"; for example, 3 becomes "3人".
        etCount.setText(String.format(Locale.getDefault(), "%d人", count));
    }
}
