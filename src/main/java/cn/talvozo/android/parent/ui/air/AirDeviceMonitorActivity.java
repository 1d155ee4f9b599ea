/*
 * Shows the readings of one air device, chosen by the serial extra, as a two-column grid plus one
 * enlarged reading. initToolbar reads the serial, and onCreate sets up the grid and posts
 * loadData. The detail response sets the status icon and class line, puts the first reading in the
 * large view and fills the grid. Tapping a grid cell moves that reading into the large view. Both
 * the row binder and initLargeView recolor view backgrounds from the reading's color string.
 */
package cn.talvozo.android.parent.ui.air;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;

import butterknife.BindDimen;
import butterknife.BindView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.AirDeviceDetailResp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity;
import cn.talvozo.android.parent.widget.decorate.GridSpacingItemDecoration;

import com.blankj.utilcode.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import retrofit2.Call;

public class AirDeviceMonitorActivity extends ToolbarBaseActivity {

    @BindView(R.id.iv_status)
    AppCompatImageView ivStatus;

    @BindView(R.id.tv_class)
    AppCompatTextView tvClass;

    @BindView(R.id.div_2)
    View div2;

    @BindView(R.id.tv_l_name)
    AppCompatTextView tvLname;

    @BindView(R.id.tv_l_value)
    AppCompatTextView tvLvalue;

    @BindView(R.id.tv_l_unit)
    AppCompatTextView tvLunit;

    @BindView(R.id.tv_l_desc)
    AppCompatTextView tvLdesc;

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Spacing between grid cells in pixels, taken from padding_large.
     */
    @BindDimen(R.dimen.padding_large)
    int padding;

    /**
     * Serial taken from the launching intent and sent with each detail request.
     */
    private String serial;
    /**
     * Data from the latest successful detail response.
     */
    private AirDeviceDetailResp.Data mData;

