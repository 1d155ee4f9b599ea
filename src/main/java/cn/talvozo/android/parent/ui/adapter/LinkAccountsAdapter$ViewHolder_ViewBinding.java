/*
 * Wires a LinkAccountsAdapter.ViewHolder to its row. It finds the content area, avatar, name,
 * school and delete button by id, and routes clicks on the content area and the delete button to
 * the holder's onBtnContent and onBtnDelete. The two clickable views are kept in fields so that
 * unbind can detach their listeners as well as clear the holder's fields.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LinkAccountsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LinkAccountsAdapter.ViewHolder target;

    /**
     * Holds the content view only so unbind can remove its click listener.
     */
    private View view2131296597;

    /**
     * Holds the delete button for the same reason.
     */
    private View view2131296455;

    public LinkAccountsAdapter$ViewHolder_ViewBinding(final LinkAccountsAdapter.ViewHolder target,
                                                      View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onBtnContent'");
        target.content = view;
        view2131296597 = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnContent(clickedView);
            }
        });
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onBtnDelete'");
        // The view found once serves both as the click source and, cast to Button, as the holder
        // field.
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        view2131296455 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBtnDelete(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LinkAccountsAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.content = null;
        target.ivAvatar = null;
        target.tvName = null;
        target.tvSchool = null;
        target.btnDelete = null;

        // Listeners are removed before the references are dropped, so the row views stop calling
        // into the unbound holder.
        view2131296597.setOnClickListener(null);
        view2131296597 = null;
        view2131296455.setOnClickListener(null);
        view2131296455 = null;
    }
}
