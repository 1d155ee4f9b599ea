/*
 * File helpers rooted at a MoFang folder on external storage. They create an empty file there,
 * make sure an upload subfolder exists, and close streams without throwing. The two storage
 * helpers check that external storage is mounted and return null when it is not.
 */
package cn.talvozo.android.parent.utils;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class FileUtil {

  private FileUtil() {
    throw new AssertionError();
  }

  /**
   * A file with the same name is deleted and recreated, so the caller gets an empty file. Creation
   * errors are only logged, so the returned File may not exist. If storage is not mounted,
   * filePath stays null and null is returned.
   */
  public static File createFile(String fileName) {
    File filePath = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "MoFang");
      File file = new File(filePath, fileName);
      if (!filePath.exists()) {
        filePath.mkdirs();
      }

      if (file.exists()) {
        file.delete();
      }

      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
      return file;
    }

    return filePath;
  }

  /**
   * The result of mkdirs is not checked, so the returned directory may be absent. Returns null
   * when storage is not mounted.
   */
  public static File getPicsDir() {
    File file = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      file = new File(Environment.getExternalStorageDirectory() + File.separator + "MoFang" + File.separator + "upload");
      if (!file.exists()) {
        file.mkdirs();
      }
    }
    return file;
  }

  /**
   * Closes a stream that may be null; a failure to close is only logged.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
