/*
 * Builds the "me" tab in code: a scrolling column with an account row and a container of child
 * rows. Each time the tab resumes with a logged-in account, it fills the rows from the children
 * cached on the controller, and for parent accounts it also requests the list from the server. On
 * success the cache is replaced and the rows are rebuilt. The view fields are set in onCreateView
 * and used in onResume and the request callback, which come after it.
 */
package cn.talvozo.android.parent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.talvozo.android.parent.activity.ChildDetailActivity;
import cn.talvozo.android.parent.activity.MeDetailActivity;
import cn.talvozo.android.parent.api.ApiDefines;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespChildren;
import cn.talvozo.android.parent.entity.Child;
import cn.talvozo.android.parent.utils.ToastUtils;

/**
 * The "me" tab of the older main screen: the account, which opens MeDetailActivity, and the
 * parent's children, each of which opens ChildDetailActivity.
 */
public class TabMe extends BaseFragment {

    private TextView tvAccount;
    private LinearLayout divChildren;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is already set here because onAttach runs before onCreateView.
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root);

        tvAccount = newRow(root);
        tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, MeDetailActivity.class));
            }
        });
        divChildren = new LinearLayout(activity);
        divChildren.setOrientation(LinearLayout.VERTICAL);
        root.addView(divChildren);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged out or without an account, the rows keep their last text. Otherwise the cached
        // children are drawn first so the list shows at once, then refreshed.
        if (controller.login && controller.account != null) {
            tvAccount.setText("我的资料：" + controller.account.getDisplayName());
            showChildren();
            // Only parent accounts fetch children; other accounts just see the cached list.
            if (controller.account.isParent()) {
                reqChildren();
            }
        }
    }

    private TextView newRow(LinearLayout parent) {
        TextView row = new TextView(activity);
        // 16dp turned into pixels for this screen, e.g. 32px at a density of 2.0, used on all four
        // sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        parent.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void showChildren() {
        // Clearing first keeps repeated calls, one per resume and one per response, from stacking
        // duplicate rows.
        divChildren.removeAllViews();
        for (final Child child : controller.getChildren()) {
            TextView row = newRow(divChildren);
            // The relation is appended in full-width brackets: nickname Lily with relation mother
            // gives Lily（mother）; a null or empty relation shows only the nickname.
            String relation = TextUtils.isEmpty(child.getRelation()) ? "" : "（" + child.getRelation() + "）";
            row.setText(child.getNickname() + relation);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // child is final and captured per row, so each row opens its own child's
                    // details.
                    Intent intent = new Intent(activity, ChildDetailActivity.class);
                    intent.putExtra("childId", child.getId());
                    intent.putExtra("relation", child.getRelation());
                    startActivity(intent);
                }
            });
        }
    }

    private void reqChildren() {
        // A GET to the account's own server url plus the children method, authenticated by the
        // token and device id held on the controller.
        ApiRequest<RespChildren> request = new ApiRequest.Builder<RespChildren>().get()
                .url(controller.account.getUrl() + ApiDefines.Method.Account.children)
                .addParams("accountId", controller.account.getId())
                .addParams("token", controller.token)
                .addParams("deviceId", controller.deviceId)
                .clazz(RespChildren.class)
                .handler(new ApiHandler<RespChildren>() {
                    @Override
                    protected void onError(int code, String error) {
                        // The controller, not the activity, is the toast context, so the message
                        // does not depend on this fragment still being attached.
                        ToastUtils.showShort(controller, error);
                    }

                    @Override
                    public void onResponse(RespChildren resp) {
                        // A null response or list leaves the cache untouched. Otherwise the shared
                        // list is refilled in place, so every holder of it sees the new children.
                        if (resp != null && resp.children != null) {
                            controller.getChildren().clear();
                            controller.getChildren().addAll(resp.children);
                            // The response can arrive after the fragment is detached; rows are
                            // rebuilt only while it is added, and the next resume draws from the
                            // updated cache anyway.
                            if (isAdded()) {
                                showChildren();
                            }
                        }
                    }
                }).build();
        // The request is only queued on the controller here; the result comes back in the handler
        // above.
        controller.addRequest(request);
    }
}
