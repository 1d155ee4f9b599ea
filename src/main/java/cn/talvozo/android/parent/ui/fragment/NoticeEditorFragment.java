/*
 * Lets the user write a notice with a title, a body and up to nine photos, then passes the result
 * to the host activity through INoticeCreateOperate. Adding photos goes through a runtime
 * permission check and then the GalleryFinal picker; the chosen paths are kept in photos and drawn
 * into gvPics ahead of the add button. Publishing either passes an empty picture string straight
 * to the host, or runs an AsyncTask that compresses and uploads each photo in turn and joins the
 * returned paths with commas. Templates come back as EventBus events, so the fragment registers in
 * onViewCreated and unregisters in onDestroyView. The host context must implement
 * INoticeCreateOperate, because onAttach casts it.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.resp.FileUploadResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.NoticeTemplEvent;
import cn.talvozo.android.parent.ui.activity.NoticeTemplActivity;
import cn.talvozo.android.parent.ui.interfaces.INoticeCreateOperate;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.widget.GridImageLayout;

import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.github.mzule.activityrouter.router.Routers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class NoticeEditorFragment extends ToolbarBaseFragment {

    public static final String TAG = NoticeEditorFragment.class.getSimpleName();
    /**
     * Upper limit used both for the picker's multi-select size and for hiding the add button in
     * layoutPics.
     */
    private static final int MAX_PICS = 9;
    /**
     * Request code passed to GalleryFinal; the result callback does not check it.
     */
    private static final int REQ_PHOTO =1;

    TextView tvReceiver;
    EditText etTitle;

    ImageView ivAdd;
    EditText etContent;

    GridImageLayout gvPics;

    /**
     * Local file paths of the selected photos. Each picker result replaces the whole list, and the
     * list is passed back as the pre-selection when the picker opens again.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Set in onAttach and cleared in onDetach. Callers null-check it because the upload result can
     * arrive after the fragment has detached.
     */
    INoticeCreateOperate iOperate;
    /**
     * Colour given to the receiver name in setReceiver.
     */
    int color;

    public static NoticeEditorFragment newInstance() {
        return new NoticeEditorFragment();
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_notice_editor;
    }

    @Override
    protected void beforeLoadData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Colours only the trailing name.length() characters of the formatted string, so this relies
     * on fmt_sender placing the name at the end. For example, if the text is 10 characters long
     * and the name is 3, the span covers positions 7 to 10.
     */
    public void setReceiver(String name) {
        String val = getString(R.string.fmt_sender, name);
        SpannableStringBuilder style = new SpannableStringBuilder(val);
        style.setSpan(new ForegroundColorSpan(color), style.length()-name.length(), style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvReceiver.setText(style);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement INoticeCreateOperate.
        iOperate = (INoticeCreateOperate) context;
    }

    @Override
    public void onDetach() {
        iOperate = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Paired with the unregister call in onDestroyView; without this, onNoticeTemplSelected
        // would never receive template events.
        EventBus.getDefault().register(this);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAsk();
            }
        });
        toolbar.setTitle(R.string.notice_editor);
        toolbar.inflateMenu(R.menu.menu_edit_notice);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_publish:
                        publishNotice();
                        return false;
                    case R.id.menu_template:
                        // The template screen sends no activity result; its selection returns
                        // through the NoticeTemplEvent handled in onNoticeTemplSelected.
                        startActivity(new Intent(getContext(), NoticeTemplActivity.class));
                        return false;
                }
                return false;
            }
        });
        gvPics.setOnImageClickedListener(new GridImageLayout.OnImageClickedListener() {
            @Override
            public void onImageClicked(GridImageLayout gilMain, boolean addTag, int pos) {
                // addTag marks a tap on the add slot, which leads to the picker; a tap on a
                // picture opens the gallery viewer instead.
                if (addTag) {
                    checkPermissionBeforeShowPicker();
                    return;
                }
                int index = pos;
                // The whole picture list is encoded with AbstractApp.toBase64 and placed in the
                // router URL, with the tapped position as index.
                String pics = AbstractApp.toBase64(gilMain.getPics());
                String url = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", pics, index);
                Routers.open(getContext(), url);
            }
        });
        // Stores the img_add string on the add button under tag_data, the same tag key under which
        // each picture view keeps its URI.
        ivAdd.setTag(R.id.tag_data, getString(R.string.img_add));
    }

    /**
     * On API 23 and above, camera, audio and storage are requested together, and the picker opens
     * only when all are granted; otherwise a short toast appears. Below API 23 these permissions
     * are granted at install time, so the picker opens directly.
     */
    private void checkPermissionBeforeShowPicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsUtil.hasPermission(Utils.getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                doPicker();
            } else {
                PermissionsUtil.requestPermission(Utils.getContext(), new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        doPicker();
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        ToastUtils.showShortToast("没有相关权限");
                    }
                }, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        }else {
            doPicker();
        }
    }

    private void doPicker() {
        // Passes the current photos as the pre-selection and caps the selection at MAX_PICS.
        final FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(MAX_PICS)
                .setSelected(photos)
                .setEnableCamera(true)
                .setEnablePreview(true)
                .build();
        GalleryFinal.openGalleryMuti(REQ_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                List<String> result = new ArrayList<String>();
                for (PhotoInfo item : resultList) {
                    result.add(item.getPhotoPath());
                }
                // Replaces the selection with the returned list instead of appending to it.
                photos.clear();
                photos.addAll(result);
                layoutPics(result);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
            }
        });
    }

    public void backAsk() {
        // Only the selected photos and the trimmed body count as unsaved work; a title alone lets
        // the screen close without asking.
        if (photos.isEmpty() && TextUtils.isEmpty(etContent.getText().toString().trim())) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
            return;
        }
        // The positive button, labelled cancel, only dismisses the dialog; the negative button,
        // labelled ok, closes the screen.
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.alert_tip_title)
                .setMessage(R.string.exit_editor)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Guards against a detached or already finishing activity before calling
                        // finish.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Quick-title handler for the notice and homework type views; any other view id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_notice:
                setQuickTitle(getString(R.string.notice));
                break;
            case R.id.tv_type_homework:
                setQuickTitle(getString(R.string.homework));
                break;
        }
    }

    private void setQuickTitle(String v) {
        etTitle.setText(v);
        // Places the cursor after the inserted text.
        etTitle.setSelection(v.length());
    }

    @Subscribe
    public void onNoticeTemplSelected(NoticeTemplEvent event) {
        etTitle.setText(event.getTitle());
        etTitle.setSelection(event.getTitle().length());
        etContent.setText(event.getInfo());
    }

    @Override
    public void onDestroyView() {
        // Must run while the fragment is still registered; it matches the register call in
        // onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void publishNotice() {
        // Title and body are read once here and kept as finals, so the async path publishes what
        // was on screen when publishing began.
        final String title = etTitle.getText().toString();
        final String content = etContent.getText().toString();
        // With no photos there is nothing to upload, so the host gets an empty picture string at
        // once.
        if (photos.isEmpty() && iOperate != null) {
            iOperate.publish(title, content, "");
            return;
        }
        new AsyncTask<Void, Void, String>() {
            ProgressDialog pd;
            @Override
            protected void onPreExecute() {
                // The indeterminate, non-cancellable dialog is shown on the UI thread and blocks
                // input while the uploads run.
                pd = new ProgressDialog(getContext());
                pd.setMessage(getString(R.string.doing));
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setIndeterminate(true);
                pd.show();
            }
            @Override
            protected String doInBackground(Void... voids) {
                // Uploads run one after another in selection order, and the first empty URL aborts
                // the loop with an empty result, so nothing is published with only some pictures.
                // For example, paths a, b and c first build "a,b,c," and the trailing comma is
                // then removed to give "a,b,c".
                StringBuilder pics = new StringBuilder();
                for (String pic : photos) {
                    String url = uploadPhoto(pic);
                    if (TextUtils.isEmpty(url)) {
                        return "";
                    }
                    pics.append(url).append(",");
                }
                if (pics.length() > 0) {
                    pics.deleteCharAt(pics.length()-1);
                }
                return pics.toString();
            }

            @Override
            protected void onPostExecute(String picstr) {
                pd.dismiss();
                // An empty string here means at least one upload or compression failed.
                if (TextUtils.isEmpty(picstr)) {
                    ToastUtils.showShortToast("图片上传失败");
                } else if (iOperate != null) {
                    iOperate.publish(title, content, picstr);
                }
            }
        }.execute();
    }

    /**
     * Runs on the AsyncTask's background thread. It compresses the photo into a uniquely named
     * JPEG in the cache directory, uploads it as the multipart part "file" with the account
     * credentials, and returns the server path only when the HTTP call succeeds and the error
     * field is 0. Every other outcome returns an empty string.
     */
    private String uploadPhoto(String path) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        File cacheDir = AbstractApp.getSmartCacheDir(AbstractApp.getContext());
        File dstFile = new File(cacheDir, UUID.randomUUID().toString() + ".jpeg");
        boolean shrink = CompressUtils.compressByByteSize(path, dstFile.getAbsolutePath());
        // If compression fails, the partly written target file is removed before returning an
        // empty string.
        if (!shrink) {
            dstFile.delete();
            ToastUtils.showShortToast("图片处理失败");
            return "";
        }
        String mimeType = MimeTypeUtils.getMimeType(dstFile);
        RequestBody requestFile = RequestBody.create(MediaType.parse(mimeType), dstFile);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", dstFile.getName(), requestFile);
        try {
            // execute() is synchronous, which works here only because this method runs off the
            // main thread.
            Response<FileUploadResp> response = ServiceFactory.getService().fileupload(accountId, token, deviceId, body).execute();
            if (response.isSuccessful()) {
                FileUploadResp resp = response.body();
                if (resp.getError() == 0) {
                    return resp.getPath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The temporary JPEG is deleted whether the upload succeeds, fails or throws.
            dstFile.delete();
        }
        return "";
    }

    /**
     * Hands control back to the host, which owns receiver selection.
     */
    public void onClickReceiver() {
        if (iOperate != null) {
            iOperate.back();
        }
    }

    private void layoutPics(List<String>  entities) {
        // Remove every picture, keeping only the add button
        boolean changed = true;
        // Removes one picture per pass and then rescans, because each removal shifts the child
        // indices and the count; the loop ends when a full pass finds only ivAdd.
        while (changed) {
            changed = false;
            int count = gvPics.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = gvPics.getChildAt(i);
                if (child == ivAdd) {
                    continue;
                }
                gvPics.removeView(child);
                changed = true;
                break;
            }
        }
        for (String entity : entities) {
            Uri uri = Uri.fromFile(new File(entity));
            ImageView child = new ImageView(getContext());
            child.setScaleType(ImageView.ScaleType.CENTER_CROP);
            child.setTag(R.id.tag_data, uri.toString());

            Glide.with(getContext())
                    .load(uri)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.mipmap.ic_default)
                    .error(R.mipmap.ic_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(child);

            int index = gvPics.getChildCount();
            // Inserting at childCount minus 1 places each picture just before the last child,
            // which relies on the add button staying last. Starting from the add button alone, the
            // first picture goes in at index 0 and the second at index 1.
            gvPics.addView(child, index-1);
        }
        // Hides the add button once the selection reaches MAX_PICS.
        ivAdd.setVisibility(entities.size() >= MAX_PICS? View.GONE : View.VISIBLE);
    }
}