    private final BaseQuickAdapter<AirDeviceDetailResp.Field, BaseViewHolder> adapter =
            new BaseQuickAdapter<AirDeviceDetailResp.Field, BaseViewHolder>(R.layout.simple_air_device_field_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, AirDeviceDetailResp.Field item) {
                    // Builds the text as name, a full-width colon, the value, then the unit; only
                    // the unit is shrunk and bolded.
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(item.name).append("：").append(item.value);
                    // start is where the unit begins: name PM2.5 (5 chars), colon (1) and value 35
                    // (2) give start 8.
                    int start = sb.length();
                    sb.append(item.unit);
                    // 0.618 draws the unit at about 62% of the value's text size.
                    sb.setSpan(new RelativeSizeSpan(0.618f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new StyleSpan(Typeface.BOLD), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.setImageResource(R.id.iv_flag, item.flagRes())
                            .setText(R.id.tv_value, sb)
                            .setText(R.id.tv_label, item.label);
                    //修改标签背景的颜色
                    Drawable drawable = helper.getView(R.id.tv_label).getBackground();
                    // The label background is recolored if it is one of the three drawable types;
                    // any other type keeps its color. Color.parseColor throws
                    // IllegalArgumentException on a string it cannot parse.
                    if( drawable instanceof ShapeDrawable){
                        ((ShapeDrawable)drawable).getPaint().setColor(Color.parseColor(item.color));
                    }else if( drawable instanceof GradientDrawable){
                        ((GradientDrawable)drawable).setColor(Color.parseColor(item.color));
                    }else if( drawable instanceof ColorDrawable){
                        ((ColorDrawable)drawable).setColor(Color.parseColor(item.color));
                    }
                    //修改V_LINE的颜色
                    drawable = helper.getView(R.id.v_line).getBackground();
                    // The vertical line gets the same color as the label.
                    if( drawable instanceof ShapeDrawable){
                        ((ShapeDrawable)drawable).getPaint().setColor(Color.parseColor(item.color));
                    }else if( drawable instanceof GradientDrawable){
                        ((GradientDrawable)drawable).setColor(Color.parseColor(item.color));
                    }else if( drawable instanceof ColorDrawable){
                        ((ColorDrawable)drawable).setColor(Color.parseColor(item.color));
                    }
                }
            };

    /**
     * After the base toolbar setup, the activity finishes when started without a serial extra;
     * otherwise serial is stored for loadData.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setTitle("环境监控");
        //读取配置
        if(!getIntent().hasExtra("serial")) {
            //退出
            finish();
        }else{
            serial = getIntent().getStringExtra("serial");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two columns; the spacing decoration below is given the same span count of 2 and the
        // bound padding.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(layoutManager);
        rv.setNestedScrollingEnabled(false);
        rv.addItemDecoration(new GridSpacingItemDecoration(2, padding, false));
        //初始化适配器
        adapter.bindToRecyclerView(rv);
        adapter.setEmptyView(R.layout.empty, rv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AirDeviceDetailResp.Field item = AirDeviceMonitorActivity.this.adapter.getItem(position);
                if(item == null) return;

                // A tapped reading replaces what the large view shows; the grid stays as it is.
                initLargeView(item);
            }
        });
        //读取数据
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posted so the request starts after onCreate returns.
                loadData();
            }
        });
    }

    /**
     * Fetches the detail for serial with the stored account id, token and device id, all in one
     * unpaged request.
     */
    private void loadData() {
        //显示等待对话框
        showLoading();
        //读取数据
        final String accountId = AppConfig.getInstance().getAccountId();
        final String token = AppConfig.getInstance().getToken();
        final String deviceId = AppConfig.getInstance().getDeviceId();
        Call<AirDeviceDetailResp> call = ServiceFactory.getService()
                .ysy_air_device_detail(accountId, token, deviceId, serial);
        call.enqueue(new ApiCallback<AirDeviceDetailResp>() {
            @Override
            public void onSuccess(AirDeviceDetailResp response) {
                hideLoading();
                mData = response.data;
                // Status 1 selects the check icon and the online text; any other value selects the
                // not-check icon and the offline text.
                ivStatus.setImageResource(mData.status==1?R.mipmap.ic_check_yes_blue:R.mipmap.ic_check_not_blue);
                tvClass.setText(mData.className + '(' + (mData.status==1?"设备在线":"设备离线") + ')');
                // The first reading fills the large view only when values is non-empty; otherwise
                // the large view keeps its earlier content.
                if(mData.values != null && !mData.values.isEmpty()) {
                    initLargeView(mData.values.get(0));
                }
                // A null values list becomes an empty list, so the empty layout appears.
                adapter.replaceData(mData.values != null ? mData.values : new ArrayList<AirDeviceDetailResp.Field>());
            }

            @Override
            public void onFailure(Call<AirDeviceDetailResp> call, Throwable t) {
                hideLoading();
                DefaultExceptionHandler.handle(Utils.getContext(), t);
            }
        });
    }

    /**
     * Copies one reading's name, value, unit and label into the large view and applies its color
     * to both the description text and div2's background.
     */
    private void initLargeView(AirDeviceDetailResp.Field item){
        tvLname.setText(item.name);
        tvLvalue.setText(item.value);
        tvLunit.setText(item.unit);
        tvLdesc.setText(item.label);
        tvLdesc.setTextColor(Color.parseColor(item.color));
        //修改大图的颜色
        Drawable drawable = div2.getBackground();
        // Same three-type recoloring as the grid rows; other drawable types are left unchanged.
        if( drawable instanceof ShapeDrawable){
            ((ShapeDrawable)drawable).getPaint().setColor(Color.parseColor(item.color));
        }else if( drawable instanceof GradientDrawable){
            ((GradientDrawable)drawable).setColor(Color.parseColor(item.color));
        }else if( drawable instanceof ColorDrawable){
            ((ColorDrawable)drawable).setColor(Color.parseColor(item.color));
        }
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_air_device_monitor;
    }
}
