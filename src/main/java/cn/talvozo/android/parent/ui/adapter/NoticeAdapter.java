/*
 * Backs a list of notices shown in swipe-to-reveal rows, each with an icon, title, summary, short
 * date, read count and sender. Notices live in an in-memory list that callers append to with
 * addAll, empty with clear and shrink with deleteByPos, and each change refreshes the list.
 * getView reuses row views through a tagged ViewHolder and stores the row position on the content
 * and delete views, so the holder's click handlers can look the notice up again by position.
 * Tapping content opens a detail route for the notice id; tapping delete closes the swipe menu,
 * calls the delete service and, on success, removes that notice.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Notice;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AppConfig;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.mzule.activityrouter.router.Routers;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<Notice> notices;
    /**
     * Built once per adapter with the short-date pattern from resources and reused for every row.
     */
    private SimpleDateFormat sdf;
    /**
     * Read once in the constructor from the current account's master flag, and every row bound
     * afterwards uses this value.
     */
    private boolean enableSwipe;

    public NoticeAdapter(Context context) {
        this.context = context;
        this.notices = new ArrayList<>();

        // getInstance returns a DateFormat; the cast to SimpleDateFormat is what allows
        // applyPattern to replace the locale's default pattern.
        sdf = (SimpleDateFormat) SimpleDateFormat.getInstance();
        sdf.applyPattern(context.getString(R.string.fmt_date_short));

        enableSwipe = AppConfig.getInstance().getAccount().isMaster();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Notice getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a notice is removed from the middle of the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Notice notice = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.simple_notice_item, parent, false);
            // Views and click listeners are bound once per inflated row; recycled rows get this
            // holder back through the view tag.
            viewHolder = new ViewHolder(this, convertView, notice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.type.setImageResource(notice.getIcon());
        viewHolder.title.setText(notice.getName());
        viewHolder.subTitle.setText(notice.getInfo());
        // getCreated is handed straight to the Date constructor, so it is treated as epoch
        // milliseconds.
        viewHolder.date.setText(sdf.format(new Date(notice.getCreated())));
        viewHolder.read.setText(context.getString(R.string.fmt_readed, notice.getSign_cnt()));
        viewHolder.publisher
                .setText(context.getString(R.string.fmt_publisher, notice.getSender()));
        // Positions are rewritten on every bind, so after recycling the click handlers see the
        // row's current position; the root is then cast to SwipeMenuLayout and swiping is enabled
        // only for master accounts.
        viewHolder.content.setTag(position);
        viewHolder.btnDelete.setTag(position);

        ((SwipeMenuLayout) convertView).setSwipeEnable(enableSwipe);
        return convertView;
    }

    public void addAll(List<Notice> datas) {
        // Null or empty input is ignored and triggers no refresh.
        if (datas != null && !datas.isEmpty()) {
            notices.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // An already empty list triggers no refresh.
        if (notices != null && !notices.isEmpty()) {
            notices.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * pos must lie in 0 to getCount() - 1, otherwise List.remove throws IndexOutOfBoundsException.
     */
    public void deleteByPos(int pos) {
        notices.remove(pos);
        notifyDataSetChanged();
    }

    public static class ViewHolder {

        /**
         * Lets the click handlers read items from, and remove rows in, the owning adapter.
         */
        NoticeAdapter adapter;
        /**
         * The row root, which onBtnDelete casts to SwipeMenuLayout to close the open menu.
         */
        View root;
        Notice notice;

        ViewHolder(NoticeAdapter adapter, View root, Notice notice) {
            this.adapter = adapter;
            this.root = root;
            this.notice = notice;
            ButterKnife.bind(this, root);
        }

        ImageView type;

        TextView title;

        TextView subTitle;

        TextView date;

        TextView read;

        TextView publisher;

        View content;

        Button btnDelete;

        public void onBtnContent(View v) {
            // The tag is the Integer position written in getView, unboxed here.
            int pos = (int) v.getTag();
            String url = String.format(Locale.getDefault(),
                    "mfdev://notice/detail?noticeid=%s",
                    adapter.getItem(pos).getId());
            Routers.open(Utils.getContext(), url);
        }


        public void onBtnDelete(View v) {
            ((SwipeMenuLayout) root).quickClose();

            final int pos = (int) v.getTag();

            // Account id, token and device id are read from the app config at tap time and sent
            // with the delete request.
            String accountId = AppConfig.getInstance().getAccountId();
            String token = AppConfig.getInstance().getToken();
            String deviceId = AppConfig.getInstance().getDeviceId();
            // Recycled views keep the notice they were created with, so look up the current one by position
            final Notice target = adapter.getItem(pos);
            String noticeId = target.getId();

            // The request runs asynchronously. The notice was captured at tap time, so on success
            // the row removed is wherever that notice sits when the response arrives, if present.
            ServiceFactory.getService().notice_delete(accountId, token, deviceId, noticeId)
                    .enqueue(new ApiCallback<BaseResp>() {

                        @Override
                        public void onSuccess(BaseResp data) {
                            if (adapter != null) {
                                // If the notice is no longer in the list, for instance after
                                // clear, nothing is removed but the toast still shows.
                                int idx = adapter.notices.indexOf(target);
                                if (idx >= 0) {
                                    adapter.deleteByPos(idx);
                                }
                            }
                            ToastUtils.showShortToast("已删除");
                        }

                        @Override
                        public void onFailure(Call<BaseResp> call, Throwable t) {
                            // Shows the throwable's localized message as a short toast.
                            ToastUtils.showShortToast(t.getLocalizedMessage());
                        }
                    });
        }
    }
}
