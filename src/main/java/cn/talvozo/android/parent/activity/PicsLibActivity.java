/*
 * Lets the user pick pictures from the device's image store, or take a new photo, and returns the
 * chosen file paths to the caller under "key_selected_pics". A loader queries MediaStore for image
 * file paths and fills picsLibPaths in reverse cursor order. The grid adapter shows a camera tile
 * at position 0 and shifts every picture one cell later. Checkbox taps update both the Pic's
 * checked flag and the selectedPics list, capped at the count passed in "key_remain_count". A
 * camera shot skips the grid selection and returns only that one path.
 */
package cn.talvozo.android.parent.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.entity.Constant;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用系统URI获取手机中的图片
 * 1.GridView并加一个点击处理事件用于点击之后选择照片 和 实现"拍照选照"2个键
 *
 * 功能说明：手机照片库(选择一张照片或多张图片)
 */
public class PicsLibActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,AdapterView.OnItemClickListener {
    /**
     * The completion button; its label also serves as the selection counter.
     */
    private TextView tvPickPicsOK;
    private GridView gvPics;
    private PicsLibAdapter picsLibAdapter;
    /**
     * Backing list shared with picsLibAdapter. It is changed in place and the adapter notified, so
     * the list object itself must not be replaced.
     */
    private List<Pic> picsLibPaths;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection keeps _ID, BUCKET_ID and DATA, but only DATA, the file path, is read in
        // onLoadFinished.
        CursorLoader loader = new CursorLoader(getApplicationContext());
        loader.setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        loader.setProjection(new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.DATA});
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Clears the previous load so a re-query does not duplicate entries. The rebuilt Pic
        // objects start unchecked, while selectedPics keeps its paths.
        picsLibPaths.clear();

        List<Pic> tmp = new ArrayList<Pic>();
        if (data.moveToFirst()) {
            int columnIndex;
            while (!data.isAfterLast()) {
                columnIndex = data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String path = data.getString(columnIndex);
                tmp.add(new Pic(path));
                data.moveToNext();
            }
        }

        // 倒序加入，最新的图片排在前面
        for (int i = 0; i < tmp.size(); i++) {
            // Index i takes element size-1-i, so cursor rows A, B, C are stored as C, B, A.
            picsLibPaths.add(tmp.get(tmp.size() - 1 - i));
        }

        // The adapter's count becomes the list size plus one because of the camera tile.
        picsLibAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // 拍照选照点击事件
        if (position == 0) {
            // Runtime permission checks apply only from Android 6.0 (M). Taps on picture cells do
            // nothing in this method; selection goes through each cell's checkbox listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("系统提示");
                    builder.setMessage("些功能需要打开您的摄像头.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    // The permission request, with request code 1, is made when the dialog is
                    // dismissed by any means. The camera is not opened on this tap, so the tile
                    // must be tapped again after the permission is granted.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                            /**提示后回调动态权限申请操作*/
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        }
                    });
                    builder.show();
                    return;
                }
            }


            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserts an empty MediaStore row first so the camera app writes its photo to that
            // content URI. The row is deleted again if the user cancels.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The result comes back to onActivityResult under REQ_CALL_CAMERA.
            startActivityForResult(intent, Constant.REQ_CALL_CAMERA);
        }
    }

    /**
     * Content URI of the pending camera photo. It is set before the camera launches and cleared
     * after the result, unless the activity finishes with the photo.
     */
    private Uri photoUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        switch (requestCode) {
            case Constant.REQ_CALL_CAMERA:
                if (RESULT_OK == resultCode) {
                    // Reads back the file path MediaStore assigned to the inserted row.
                    Cursor cursor = getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String path = cursor.getString(columnIndex);
                        cursor.close();

                        // prepare return data
                        selectedPics.clear();
                        // Any grid picks are dropped, so a camera shot always returns a
                        // one-element list.
                        selectedPics.add(path);

                        // Invoke callback
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("key_selected_pics", selectedPics);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        // Returning early skips the photoUri reset below, since the activity is
                        // finishing anyway.
                        return;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    if (photoUri != null) {
                        // Removes the empty row inserted before launch so no blank image entry is
                        // left behind.
                        getContentResolver().delete(photoUri, null, null);
                    }
                }
                break;

            default:
                break;
        }

        // Also reached for RESULT_OK when the row cannot be read, and for any other request code.
        photoUri = null;
    }

    private int maxNums;
    private ArrayList<String> selectedPics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics_lib);

        // The most pictures the user may select, taken from the caller; it defaults to 9 when the
        // extra is absent.
        maxNums = getIntent().getIntExtra("key_remain_count", 9);

        picsLibPaths = new ArrayList<Pic>();
        picsLibAdapter = new PicsLibAdapter(this, R.layout.simple_pics_list_item_2, picsLibPaths);

        selectedPics = new ArrayList<String>();

        initViews();
        // Starts loader 0 with this activity as callbacks; rows arrive in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Marks the result as cancelled, so the caller receives no paths.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void initViews() {
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvPickPicsOK = $(R.id.pick_pics_ok);
        tvPickPicsOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With nothing selected, the OK button acts like back and returns a cancelled
                // result.
                if (selectedPics.size() <= 0) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("key_selected_pics", selectedPics);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        gvPics = $(R.id.gv_pics);
        gvPics.setAdapter(picsLibAdapter);
        gvPics.setOnItemClickListener(this);
    }

    /**
     * One grid image: its file path and whether its checkbox is ticked. The flag lets reused cells
     * redraw the right state.
     */
    protected class Pic {
        private String path;
        private boolean checked = false;

        public Pic(String path){
            this.path = path;
        }



        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }


    }

    protected class PicsLibAdapter extends CommonAdapter<Pic> {
        public PicsLibAdapter(Context context, int layoutId, List<Pic> data) {
            super(context, layoutId, data);
        }

        @Override
        public int getCount() {
            // Adds one cell for the camera tile, so 5 images give a count of 6.
            return data.size() + 1;
        }

        @Override
        public Pic getItem(int position) {
            // Shifted by one like the cells; the camera tile has no picture.
            return position == 0 ? null : data.get(position - 1);
        }

        // @formatter:off
        /**
         * 数据映射
         *
         * @param holder
         * @param item
         */
        @Override
        protected void exchangeData(CommonViewHolder holder, Pic item) {
            // The cell position chooses the layout: position 0 is the camera tile, and any
            // position p above 0 shows data[p-1].
            int position = holder.getPosition();

            if (position == 0) {
                holder.setImageResource(R.id.iv_pic, R.mipmap.img_call_camera); // 拍照选照图标
                holder.setVisibility(R.id.cb_check, View.GONE);
            } else {
                Pic pic = data.get(position - 1);
                final String path = pic.getPath();

                // Decodes the image through BaseUtil.getBitmap with 200 by 200 arguments each time
                // the cell is bound.
                holder.setImageBitmap(R.id.iv_pic, BaseUtil.getBitmap(path, 200, 200));
                holder.setVisibility(R.id.cb_check, View.VISIBLE);
                // The grey overlay shows only for checked pictures. The item comes from getItem,
                // which is non-null for every position above 0.
                holder.setVisibility(R.id.div_gray, (item == null) ? View.GONE : ((pic.isChecked()) ? View.VISIBLE : View.GONE));
                // A new listener is made on each bind, so it refers to the Pic now shown in this
                // cell.
                holder.setOnClickListener(R.id.cb_check, new OnPicSelectedChangeListener(holder, pic));
                holder.setChecked(R.id.cb_check, pic.isChecked());
            }
        }
    }

    /**
     * Click handler for one cell's checkbox. It keeps selectedPics, the Pic flag, the grey overlay
     * and the counter label in step, and enforces maxNums.
     */
    protected class OnPicSelectedChangeListener implements View.OnClickListener {

        private CommonViewHolder holder;
        private Pic pic;

        public OnPicSelectedChangeListener(CommonViewHolder holder, Pic pic) {
            this.holder = holder;
            this.pic =pic;
        }

        @Override
        public void onClick(View v) {
            // By the time onClick runs the CheckBox has already toggled, so isChecked holds the
            // new state.
            CheckBox checkBox = (CheckBox) v;
            boolean isChecked = checkBox.isChecked();

            if (isChecked) {
                // The path is added before the size check, so the limit test counts this pick.
                selectedPics.add(pic.getPath());
                pic.setChecked(true);
            } else {
                selectedPics.remove(pic.getPath());
                pic.setChecked(false);
            }

            int selectedNums = selectedPics.size();
            // There are three outcomes. With zero selected the label resets; over the cap the pick
            // is undone; otherwise the label shows the count, such as 3 of 9.
            if (selectedNums <= 0 || selectedNums > maxNums) {
                if (selectedNums > 0) {
                    // Only the over-limit case reaches here. With maxNums at 9, a tenth tick makes
                    // the size 10, so that path is removed again and the box unticked.
                    if (isChecked) {
                        selectedPics.remove(pic.getPath());
                        pic.setChecked(false);
                        checkBox.setChecked(false);
                    }

                    String tmp = "你最多只能选择%d张图片";
                    Toast.makeText(PicsLibActivity.this,  String.format(tmp, maxNums), Toast.LENGTH_SHORT).show();
                    // Returns before the overlay update, so the rejected cell stays unshaded.
                    return;
                } else {
                    // With zero selected, control falls through to hide this cell's overlay.
                    tvPickPicsOK.setText("请选择图片");
                }
            } else {
                String tmp = "完成 %d/%d";
                tvPickPicsOK.setText(String.format(tmp, selectedNums, maxNums));
            }

            //  设置遮罩层可见属性
            holder.setVisibility(R.id.div_gray, (isChecked) ? View.VISIBLE : View.GONE);
        }
    }


}
