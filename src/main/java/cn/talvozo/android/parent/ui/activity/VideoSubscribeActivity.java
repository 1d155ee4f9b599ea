/*
 * Lets the user pick a video subscription plan and a quantity, shows the total price, and routes
 * to payment. onCreate wires the plan list and the plus/minus counter to updatePrice, then
 * initPayList fetches the plans from the video service. On success it installs a PaymentAdapter
 * and preselects the first plan. updatePrice and onViewClicked both read the adapter's selection,
 * so they do nothing until the list has loaded. Back and pay both open a route and then finish
 * this activity.
 */
package cn.talvozo.android.parent.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Payment;
import cn.talvozo.android.parent.api.resp.PaymentResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.ui.UiHelper;
import cn.talvozo.android.parent.ui.adapter.PaymentAdapter;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.NumberAddSubView;

import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;

import java.text.DecimalFormat;
import java.util.Locale;

import retrofit2.Call;

public class VideoSubscribeActivity extends ToolbarBaseActivity {
    NoScrollListView lvPayment;
    TextView tvAmount;
    NumberAddSubView nbAddsubView;

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("订阅视频服务");
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_subscribe;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A row click marks the row as selected in the adapter. It then reprices with the
        // counter's current value, because the click supplies only the position.
        lvPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PaymentAdapter adapter =
                        (PaymentAdapter) UiHelper.getSafeAdatper(lvPayment);
                adapter.setSelected(position);
                updatePrice(nbAddsubView.getValue());
            }
        });

        // Both counter buttons pass the new value straight in, so the total follows each step.
        nbAddsubView.setOnButtonClickListenter(new NumberAddSubView.OnButtonClickListenter() {
            @Override
            public void onButtonAddClick(View view, int value) {
                updatePrice(value);
            }

            @Override
            public void onButtonSubClick(View view, int value) {
                updatePrice(value);
            }
        });

        initPayList();
    }

    @Override
    public void onBackPressed() {
        // Back opens the video route instead of returning to the previous screen, then finishes.
        Routers.open(getApplicationContext(), String.format(Locale.getDefault(),
                "mfdev://video"));
        finish();
    }

    /**
     * Multiplies the selected plan's price by the quantity and writes it with two decimals and the
     * currency suffix; a price of 12.5 and quantity 3 shows 37.50元. With no selection it shows a
     * prompt and leaves the old amount text in place.
     */
    private void updatePrice(int quantity) {
        PaymentAdapter adapter =
                (PaymentAdapter) UiHelper.getSafeAdatper(lvPayment);
        // the payment list may not be loaded yet
        if (adapter == null) {
            return;
        }
        Payment p = adapter.getSelected();
        if (p == null) {
            ToastUtils.showShortToast("请选择订阅类型");
            return;
        }

        float amount = p.getPrice() * quantity;
        DecimalFormat df = new DecimalFormat("0.00元");
        String szAmount = df.format(amount);
        tvAmount.setText(szAmount);
    }

    /**
     * Reads the account, token and device id from AppConfig. The request is asynchronous, so the
     * list has no adapter until onSuccess runs.
     */
    private void initPayList() {
        final String acct = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String device = AppConfig.getInstance().getDeviceId();

        ServiceFactory.getVideoService().payment(acct, token, device)
                .enqueue(new ApiCallback<PaymentResp>() {
                    @Override
                    public void onSuccess(PaymentResp resp) {
                        PaymentAdapter adapter =
                                new PaymentAdapter(resp.getItems());
                        lvPayment.setAdapter(adapter);
                        // An empty plan list leaves nothing selected and does not touch the amount
                        // text.
                        if (adapter.getCount() > 0) {
                            adapter.setSelected(0);
                            updatePrice(nbAddsubView.getValue());
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentResp> call, Throwable t) {
                        // Failures go to the shared handler, and the list stays without an
                        // adapter.
                        DefaultExceptionHandler.handle(getApplicationContext(), t);
                    }
                });
    }

    /**
     * Builds the payment route from the selected plan's id and the counter value, then finishes
     * this screen; plan id 7 with quantity 2 yields payid=7 and quantity=2. It returns silently if
     * the plans have not loaded, and prompts if no plan is selected.
     */
    public void onViewClicked() {
        PaymentAdapter adapter =
                (PaymentAdapter) UiHelper.getSafeAdatper(lvPayment);
        if (adapter == null) {
            return;
        }

        Payment p = adapter.getSelected();
        if (p == null) {
            ToastUtils.showShortToast("请选择订阅类型");
            return;
        }

        String dst = String.format(Locale.getDefault(), "mfdev://videopay?payid=%s&&quantity=%d",
                p.getId(), nbAddsubView.getValue());
        Routers.open(getApplicationContext(), dst);
        finish();
    }
}
