/*
 * Lets a parent pick a video service plan and a count, shows the total price, and moves on to
 * choosing a payment method. onCreate wires up the plan list, the count field and the buttons,
 * then fetches the plans. The response fills the shared payments list, selects the first plan and
 * recalculates. Each change of plan or count ends in calculate, which reads the selected plan and
 * the count field.
 */
package cn.talvozo.android.parent.module.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.adapter.PaymentAdapter;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespPayment;
import cn.talvozo.android.parent.module.schoolOnline.PaymentWayActivity;
import cn.talvozo.android.parent.module.subscribe.bean.Payment;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class SubScribeActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCount;
    private ImageButton btnSubtraction;
    private TextView tvAmount;

    /**
     * The adapter's backing list; it is refilled in place on response, so the adapter shows the
     * new items after notifyDataSetChanged.
     */
    private List<Payment> payments;
    private PaymentAdapter paymentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        NoScrollListView lvPayment = $(R.id.lv_payment);
        payments = new ArrayList<>();
        paymentAdapter = new PaymentAdapter(this, R.layout.simple_payment_list_item_1, payments);
        lvPayment.setAdapter(paymentAdapter);
        lvPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped plan and reprices at once, since the count has not changed and
                // the text watcher will not fire.
                paymentAdapter.setSelected(position);
                calculate();
            }
        });

        btnSubtraction = $(R.id.btn_subtraction);
        etCount = $(R.id.et_count);
        tvAmount = $(R.id.tv_amount);
        ImageButton btnAdd = $(R.id.btn_add);
        Button btnNextStep = $(R.id.btn_next);
        // Set before the watcher is added, so this initial value does not run the listener, and
        // the total stays blank until plans arrive.
        etCount.setText("1");

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = getCount();
                // Minus is enabled only while the count is above zero, so the button cannot push
                // the count below zero.
                btnSubtraction.setEnabled(count > 0);
                calculate();
            }
        });
        btnSubtraction.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);

        reqPayment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_subtraction:
                int count = getCount();
                // Guards the same limit as the disabled button, for a count of zero typed by hand.
                if (count > 0) {
                    etCount.setText(String.valueOf(--count));
                    calculate();
                }
                break;
            case R.id.btn_add:
                count = getCount();
                etCount.setText(String.valueOf(++count));
                calculate();
                break;
            case R.id.btn_next:
                // Null until the plan list has loaded and an item is selected; in that case the
                // user is warned with a toast and stays on this screen.
                Payment payment = paymentAdapter.getSelected();
                if (payment == null) {
                    ToastUtils.showShort(controller, "请选择视频服务类别");
                    break;
                }
                Intent intent = new Intent(this, PaymentWayActivity.class);
                intent.putExtra("key_pay_id", payment.id);
                startActivity(intent);
                break;
        }
    }

    private void reqPayment() {
        ApiRequest<RespPayment> request = new ApiRequest.Builder<RespPayment>()
                .get()
                .url("https://api.schoolcam.example/v1/video/payment")
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespPayment.class)
                .handler(new ApiHandler<RespPayment>() {
                    @Override
                    protected void onError(int statusCode, String msg) {
                        ToastUtils.showShort(controller, msg);
                    }

                    @Override
                    public void onResponse(RespPayment response) {
                        // An empty or missing item list leaves the current plans and selection as
                        // they were.
                        if (response != null && response.items != null && !response.items.isEmpty()) {
                            payments.clear();
                            payments.addAll(response.items);
                            // Preselects the first plan, so a total shows and Next works without a
                            // tap.
                            paymentAdapter.setSelected(0);
                            paymentAdapter.notifyDataSetChanged();
                            calculate();
                        }
                    }
                }).build();
        // Queues the request on the controller; the handler callbacks update the list and the
        // total when the reply arrives.
        controller.addRequest(request);
    }

    private int getCount() {
        String szCount = etCount.getText().toString().trim();
        // Empty text counts as zero; otherwise the trimmed text is parsed as a decimal int.
        return TextUtils.isEmpty(szCount) ? 0 : Integer.parseInt(szCount);
    }

    private void calculate() {
        Payment payment = paymentAdapter.getSelected();
        // Shows nothing while no plan is selected, for example before the request returns.
        if (payment != null) {
            int count = getCount();
            // Example: a price of 12.5 with a count of 3 gives 37.5, which the formatter_amount
            // string resource then formats.
            float amount = payment.price * count;
            tvAmount.setText(String.format(getString(R.string.formatter_amount), amount));
        }
    }
}
