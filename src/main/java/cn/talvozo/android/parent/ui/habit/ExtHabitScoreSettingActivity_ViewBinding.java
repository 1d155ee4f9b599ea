/*
 * Looks up the score-setting screen's views under a root view and stores them in the activity's
 * fields. It also routes clicks on two radio images, their two text labels and the date text to
 * the activity's handlers. The constructor lets the parent binding run before its own lookups.
 * unbind undoes this in reverse order: it nulls the activity fields, detaches the listeners, then
 * runs the parent unbind. A second unbind call throws.
 */
package cn.talvozo.android.parent.ui.habit;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

public class ExtHabitScoreSettingActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    /**
     * Kept so unbind can clear the activity's fields; setting it to null marks this binding as
     * already cleared.
     */
    private ExtHabitScoreSettingActivity target;

    /**
     * Clickable views are kept so unbind can detach their listeners; tvRadio1View and tvRadio2View
     * exist only for that, since the activity has no fields for those labels.
     */
    private View ivRadio1View;
    private View ivRadio2View;
    private View tvScoreInitDateSetView;
    private View tvRadio1View;
    private View tvRadio2View;

    public ExtHabitScoreSettingActivity_ViewBinding(ExtHabitScoreSettingActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public ExtHabitScoreSettingActivity_ViewBinding(final ExtHabitScoreSettingActivity target, View source) {
        // The parent binding runs first and handles the toolbar views shared with
        // ToolbarBaseActivity.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not of the given class;
        // the quoted text only names the field in that error.
        target.etInitScore = Utils.findRequiredViewAsType(source, R.id.et_init_score, "field 'etInitScore'", AppCompatEditText.class);
        target.etBestScore = Utils.findRequiredViewAsType(source, R.id.et_best_score, "field 'etBestScore'", AppCompatEditText.class);
        target.etBetterScoreMin = Utils.findRequiredViewAsType(source, R.id.et_better_score_min, "field 'etBetterScoreMin'", AppCompatEditText.class);
        target.etBetterScoreMax = Utils.findRequiredViewAsType(source, R.id.et_better_score_max, "field 'etBetterScoreMax'", AppCompatEditText.class);
        target.etGoodScoreMin = Utils.findRequiredViewAsType(source, R.id.et_good_score_min, "field 'etGoodScoreMin'", AppCompatEditText.class);
        target.etGoodScoreMax = Utils.findRequiredViewAsType(source, R.id.et_good_score_max, "field 'etGoodScoreMax'", AppCompatEditText.class);
        target.etBadScore = Utils.findRequiredViewAsType(source, R.id.et_bad_score, "field 'etBadScore'", AppCompatEditText.class);
        target.switchScoreInit = Utils.findRequiredViewAsType(source, R.id.switch_score_init, "field 'switchScoreInit'", SwitchView.class);
        // The view is fetched untyped and then cast, because the same view both fills ivRadio1 and
        // receives the onRadio1Click listener.
        view = Utils.findRequiredView(source, R.id.iv_radio_1, "field 'ivRadio1' and method 'onRadio1Click'");
        target.ivRadio1 = Utils.castView(view, R.id.iv_radio_1, "field 'ivRadio1'", AppCompatImageView.class);
        ivRadio1View = view;
        // DebouncingOnClickListener ignores a click that arrives before its reset has run, so a
        // quick double tap calls onRadio1Click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadio1Click();
            }
        });
        target.etInitScoreDelayDays = Utils.findRequiredViewAsType(source, R.id.et_init_score_delay_days, "field 'etInitScoreDelayDays'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.iv_radio_2, "field 'ivRadio2' and method 'onRadio2Click'");
        target.ivRadio2 = Utils.castView(view, R.id.iv_radio_2, "field 'ivRadio2'", AppCompatImageView.class);
        ivRadio2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadio2Click();
            }
        });
        target.lableScoreInitDateSet = Utils.findRequiredViewAsType(source, R.id.label_score_init_date_set, "field 'lableScoreInitDateSet'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_score_init_date_set, "field 'tvScoreInitDateSet' and method 'onSelectDate'");
        target.tvScoreInitDateSet = Utils.castView(view, R.id.tv_score_init_date_set, "field 'tvScoreInitDateSet'", AppCompatTextView.class);
        tvScoreInitDateSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDate();
            }
        });
        // The label and the image both call onRadio1Click, so tapping either the icon or its text
        // picks option 1; the label is bound for its click only and fills no field.
        view = Utils.findRequiredView(source, R.id.tv_radio_1, "method 'onRadio1Click'");
        tvRadio1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadio1Click();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_radio_2, "method 'onRadio2Click'");
        tvRadio2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRadio2Click();
            }
        });
    }

    @Override
    public void unbind() {
        // target is read into a local and then nulled before the fields are cleared, so a repeated
        // unbind hits the null check instead of clearing twice.
        ExtHabitScoreSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etInitScore = null;
        target.etBestScore = null;
        target.etBetterScoreMin = null;
        target.etBetterScoreMax = null;
        target.etGoodScoreMin = null;
        target.etGoodScoreMax = null;
        target.etBadScore = null;
        target.switchScoreInit = null;
        target.ivRadio1 = null;
        target.etInitScoreDelayDays = null;
        target.ivRadio2 = null;
        target.lableScoreInitDateSet = null;
        target.tvScoreInitDateSet = null;

        // Removing each listener drops the anonymous handlers, which hold the activity, from views
        // that may outlive it.
        ivRadio1View.setOnClickListener(null);
        ivRadio1View = null;
        ivRadio2View.setOnClickListener(null);
        ivRadio2View = null;
        tvScoreInitDateSetView.setOnClickListener(null);
        tvScoreInitDateSetView = null;
        tvRadio1View.setOnClickListener(null);
        tvRadio1View = null;
        tvRadio2View.setOnClickListener(null);
        tvRadio2View = null;

        // The parent unbind runs last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
