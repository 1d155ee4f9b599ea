/*
 * Shows linked accounts in swipeable rows and lets the user unlink one. Each row's ViewHolder
 * holds a reference to the adapter, so its click handlers can reach the adapter's listener and
 * list. Tapping the content passes the row's LinkAccount to the IContentClickListener. Tapping
 * delete closes the swipe menu and asks for confirmation, then calls relation_unbind with the
 * stored account credentials; on success it removes the matching account by rid and refreshes. The
 * list is held by reference, so removals also change the caller's list.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import cn.talvozo.android.parent.api.entity.LinkAccount;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;

import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;

public class LinkAccountsAdapter extends BaseAdapter {
    private Context context;
    private List<LinkAccount> dataBeen;
    /**
     * Applied to every row in getView; false stops the delete menu from being swiped open.
     */
    private boolean enableSwipe;
    /**
     * Receives the LinkAccount of a tapped row. onBtnContent calls it without a null check, so it
     * must be non-null whenever rows can be tapped.
     */
    private IContentClickListener listener;

    public LinkAccountsAdapter(Context context, List<LinkAccount> dataBeen, boolean enableSwipe, IContentClickListener listener) {
        this.context = context;
        this.dataBeen = dataBeen;
        this.enableSwipe = enableSwipe;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows and never asks getView for a
        // position.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public LinkAccount getItem(int position) {
        return dataBeen == null ? null : dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_link_account_list_item_1, parent, false);
            holder = new ViewHolder(convertView, this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LinkAccount linkAccount = dataBeen.get(position);

        // The account is stored on the content view so onBtnContent reads the item from the
        // clicked view itself, which stays correct after the row is recycled for another position.
        holder.content.setTag(linkAccount);
        Glide.with(context)
                .load(linkAccount.getAvatar())
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.ivAvatar);
        holder.tvName.setText(linkAccount.getUserName());
        holder.tvSchool.setText(linkAccount.getSchoolName());
        // The position is rewritten on every bind so a recycled row points at its new item. The
        // row root must be a SwipeMenuLayout, because both the next line and onBtnDelete cast it.
        holder.btnDelete.setTag(position);
        ((SwipeMenuLayout) convertView).setSwipeEnable(enableSwipe);

        return convertView;
    }

    /**
     * Removes by index and refreshes. The index is the account's current position in the list.
     */
    private void remove(int position) {
        dataBeen.remove(position);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        @BindView(R.id.content)                 View content;
        @BindView(R.id.iv_avatar)               CircleImageView ivAvatar;
        @BindView(R.id.tv_name)                 TextView tvName;
        @BindView(R.id.tv_school)               TextView tvSchool;
        @BindView(R.id.btn_delete)              Button btnDelete;

        View root;
        /**
         * Gives the click handlers access to the adapter's private list, listener and remove
         * method, which is why every ViewHolder is built with the adapter.
         */
        LinkAccountsAdapter adapter;
        ViewHolder(View root, LinkAccountsAdapter adapter) {
            this.root = root;
            this.adapter = adapter;
            ButterKnife.bind(this, root);
        }

        @OnClick({R.id.content})
        public void onBtnContent(View view) {
            LinkAccount dataBean = (LinkAccount) view.getTag();
            adapter.listener.onContentClickListener(dataBean);
        }

        @OnClick(R.id.btn_delete)
        public void onBtnDelete(View view) {
            ((SwipeMenuLayout) root).quickClose();
            // pos comes from the tag set in getView. The account is read now, before the dialog
            // opens, so confirming acts on the item that was shown when the dialog appeared.
            final Integer pos = (Integer) view.getTag();
            final LinkAccount dataBean = adapter.getItem(pos);
            AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                    .setTitle("温馨提示")
                    .setMessage("确定要解除该账号吗？")
                    .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Deletes by rid rather than by position, since the list can change
                            // while the dialog is open or while the request is in flight.
                            handleDelete(dataBean.getRid());
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }

        private void handleDelete(final String rid) {
            // The credentials are read from AppConfig when the request is made, so the request
            // uses whatever values are stored at that moment.
            String accountId = AppConfig.getInstance().getAccountId();
            String token = AppConfig.getInstance().getToken();
            String deviceId = AppConfig.getInstance().getDeviceId();
            ServiceFactory.getCommonService()
                    .relation_unbind(accountId, token, deviceId, rid)
                    .enqueue(new ApiCallback<BaseResp>() {
                        @Override
                        public void onSuccess(BaseResp resp) {
                            // Searches by rid instead of reusing pos, because the index may have
                            // shifted: e.g. if row 2 was removed first, the account that was at 3
                            // is now at 2. Only the first match is removed. If nothing matches,
                            // the list is left unchanged but the toast still appears.
                            for (int i = 0; i < adapter.dataBeen.size(); i++) {
                                if (TextUtils.equals(rid, adapter.dataBeen.get(i).getRid())) {
                                    adapter.remove(i);
                                    break;
                                }
                            }
                            ToastUtils.showShortToast("已删除");
                        }

                        @Override
                        public void onFailure(Call<BaseResp> call, Throwable throwable) {
                            // Shows the failure's localized message as-is in a short toast.
                            ToastUtils.showShortToast(throwable.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Callback for taps on a row's content area; it receives the LinkAccount bound to that row.
     */
    public interface IContentClickListener {
        void onContentClickListener(LinkAccount dataBean);
    }
}
