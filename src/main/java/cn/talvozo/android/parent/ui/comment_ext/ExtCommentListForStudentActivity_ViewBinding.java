/*
 * Binds the student comment screen's avatar, two text views and list onto the activity's fields,
 * and nulls them on unbind. When no source view is given, the decor view is the root. Each lookup
 * is required, so a missing id or a wrong view type fails during binding, and a second unbind
 * throws because target is already null.
 */
package cn.talvozo.android.parent.ui.comment_ext;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.ui.ToolbarBaseActivity_ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public class ExtCommentListForStudentActivity_ViewBinding extends ToolbarBaseActivity_ViewBinding {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private ExtCommentListForStudentActivity target;

    public ExtCommentListForStudentActivity_ViewBinding(ExtCommentListForStudentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ExtCommentListForStudentActivity_ViewBinding(ExtCommentListForStudentActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", AppCompatTextView.class);
        target.tvCommentCnt = Utils.findRequiredViewAsType(source, R.id.tv_comment_cnt, "field 'tvCommentCnt'", AppCompatTextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExtCommentListForStudentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvInfo = null;
        target.tvCommentCnt = null;
        target.rv = null;

        // The base binding clears its own fields after this class's fields.
        super.unbind();
    }
}
