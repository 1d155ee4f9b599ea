/*
 * Binds each CameraInfo in the list to a row, showing its pic URL as the snapshot image (with a
 * default placeholder image) and its name as the label. The row layout and the list come from the
 * caller.
 */
package cn.talvozo.android.parent.module.schoolOnline.adapter;

import android.content.Context;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.module.schoolOnline.bean.CameraInfo;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.List;

public class CameraInfoAdapter extends CommonAdapter<CameraInfo> {
	public CameraInfoAdapter(Context context, int layoutId, List<CameraInfo> data) {
		super(context, layoutId, data);
	}

	@Override
	protected void exchangeData(CommonViewHolder holder, CameraInfo item) {
		holder.setImageUrl(R.id.iv_camera_snapshot, item.pic, R.mipmap.default_camera_snapshot);
		holder.setText(R.id.tv_name, item.name);
	}
}
