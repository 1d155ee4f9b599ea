/*
 * Stream helpers: one copies an InputStream into a file through a large buffer, and the other
 * hands stream-to-bytes conversion to the utility library.
 */
package cn.talvozo.android.parent.utils;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilsBridge {

    /**
     * 524288 bytes is 512 KiB, used both as the output buffer size and as the read chunk size.
     */
    private static final int sBufferSize = 524288;

    public static boolean writeFileFromIS(String destFilePath, InputStream is) {
        File destFile = FileUtils.getFileByPath(destFilePath);
        // Returns false without touching the stream when it is null or the file can't be created;
        // otherwise the file is overwritten, not appended.
        if (is == null || !FileUtils.createOrExistsFile(destFile)) return false;

        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(destFile, false), sBufferSize);
            byte[] data = new byte[sBufferSize];
            for (int len; (len = is.read(data)) != -1; ) {
                os.write(data, 0, len);
            }
            // Returns true once read reports the end of the stream with -1. An IOException during
            // the copy returns false, leaving whatever was already written.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The input stream is closed in every outcome after the check above, so callers must
            // not reuse it.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Input stream to bytes.
     *
     * @param is The input stream.
     * @return bytes
     */
    public static byte[] inputStream2Bytes(InputStream is) {
        return ConvertUtils.inputStream2Bytes(is);
    }

}
