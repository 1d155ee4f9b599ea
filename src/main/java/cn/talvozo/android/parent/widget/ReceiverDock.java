/*
 * Holds removable name chips for chosen contacts and groups. Each chip is a TextView tagged with a
 * DockerItem that records its contact and its group id. updateItemsByGroupId and updateGroup first
 * drop every chip with that group id and then append the new chips at the end. Releasing a tap
 * over a chip removes it and passes its DockerItem to the registered listener.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.ContactItem;
import cn.talvozo.android.parent.bean.DockerItem;

import java.util.List;

public class ReceiverDock extends LinearLayoutCompat {
    /**
     * Notified about chips removed by touch. Chips removed by the update methods are not reported.
     */
    private DockItemRemovedListener listener;

    /**
     * Replaces the group's chips, and an empty list simply clears them. For example, two contacts
     * under group g first remove all of g's old chips, then append two chips tagged with g, each
     * with the light background.
     */
    public void updateItemsByGroupId(String groupId, List<ContactItem> items) {
        removeAllByGroupId(groupId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int color = ContextCompat.getColor(getContext(), R.color.black);
        for (ContactItem item : items) {
            TextView tvName = new TextView(getContext());
            tvName.setLayoutParams(layoutParams);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvName.setTextColor(color);
            tvName.setBackgroundResource(R.drawable.bk_button_small_light);
            tvName.setText(item.getName());
            // The group lookups and the removal listener both find this chip's data through this
            // tag.
            tvName.setTag(new DockerItem(item, groupId));
            // Chips take their drawable state from the dock, so they look pressed whenever the
            // dock is pressed.
            tvName.setDuplicateParentStateEnabled(true);
            addView(tvName);
        }
    }

    /**
     * Returns the first child, in child order, whose DockerItem group equals groupId, or null if
     * none does. Untagged children are skipped.
     */
    private View hasViewByGroupId(String groupId) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getTag() != null && child.getTag() instanceof DockerItem) {
                DockerItem tag = (DockerItem) child.getTag();
                if (tag.getGroup().equals(groupId)) {
                    return child;
                }
            }
        }
        return null;
    }

    private void removeAllByGroupId(String groupId) {
        // Rescans from the start after every removal, so n matching chips cost n + 1 scans.
        // Rescanning avoids walking child indices that shift as children are removed.
        while (true) {
            View view = hasViewByGroupId(groupId);
            if (view != null) {
                removeView(view);
            } else {
                break;
            }
        }
    }

    /**
     * A checked group becomes one chip with the plain background, tagged with the group's own id
     * as its group. Because of that shared id, updateItemsByGroupId for the same id also removes
     * this chip, and this call removes that group's contact chips.
     */
    public void updateGroup(ContactItem group, boolean checked) {
        removeAllByGroupId(group.getId());
        if (checked) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int color = ContextCompat.getColor(getContext(), R.color.black);
            TextView tvName = new TextView(getContext());
            tvName.setLayoutParams(layoutParams);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvName.setTextColor(color);
            tvName.setBackgroundResource(R.drawable.bk_button_small);
            tvName.setText(group.getName());
            tvName.setTag(new DockerItem(group, group.getId()));
            tvName.setDuplicateParentStateEnabled(true);
            addView(tvName);
        } else {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child != null && child.getTag() != null && child.getTag() instanceof DockerItem) {
                    DockerItem tag = (DockerItem) child.getTag();
                    if (tag.getGroup().equals(group.getId())) {
                        removeView(child);
                        break;
                    }
                }
            }
        }
    }

    public void setListener(DockItemRemovedListener listener) {
        this.listener = listener;
    }

    public ReceiverDock(Context context) {
        super(context);
    }

    public ReceiverDock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiverDock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is handled. The first child whose hit rectangle contains the point is
        // removed even when no listener is set, and the listener receives the DockerItem only if
        // the chip carries one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int count = getChildCount();

            for (int position = 0; position < count; position++) {
                View child = getChildAt(position);
                Rect frame = new Rect();
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    removeView(child);
                    if (listener != null) {
                        if (child.getTag() != null && child.getTag() instanceof DockerItem) {
                            DockerItem tag = (DockerItem) child.getTag();
                            listener.onDockItemRemoved(tag);
                        }
                    }
                    break;
                }
            }
        }
        // The event then goes to the default handling, whose return value decides whether the dock
        // keeps receiving the gesture.
        return super.onTouchEvent(event);
    }

    public interface DockItemRemovedListener {
        void onDockItemRemoved(DockerItem item);
    }
}
