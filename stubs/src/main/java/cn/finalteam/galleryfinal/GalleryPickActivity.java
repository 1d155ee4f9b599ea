/*
 * Replacement for GalleryFinal's picker screen: asks the system image picker (ACTION_GET_CONTENT) or the
 * camera (ACTION_IMAGE_CAPTURE) for images, stores them as files in the app's cache and returns the
 * selection (the photos selected before plus the new ones, up to the maximum) to GalleryFinal's callback.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Lets another app pick or shoot the photos; content Uris come back as temporary copies under the
 * cache folder galleryfinal, where GalleryFinal gives the photos' own file paths.
 */
public class GalleryPickActivity extends Activity {
    static final String EXTRA_MODE = "gallery_mode";
    static final int MODE_SINGLE = 0;
    static final int MODE_MULTI = 1;
    static final int MODE_CAMERA = 2;
    private static final int REQ_PICK = 1;

    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SINGLE);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (mode == MODE_CAMERA) {
            // With no EXTRA_OUTPUT Uri, Android's capture intent returns only a small thumbnail in
            // the data extra, so the camera result saved below is thumbnail-sized, unlike
            // GalleryFinal's full photo.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == MODE_MULTI);
        }
        try {
            startActivityForResult(intent, REQ_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            deliverFailure("no picker available");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQ_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            deliverFailure("cancelled");
            return;
        }
        try {
            List<String> picked = new ArrayList<>();
            if (mode == MODE_CAMERA) {
                Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                if (bitmap != null) {
                    File file = newFile(".jpg");
                    try (OutputStream os = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    }
                    picked.add(file.getAbsolutePath());
                } else if (data.getData() != null) {
                    picked.add(toPath(data.getData()));
                }
            } else {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        picked.add(toPath(clip.getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    picked.add(toPath(data.getData()));
                }
            }
            deliver(picked);
        } catch (IOException e) {
            deliverFailure(e.getMessage());
        }
    }

    private void deliver(List<String> picked) {
        FunctionConfig config = GalleryFinal.sFunctionConfig;
        List<PhotoInfo> result = new ArrayList<>();
        int max = 1;
        if (mode == MODE_MULTI) {
            max = config != null && config.getMaxSize() > 0 ? config.getMaxSize() : Integer.MAX_VALUE;
            if (config != null) {
                for (String path : config.getSelectedList()) {
                    add(result, path, max);
                }
            }
        }
        for (String path : picked) {
            add(result, path, max);
        }
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.sCallback;
        GalleryFinal.sCallback = null;
        finish();
        if (callback != null) {
            callback.onHanlderSuccess(GalleryFinal.sRequestCode, result);
        }
    }

    private static void add(List<PhotoInfo> result, String path, int max) {
        // The system picker sets no count limit, so extra photos are dropped here after picking,
        // where GalleryFinal stops selection in its own grid.
        if (result.size() >= max) {
            return;
        }
        for (PhotoInfo info : result) {
            if (info.getPhotoPath().equals(path)) {
                return;
            }
        }
        result.add(new PhotoInfo(path));
    }

    private void deliverFailure(String message) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.sCallback;
        GalleryFinal.sCallback = null;
        finish();
        if (callback != null) {
            callback.onHanlderFailure(GalleryFinal.sRequestCode, message);
        }
    }

    private String toPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = newFile(".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    private File newFile(String suffix) throws IOException {
        File dir = new File(getCacheDir(), "galleryfinal");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return File.createTempFile("IMG_", suffix, dir);
    }
}
