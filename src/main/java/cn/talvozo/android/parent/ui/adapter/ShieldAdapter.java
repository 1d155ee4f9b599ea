/*
 * Backs a list of shielded people, showing each person's avatar and nickname next to a recovery
 * button. getView() reuses row views through ViewHolder and stores the row's ShieldPeople on the
 * button tag. This lets the single listener created per holder act on whichever person the row
 * currently shows. A click sends the resume request with the account id, token and device id from
 * AppConfig, and on success posts a ShieldRecoveryEvent for that person. remove() drops a person
 * and refreshes the list.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.ShieldPeople;
import cn.talvozo.android.parent.api.resp.BaseResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.ShieldRecoveryEvent;
import cn.talvozo.android.parent.imageloader.GlideImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class ShieldAdapter extends BaseAdapter{
	private Context context;
	private List<ShieldPeople> peoples;
	private SimpleDateFormat sdf;

	public ShieldAdapter(Context ctx, List<ShieldPeople> peoples){
		this.context = ctx;
		this.peoples = peoples;
		sdf= (SimpleDateFormat)SimpleDateFormat.getInstance();
		sdf.applyPattern("yyyy.MM.dd");
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
		return peoples == null ? 0 : peoples.size();
	}

	@Override
	public ShieldPeople getItem(int position) {
		// Callers must pass a position below getCount().
		return peoples.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: it is inflated, bound once, and its holder is kept
		// in the view tag. Recycled rows reuse that stored holder.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.talks_shield_list_item_2, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ShieldPeople people = getItem(position);
		GlideImageLoader.loadAvater(context, people.getAvatar(), holder.avatar, 3);
		holder.name.setText(people.getNickname());
		// The tag is refreshed on every bind, so a recycled row's button points to the person now
		// shown rather than the one it was created for.
		holder.recovery.setTag(R.id.tag_shield, people);
		return convertView;
	}

	public void remove(ShieldPeople people) {
		// Removes the first element equal to the given person, then redraws the list so that row
		// disappears.
		peoples.remove(people);
		notifyDataSetChanged();
	}

	public static class ViewHolder {
		@BindView(R.id.iv_avatar) ImageView avatar;
		@BindView(R.id.btn_recovery) TextView recovery;
		@BindView(R.id.tv_name) TextView name;

		public ViewHolder(View view){
			ButterKnife.bind(this, view);
			recovery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tag is read at click time rather than when the listener was created, so
					// it matches the current row. A button with no tag does nothing.
					final ShieldPeople people = (ShieldPeople)view.getTag(R.id.tag_shield);
					if (people == null) {
						return;
					}
					String accountId = AppConfig.getInstance().getAccountId();
					String token = AppConfig.getInstance().getToken();
					String deviceId = AppConfig.getInstance().getDeviceId();
					ServiceFactory.getTeacherService().talks_abandon_resumed(accountId, token, deviceId, people.getId())
							.enqueue(new ApiCallback<BaseResp>() {
								@Override
								public void onSuccess(BaseResp resp) {
									// The person travels with the callback through put() below and
									// is read back here. This means the event names the person the
									// request was sent for, even if the row has been rebound
									// since.
									ShieldPeople people = (ShieldPeople) get(R.id.tag_shield);
									if (people != null) {
										EventBus.getDefault().post(new ShieldRecoveryEvent(people));
									}
								}

								@Override
								public void onFailure(Call<BaseResp> call, Throwable t) {
									// Failures go to the shared handler. No event is posted, so
									// the row stays in place.
									DefaultExceptionHandler.handle(AbstractApp.getContext(), t);
								}
							}.put(R.id.tag_shield, people));
				}
			});
		}
	}
}
