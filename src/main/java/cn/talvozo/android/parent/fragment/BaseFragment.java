/*
 * Gives the older tab fragments the host activity, the config and controller singletons, and a
 * typed view lookup.
 */
package cn.talvozo.android.parent.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.utils.BaseUtil;

/**
 * Base of the older main-screen tabs: the host activity, the stored settings and the v1 state.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Null until onAttach; subclasses may use it from onCreateView on, since attach comes first.
     */
    protected FragmentActivity activity;
    protected AppConfig config = AppConfig.getInstance();
    protected AppController controller = AppController.getController();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Finds viewId under view and hands it back as whatever type the call site assigns it to.
     */
    protected <T> T $(View view, int viewId) {
        return BaseUtil.cast(view.findViewById(viewId));
    }
}
