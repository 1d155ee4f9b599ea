/*
 * Connects ExtHabitStudentDetailActivity to its layout. The constructor looks up each required
 * view under the given root and stores it in the activity's fields. It also attaches debouncing
 * click listeners that call the detail handler and the two score-edit handlers. The button views
 * are kept so unbind can detach their listeners and null every field before the base binding
 * releases its own. A second unbind fails with IllegalStateException.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExtHabitStudentDetailActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {

    private ExtHabitStudentDetailActivity target;

    private View btnDetailView;
    private View btnScoreIncrView;
    private View btnScoreDescView;

    public ExtHabitStudentDetailActivity_ViewBinding(ExtHabitStudentDetailActivity activity) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // window.
        this(activity, activity.getWindow().getDecorView());
    }

    public ExtHabitStudentDetailActivity_ViewBinding(final ExtHabitStudentDetailActivity target, View view) {
        super(target, view);
        this.target = target;
        // findRequiredViewAsType fails when an id is missing or has another type, and the quoted
        // name appears in that error.
        target.ivAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvNameCls = Utils.findRequiredViewAsType(view, R.id.tv_name_cls, "field 'tvNameCls'", AppCompatTextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(view, R.id.tv_info, "field 'tvInfo'", AppCompatTextView.class);
        target.radarChart = Utils.findRequiredViewAsType(view, R.id.radarchart, "field 'radarChart'", RadarChart.class);
        target.lineChart = Utils.findRequiredViewAsType(view, R.id.linechart, "field 'lineChart'", LineChart.class);
        View view2;
        view2 = Utils.findRequiredView(view, R.id.btn_detail, "method 'onBtnDetail'");
        btnDetailView = view2;
        // The debouncing listener drops taps arriving in quick succession after the first, so one
        // tap starts the screen once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDetail();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.btn_score_incr, "method 'onBtnScoreIncr'");
        btnScoreIncrView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnScoreIncr();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.btn_score_desc, "method 'onBtnScoreDesc'");
        btnScoreDescView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnScoreDesc();
            }
        });
    }

    @Override
    public void unbind() {
        ExtHabitStudentDetailActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivAvatar = null;
        target.tvNameCls = null;
        target.tvInfo = null;
        target.radarChart = null;
        target.lineChart = null;
        btnDetailView.setOnClickListener(null);
        btnDetailView = null;
        btnScoreIncrView.setOnClickListener(null);
        btnScoreIncrView = null;
        btnScoreDescView.setOnClickListener(null);
        btnScoreDescView = null;
        // Called last, so the base binding releases its views after this class has cleared its
        // own.
        super.unbind();
    }
}
