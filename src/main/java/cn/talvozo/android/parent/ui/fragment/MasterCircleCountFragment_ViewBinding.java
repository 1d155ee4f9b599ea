/*
 * Connects MasterCircleCountFragment to its layout by assigning the three count text views and the
 * three lists, and it loads the gray divider drawable. It routes clicks on the three segment views
 * to the fragment's single onClick. It keeps the segment views itself so that unbind can remove
 * their listeners, and unbind then clears every view reference it set on the fragment.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

public class MasterCircleCountFragment_ViewBinding implements Unbinder {
    private MasterCircleCountFragment target;

    /**
     * Held here, not on the fragment, so unbind can detach their click listeners.
     */
    private View segCntTotalView;
    private View segCntTeacherView;
    private View segCntParentsView;

    @UiThread
    public MasterCircleCountFragment_ViewBinding(MasterCircleCountFragment target, View source) {
        this.target = target;

        target.tvCntTotal = Utils.findRequiredViewAsType(source, R.id.tv_cnt_total, "field 'tvCntTotal'", TextView.class);
        target.tvCntTeacher = Utils.findRequiredViewAsType(source, R.id.tv_cnt_teacher, "field 'tvCntTeacher'", TextView.class);
        target.tvCntParents = Utils.findRequiredViewAsType(source, R.id.tv_cnt_parents, "field 'tvCntParents'", TextView.class);

        target.rvTotal = Utils.findRequiredViewAsType(source, R.id.rv_total, "field 'rvTotal'", RecyclerView.class);
        target.rvTeacher = Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'rvTeacher'", RecyclerView.class);
        target.rvParents = Utils.findRequiredViewAsType(source, R.id.rv_parents, "field 'rvParents'", RecyclerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.seg_cnt_total, "method 'onClick'");
        segCntTotalView = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables them
        // after the first one, so a rapid double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three segments call the same method, and the clicked view's id decides which
                // list is shown.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.seg_cnt_teacher, "method 'onClick'");
        segCntTeacherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.seg_cnt_parents, "method 'onClick'");
        segCntParentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        Context context = source.getContext();
        // The divider is loaded with the view's context, so resources resolve against that
        // context's theme.
        target.drawableLineGray = ContextCompat.getDrawable(context, R.drawable.divider_line_gray);
    }

    @Override
    public void unbind() {
        MasterCircleCountFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCntTotal = null;
        target.tvCntTeacher = null;
        target.tvCntParents = null;

        target.rvTotal = null;
        target.rvTeacher = null;
        target.rvParents = null;

        // Listeners are removed before the references are dropped, so the segment views no longer
        // hold the fragment through their listeners.
        segCntTotalView.setOnClickListener(null);
        segCntTotalView = null;
        segCntTeacherView.setOnClickListener(null);
        segCntTeacherView = null;
        segCntParentsView.setOnClickListener(null);
        segCntParentsView = null;
    }
}
