/*
 * A tab bar whose children must all be NavItem views. It listens to their clicks, keeps at most
 * one selected, and reports the selected item's id to a listener. The check and the listener
 * wiring run once the XML children are inflated, and setTabItemSeleted() selects a tab in code by
 * replaying a click through the same path.
 */
package cn.talvozo.android.parent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NavBanner extends LinearLayout implements View.OnClickListener {
    public interface TabItemSelectChanged {
        void onTabItemSelectChanged(int tabId);
    }

    private NavItem tabCurrent;
    private TabItemSelectChanged tabItemSelectChanged;

    public NavBanner(Context context) {
        this(context, null);
    }

    public NavBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init(){
        boolean exitsNoneNavItem = false;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Any child that is not a NavItem fails inflation, since onClick casts every clicked
            // child to NavItem.
            if (!(getChildAt(i) instanceof NavItem)) {
                exitsNoneNavItem = true;
                break;
            }
        }
        if (exitsNoneNavItem) {
            throw new ExceptionInInitializerError("只能包含NavItem视图");
        }
        for (int i = 0; i < childCount; ++i) {
            View childAt = getChildAt(i);
            childAt.setOnClickListener(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    public void onClick(View v) {
        NavItem targetTabItem = (NavItem) v;

        // Tabs are compared by id, so each NavItem needs its own id. A repeat click on the current
        // tab does nothing and fires no callback.
        if (tabCurrent != null && tabCurrent.getId() == targetTabItem.getId()){
            return;
        }

        if (tabCurrent != null && tabCurrent.isSelected()) {
            tabCurrent.setSelected(false);
        }

        targetTabItem.setSelected(true);
        tabCurrent = targetTabItem;

        //回调
        if (tabItemSelectChanged != null) {
            tabItemSelectChanged.onTabItemSelectChanged(targetTabItem.getId());
        }
    }

    public boolean setTabItemSeleted(int tab){
        // The id must name a view inside this layout, because the result of findViewById is used
        // directly. The return value is performClick's, which is true when a click listener ran.
        return findViewById(tab).performClick();
    }

    public void setTabItemSelectChangedListener(TabItemSelectChanged listener){
        tabItemSelectChanged = listener;
    }
}
