/*
 * Prepares a photo for saving: it reads the EXIF orientation, loads the image scaled toward a
 * requested size, rotates it upright, compresses it and saves it as JPEG. compressByByteSize
 * drives this sequence and uses readPicDegree and rotateBitmap as its steps.
 */
package cn.talvozo.android.parent.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.blankj.utilcode.utils.ImageUtils;

import java.io.IOException;

public final class CompressUtils {

    public static final int DEF_H = 640;
    public static final int DEF_W = 640;
    public static final int DEF_W_M = 200;
    public static final int DEF_H_M = 200;

    private CompressUtils() {
    }

    public static boolean compressByByteSize(String srcPath, String desPath) {
        // Defaults are a 200 * 1024 = 204800 byte limit and a requested size of 800 x 800.
        return compressByByteSize(srcPath, desPath, 200 * 1024, 800, 800);
    }

    /**
     * @param srcPath           原图路径
     * @param desPath           压缩后路径
     * @param maxByteSize       大小限制
     * @param reqWidth          宽
     * @param reqHeight         高
     */
    public static boolean compressByByteSize(String srcPath, String desPath, long maxByteSize, int reqWidth, int reqHeight) {

        int degree = readPicDegree(srcPath);
        Bitmap bitmap = ImageUtils.getBitmap(srcPath, reqWidth, reqHeight);
        // Rotation happens only for 90, 180 or 270 degrees. The unrotated bitmap is recycled only
        // when rotateBitmap returned a different object, because recycling the same object would
        // destroy the result.
        if (degree != 0) {
            Bitmap rotate = rotateBitmap(bitmap, degree);
            if (rotate != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotate;
        }

        // A fixed quality-50 pass runs first, then a pass against maxByteSize; the result is
        // written to desPath as JPEG, and the save result is returned.
        bitmap = ImageUtils.compressByQuality(bitmap, 50, true);
        
        bitmap = ImageUtils.compressByQuality(bitmap, maxByteSize, true);
        return ImageUtils.save(bitmap, desPath, Bitmap.CompressFormat.JPEG, true);
    }

    /**
     * Returns null for a null bitmap. Otherwise it returns a copy rotated by a matrix with
     * filtering, whose width and height are swapped for 90 and 270 degrees.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (bitmap == null) return null;

        Matrix m = new Matrix();
        m.postRotate(rotate);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        return bitmap;
    }

    /**
     * Maps the EXIF orientation to clockwise degrees. Normal, missing or any other value gives 0,
     * and an unreadable file also gives 0.
     */
    public static int readPicDegree(String path) {
        int d = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    d = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    d = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    d = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }
}
