/*
 * Bridge object through which page script picks one photo, has it compressed and uploaded, and
 * learns the outcome through javascript: URLs calling onError, startUpload or afterUpload. The
 * chain runs from initUploadParam through the GalleryFinal picker callback and CompressMgr to an
 * asynchronous Retrofit call. The uid and utype given to initUploadParam sit in fields until the
 * request is built. The WebView is held weakly, so callbacks that arrive after it is gone tell the
 * page nothing.
 */
package cn.talvozo.android.parent.js;

import android.webkit.JavascriptInterface;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.app.CompressMgr;
import cn.talvozo.android.parent.utils.MimeTypeUtils;

import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: js与native交互的java类
 */
public class FileUploadJsInterface {

    public static final String OBJ_NAME = "uploader";

    /**
     * Request code given to the picker; the success callback ignores results carrying any other
     * code.
     */
    private static final int REQ_PHOTO = 1;

    private WeakReference<WebView> reference;

    public FileUploadJsInterface(WebView webView) {
        reference = new WeakReference<>(webView);
    }

    /**
     * Address the page's pictures are posted to; the system property js.upload.url points it at
     * another server, e.g. one on this machine.
     */
    private static final String UPLOAD_URL = System.getProperty("js.upload.url", "https://m.school.example/mfcard/fileupload/ajax/");

    /**
     * Set by initUploadParam and read only once compression has finished. A second initUploadParam
     * call before then changes the values sent with the first photo.
     */
    private String mUid;
    private String mUtype;

    // escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Backslashes are doubled first, so the backslashes added by later replacements are not
        // doubled again; for example a\b'c becomes a\\b\'c. A null value becomes the text null
        // through String.valueOf. The line and paragraph separators are escaped because older
        // JavaScript engines treat them as line breaks inside a string literal.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    // uploader.initUploadParam(uid, utype); //当页面加载时、并初始化上传需要的相关参数
    @JavascriptInterface
    public void initUploadParam(String uid, String utype) {
        mUid = uid;
        mUtype = utype;
        // The picker allows one photo, with camera, rotate, preview and edit, and a square crop of
        // 400 by 400.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1) // 设置最多可选择照片张数
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setCropHeight(400)
                .setCropWidth(400)
                .setCropSquare(true)
                .build();
        // GalleryFinal reports back through this callback; a success carrying an empty list does
        // nothing, and the page is not told.
        GalleryFinal.openGalleryMuti(REQ_PHOTO, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (reqeustCode == REQ_PHOTO && !resultList.isEmpty()) {
                    // Only the first photo is used, and with a maximum of one it is the only
                    // photo. It is wrapped in a list because CompressMgr.compress takes a list.
                    String photoPath = resultList.get(0).getPhotoPath();
                    List<String> paths = new ArrayList<>();
                    paths.add(photoPath);
                    CompressMgr.getInstance().compress(paths, new CompressMgr.ICompressMgrListener() {
                        @Override
                        public void onFinished(CompressMgr compressMgr) {
                            List<File> result = compressMgr.getSuccess();
                            // If no file compressed successfully, the page gets onError with a
                            // fixed message and no request is made.
                            if (result.isEmpty()) {
                                if (reference.get() != null) {
                                    reference.get().loadUrl("javascript:onError('\u56fe\u7247\u5904\u7406\u5931\u8d25')");
                                }
                                return;
                            }
                            // create RequestBody instance from file
                            File file = result.get(0);
                            // MimeTypeUtils supplies the MIME type for this file. The form field
                            // is named filedata and carries the compressed file's own name.
                            RequestBody filePart = RequestBody.create(
                                    MediaType.parse(MimeTypeUtils.getMimeType(file)),
                                    file);
                            MultipartBody.Part part =
                                    MultipartBody.Part.createFormData("filedata", file.getName(), filePart);
                            if (reference.get() != null) {
                                // The page's startUpload runs just before the request is queued;
                                // the outcome then arrives through onError or afterUpload.
                                reference.get().loadUrl("javascript:startUpload()");
                            }
                            // enqueue sends the request asynchronously and reports back through
                            // the callback. UPLOAD_URL is passed in as the address, together with
                            // the stored uid and utype.
                            ServiceFactory.getCommonService()
                                    .jsUpload(UPLOAD_URL, mUid, mUtype, part)
                                    .enqueue(new Callback<String>() {
                                        @Override
                                        public void onResponse(Call<String> call, Response<String> response) {
                                            if (reference.get() != null) {
                                                // A non-2xx status or a missing body reaches the
                                                // page as onError, never as afterUpload.
                                                if (!response.isSuccessful() || response.body() == null) {
                                                    reference.get().loadUrl("javascript:onError('\u4e0a\u4f20\u5931\u8d25')");
                                                    return;
                                                }
                                                // The response text goes through escapeJs, so quotes
                                                // or line breaks in it stay inside the single-quoted
                                                // argument.
                                                reference.get().loadUrl("javascript:afterUpload('" + escapeJs(response.body()) + "')");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<String> call, Throwable t) {
                                            // A failure before any response, such as a network
                                            // error, gives the page the same onError message as a
                                            // bad status.
                                            if (reference.get() != null) {
                                                reference.get().loadUrl("javascript:onError('\u4e0a\u4f20\u5931\u8d25')");
                                            }
                                        }
                                    });
                        }
                    });
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // A picker failure sends onError with its own fixed message; the picker's errorMsg
                // is not passed to the page.
                if (reference.get() != null) {
                    reference.get().loadUrl("javascript:onError('\u4e0a\u4f20\u53d6\u6d88')");
                }
            }
        });
    }


}
