/*
 * Binds the new-homework screen's views onto the activity's fields and wires two click handlers,
 * then undoes all of it in unbind. The constructor looks up each view by id under the source view,
 * casts it to the field's type and stores it on the activity. The two clickable views are also
 * kept in fields of this class, so that unbind can remove their listeners. unbind works once,
 * after construction; a second call throws. It clears this screen's bindings before passing on to
 * the toolbar base binding.
 */
package cn.talvozo.android.parent.ui.activity;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;
import cn.talvozo.android.parent.widget.NoScrollGridView;
import cn.talvozo.android.parent.widget.NoScrollListView;
import cn.talvozo.android.parent.widget.RatioFrameLayout;
import cn.talvozo.android.parent.widget.voice.CommonSoundItemView;

public class HomeworkNewActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    /**
     * Held until unbind; unbind sets it back to null to mark the bindings as cleared.
     */
    private HomeworkNewActivity target;

    private View view2131296446;

    private View view2131296480;

    public HomeworkNewActivity_ViewBinding(HomeworkNewActivity target) {
        // The window's decor view is used as the root, so ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public HomeworkNewActivity_ViewBinding(final HomeworkNewActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.tvLimitDatetime = Utils.findRequiredViewAsType(source, R.id.tv_limit_datetime, "field 'tvLimitDatetime'", AppCompatTextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.btnVoice = Utils.findRequiredViewAsType(source, R.id.btn_voice, "field 'btnVoice'", CommonSoundItemView.class);
        target.gvPics = Utils.findRequiredViewAsType(source, R.id.gv_pics, "field 'gvPics'", NoScrollGridView.class);
        // This view is both a field and a click target, so it is fetched once as a plain View and
        // then cast. The description names both, so a missing-view error says what needed it.
        view = Utils.findRequiredView(source, R.id.btn_check_all, "field 'btnCheckAll' and method 'onBtnCheckAll'");
        target.btnCheckAll = Utils.castView(view, R.id.btn_check_all, "field 'btnCheckAll'", AppCompatTextView.class);
        // Kept so that unbind can detach the listener set on the next line.
        view2131296446 = view;
        // The debouncing listener collapses a rapid double tap into a single onBtnCheckAll call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnCheckAll();
            }
        });
        target.lvClasses = Utils.findRequiredViewAsType(source, R.id.lv_classes, "field 'lvClasses'", NoScrollListView.class);
        target.btnRecordVideo = Utils.findRequiredViewAsType(source, R.id.btn_record_video, "field 'btnRecordVideo'", AppCompatButton.class);
        target.divVideo = Utils.findRequiredViewAsType(source, R.id.div_video, "field 'divVideo'", RatioFrameLayout.class);
        target.ivVideoThumb = Utils.findRequiredViewAsType(source, R.id.iv_video_thumb, "field 'ivVideoThumb'", AppCompatImageView.class);
        target.btnVideoPreview = Utils.findRequiredViewAsType(source, R.id.btn_video_preview, "field 'btnVideoPreview'", ImageButton.class);
        target.btnVideoDelete = Utils.findRequiredViewAsType(source, R.id.btn_video_delete, "field 'btnVideoDelete'", ImageButton.class);
        // Only a click handler is bound for this id; the activity gets no field for it.
        view = Utils.findRequiredView(source, R.id.btn_limite_datetime, "method 'onBtnLimitDatetime'");
        view2131296480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnLimitDatetime();
            }
        });
    }

    @Override
    public void unbind() {
        HomeworkNewActivity target = this.target;
        // A second unbind throws instead of silently clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLimitDatetime = null;
        target.etContent = null;
        target.btnVoice = null;
        target.gvPics = null;
        target.btnCheckAll = null;
        target.lvClasses = null;
        target.btnRecordVideo = null;
        target.divVideo = null;
        target.ivVideoThumb = null;
        target.btnVideoPreview = null;
        target.btnVideoDelete = null;

        // Listeners are removed before the references are dropped, so no further click reaches the
        // released activity.
        view2131296446.setOnClickListener(null);
        view2131296446 = null;
        view2131296480.setOnClickListener(null);
        view2131296480 = null;

        // The toolbar base binding is released last, after this screen's own fields.
        super.unbind();
    }
}
