/*
 * Feeds a grid of picked image paths and URLs. In edit mode the last list entry is a marker that
 * draws an add button instead of an image. The add, append, clear and toggle methods keep that
 * marker at the end. getView, isAdd and getCount read the same list to decide which cell is the
 * add button and which cells get a delete button. Delete clicks come back to onClick through a
 * position stored on the button. The getDatas methods and getDatasAsString return the images
 * without the marker.
 */
package cn.talvozo.android.parent.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.imageloader.GlideRoundTransform;

import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.ArrayList;
import java.util.List;

public class AddImagesAdapter extends BaseAdapter implements View.OnClickListener {

  /**
   * Marker entry stored in datas for the add cell. getDatasAsString and toggleEdit compare it by
   * value, so a real path equal to it would be treated as the marker.
   */
  private static final String ADD_TAG = "915389C9-C81F-4D7F-9925-051EE73C8F5E";
  private static final int MAX_IMAGES = 9;
  /**
   * Cap on visible cells; getCount never returns more than this.
   */
  private int mMax;
  private boolean editMode;

  private List<String> datas;

  /**
   * Defaults to at most 9 cells with editing on.
   */
  public AddImagesAdapter() {
    this(MAX_IMAGES, true);
  }

  public AddImagesAdapter(int max, boolean editMode) {
    this.mMax = max;
    this.editMode = editMode;
    this.datas = new ArrayList<>();
    // Edit mode starts with only the marker, so the first cell is the add button.
    if (this.editMode) {
      this.datas.add(ADD_TAG);
    }
  }

  @Override
  public int getCount() {
    // With mMax 9, nine images plus the marker give size 10 and count 9. The marker falls off the
    // end, so no add cell shows once the grid is full.
    return Math.min(datas.size(), mMax);
  }

  @Override
  public String getItem(int position) {
    return datas.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      // Inflates with the context held by the utility library's Utils rather than the parent's
      // context.
      Context context = Utils.getContext();
      convertView = LayoutInflater.from(context).inflate(R.layout.simple_add_image_item_2, parent,
          false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    if (isAdd(position)) {
      holder.ivImage.setImageResource(R.mipmap.img_add_v);
      holder.btnDelete.setVisibility(View.GONE);
    } else {
      String imagePath = datas.get(position);
      // Disk caching is off, so each bind reloads from the path or URL. The image is
      // center-cropped, then given 4 dp rounded corners.
      Glide.with(Utils.getContext()).load(imagePath)
          .placeholder(R.mipmap.ic_default)
          .error(R.mipmap.ic_default)
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .dontAnimate()
          .transform(new CenterCrop(Utils.getContext()),
              new GlideRoundTransform(Utils.getContext(), SizeUtils.dp2px(4)))
          .into(holder.ivImage);
      // Delete buttons show only while editing; the add cell always hides its own.
      holder.btnDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }
    // The position is rewritten on every bind, because a recycled cell may have shown another
    // entry; onClick reads it back.
    holder.btnDelete.setTag(R.id.tag_index, position);
    holder.btnDelete.setOnClickListener(this);
    return convertView;
  }

  @Override
  public void onClick(View v) {
    // The bounds check skips stale positions. Removing index 1 from [a, b, marker] leaves [a,
    // marker].
    int index = (int) v.getTag(R.id.tag_index);
    if (index >= 0 && index < datas.size()) {
      datas.remove(index);
      notifyDataSetChanged();
    }
  }

  class ViewHolder {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.btn_delete)
    ImageButton btnDelete;

    ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Needs at least one entry in datas in edit mode, which it takes to be the marker. It collects
   * every entry but the last, removes all entries equal to them, then inserts images just before
   * the marker. Starting from [a, marker] with images [c, d], the result is [c, d, marker]. The
   * grid is not told to redraw here.
   */
  public void addAll(List<String> images) {
    if (editMode) {
      List<String> without = new ArrayList<>();
      without.addAll(datas.subList(0, datas.size() - 1));
      datas.removeAll(without);
      datas.addAll(datas.size() - 1, images);
    } else {
      datas.addAll(images);
    }
  }

  public void append(List<String> images) {
    if (editMode) {
      // New entries go before the marker so the add cell stays last.
      datas.addAll(datas.size() - 1, images);
    } else {
      datas.addAll(images);
    }
  }

  public void append(String image) {
    if (editMode) {
      datas.add(datas.size() - 1, image);
    } else {
      datas.add(image);
    }
  }

  /**
   * True for the marker cell in two cases: when it is the only entry, or when the list still fits
   * within mMax and index is the last slot. With mMax 9 and [a, b, marker], index 2 is the add
   * cell. With nine images plus the marker, size 10 exceeds mMax and no index qualifies.
   */
  public boolean isAdd(int index) {
    return editMode && (datas.size() == 1
        || (datas.size() <= mMax && index == datas.size() - 1));
  }

  public List<String> getDatasIncludeHttp() {
    // In edit mode drops the last entry, which is the tag.
    List<String> trim = datas.subList(0, editMode ? datas.size() - 1 : datas.size());
    List<String> list = new ArrayList<>();
    for (String data : trim) {
      // The prefix check is case-sensitive, so an uppercase scheme goes to getDatasExcludeHttp
      // instead.
      if (data.startsWith("http://") || data.startsWith("https://")) {
        list.add(data);
      }
    }
    return list;
  }

  public List<String> getDatasExcludeHttp() {
    // Uses the same trimming as getDatasIncludeHttp and returns exactly the entries that method
    // leaves out.
    List<String> trim = datas.subList(0, editMode ? datas.size() - 1 : datas.size());
    List<String> list = new ArrayList<>();
    for (String data : trim) {
      if (!(data.startsWith("http://") || data.startsWith("https://"))) {
        list.add(data);
      }
    }
    return list;
  }

  public String getDatasAsString() {
    StringBuilder builder = new StringBuilder();
    for (String data : datas) {
      // Skips the marker by value rather than by position. [a, b, marker] gives "a,b", and an
      // empty or marker-only list gives an empty string.
      if (TextUtils.equals(data, ADD_TAG)) {
        continue;
      }
      builder.append(data);
      builder.append(",");
    }
    if (builder.length() > 0) {
      builder.deleteCharAt(builder.length() - 1);
    }
    return builder.toString();
  }

  public int getMaxImages() {
    return mMax;
  }

  public void toggleEdit(boolean edit) {
    this.editMode = edit;
    // Turning editing on appends a marker at the end; turning it off removes the first entry equal
    // to the marker.
    if (edit) {
      datas.add(ADD_TAG);
    } else {
      datas.remove(ADD_TAG);
    }
    notifyDataSetChanged();
  }

  public void clear() {
    datas.clear();
    // In edit mode the marker is put back so the grid still has its add cell; no redraw is
    // requested here.
    if (editMode) {
      datas.add(ADD_TAG);
    }
  }
}
