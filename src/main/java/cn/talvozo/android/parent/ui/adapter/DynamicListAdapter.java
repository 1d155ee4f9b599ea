/*
 * Feeds a list of news entries in which each row is a swipe layout with a content area and a
 * delete button. getView reuses rows through a holder kept in the row's tag and writes the current
 * position into the tags of both buttons. The holder's click methods read that tag back to find
 * the entry. Tapping the content opens the entry's url through the browser route. Deleting asks
 * for confirmation, calls the server, and on success removes the entry from the list and refreshes
 * it.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.api.resp.NewsListResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;

import com.blankj.utilcode.utils.ToastUtils;
import com.github.mzule.activityrouter.router.Routers;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class DynamicListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference, so remove edits this same list.
     */
    private List<NewsListResp.DataBean> dataBeen;
    /**
     * Applied to every row in getView, turning swiping on or off for all of them alike.
     */
    private boolean enableSwipe;

    public DynamicListAdapter(Context context, List<NewsListResp.DataBean> dataBeen, boolean enableSwipe) {
        this.context = context;
        this.dataBeen = dataBeen;
        this.enableSwipe = enableSwipe;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so getView is never asked for a row and its unguarded get is
        // never reached.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public NewsListResp.DataBean getItem(int position) {
        return dataBeen == null ? null : dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // The row is inflated without attaching it, and the holder is stored as the tag so
            // that later reuse skips the view lookups.
            view = LayoutInflater.from(context).inflate(R.layout.simple_dynamic_list_item_2, parent, false);
            holder = new ViewHolder(view, this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        NewsListResp.DataBean item = dataBeen.get(position);
        holder.tvDynamic.setText(item.getName());
        holder.tvDynamicDate.setText(item.getCreatedStr());
        // The tags are rewritten on every bind because a reused row may now stand for a different
        // position.
        holder.content.setTag(position);
        holder.btnDelete.setTag(position);
        ((SwipeMenuLayout) view).setSwipeEnable(enableSwipe);
        return view;
    }

    /**
     * Removes by index and redraws the list; handleDelete passes the index it found by matching
     * the id.
     */
    private void remove(int pos) {
        dataBeen.remove(pos);
        this.notifyDataSetChanged();
    }

    public static class ViewHolder {
        View root;
        @BindView(R.id.tv_dynamic_title)
        TextView tvDynamic;
        @BindView(R.id.tv_dynamic_date)
        TextView tvDynamicDate;
        @BindView(R.id.content)
        View content;
        @BindView(R.id.btn_delete)
        Button btnDelete;

        DynamicListAdapter adapter;

        /**
         * Binding in the constructor fills the annotated fields and wires both click methods, so
         * the row must contain all four ids.
         */
        ViewHolder(View root, DynamicListAdapter adapter) {
            this.root = root;
            this.adapter = adapter;
            ButterKnife.bind(this, root);
        }

        @OnClick({R.id.content})
        public void onBtnContent(View view) {
            // The tag holds the position written in getView; the url is Base64-encoded before it
            // goes into the route, and share is fixed at 1.
            Integer index = (Integer) view.getTag();
            String uri = String.format(Locale.getDefault(),
                    "mfdev://browser?url=%s&&share=%d", AbstractApp.toBase64(adapter.getItem(index).getUrl()),
                    1);
            Routers.open(view.getContext().getApplicationContext(), uri);
        }

        @OnClick({R.id.btn_delete})
        public void onBtnDelete(View view) {
            ((SwipeMenuLayout) root).quickClose();
            // The index comes from the tag set in getView, the same way as for the content tap.
            Integer index = (Integer) view.getTag();
            // The item is captured now; its id is used to find its current row once the server
            // responds.
            NewsListResp.DataBean item = adapter.getItem(index);
            new AlertDialog.Builder(view.getContext())
                    .setTitle("成长魔方")
                    .setMessage("确定要删除该动态吗")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            handleDelete(item.getId());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

        private void handleDelete(String id) {
            // The account id, token and device id from the shared config are sent along with the
            // entry id on the delete request.
            String accountId = AppConfig.getInstance().getAccountId();
            String token = AppConfig.getInstance().getToken();
            String device = AppConfig.getInstance().getDeviceId();
            ServiceFactory.getService()
                    .news_delete(accountId, token, device, id)
                    .enqueue(new ApiCallback<BaseResp>() {
                        @Override
                        public void onSuccess(BaseResp data) {
                            List<NewsListResp.DataBean> list = adapter.dataBeen;
                            if (list != null) {
                                // Matches on id rather than the saved index and removes only the
                                // first match; if nothing matches, the list stays as it is and the
                                // toast still shows.
                                for (int i = 0; i < list.size(); i++) {
                                    if (id != null && id.equals(list.get(i).getId())) {
                                        adapter.remove(i);
                                        break;
                                    }
                                }
                            }
                            ToastUtils.showShortToast("已删除");
                        }

                        @Override
                        public void onFailure(Call<BaseResp> call, Throwable t) {
                            // On failure the list is left untouched and the throwable's localized
                            // message is shown.
                            ToastUtils.showShortToast(t.getLocalizedMessage());
                        }
                    });
        }


    }
}
