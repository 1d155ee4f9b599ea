/*
 * Replacement for GalleryFinal 1.4.8 (cn.finalteam.galleryfinal): a photo picker. Opening the gallery or
 * the camera starts GalleryPickActivity, which asks the system picker (or camera) for images, copies
 * what comes back to files and hands the chosen PhotoInfo list to the callback.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Unlike GalleryFinal, which shows its own photo grid, each open starts GalleryPickActivity and
 * lets another app do the choosing; one pending request is kept in the static fields below.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig sCoreConfig;
    static FunctionConfig sFunctionConfig;
    static OnHanlderResultCallback sCallback;
    static int sRequestCode;

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    public static CoreConfig getCoreConfig() {
        return sCoreConfig;
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, GalleryPickActivity.MODE_SINGLE);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, GalleryPickActivity.MODE_MULTI);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, config, callback, GalleryPickActivity.MODE_CAMERA);
    }

    private static void open(int requestCode, FunctionConfig config, OnHanlderResultCallback callback, int mode) {
        if (sCoreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "GalleryFinal is not initialised");
            }
            return;
        }
        sRequestCode = requestCode;
        sFunctionConfig = config != null ? config : sCoreConfig.getFunctionConfig();
        sCallback = callback;
        Context context = sCoreConfig.getContext();
        Intent intent = new Intent(context, GalleryPickActivity.class);
        intent.putExtra(GalleryPickActivity.EXTRA_MODE, mode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
