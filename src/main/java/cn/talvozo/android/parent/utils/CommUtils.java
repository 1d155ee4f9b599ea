/*
 * Static helpers: one copies text to the system clipboard, labelled with the app package name. The
 * other computes the great-circle distance in metres between two points using the haversine
 * formula.
 */
package cn.talvozo.android.parent.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 常用系统工具类
 */
public class CommUtils {

  private CommUtils() {
    throw new UnsupportedOperationException("cannot be instantiated");
  }

  /**
   * 内容复制到剪切板
   */
  public static void copyToClipboard(Context context, String text) {
    ClipboardManager cbm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    cbm.setPrimaryClip(ClipData.newPlainText(context.getPackageName(), text));
  }

  /**
   * jd1 and jd2 are used as longitudes and wd1 and wd2 as latitudes, all in degrees. R is the
   * equatorial radius in metres, so the result is in metres. For example, two equator points one
   * degree of longitude apart give about 111319.
   */
  public static double distance(double jd1, double wd1, double jd2, double wd2) {
    double R = 6378137;
    double radLat1 = Math.PI * wd1 / 180.0;
    double radLat2 = Math.PI * wd2 / 180.0;
    double a = radLat1 - radLat2;
    double b = (jd1 - jd2) * Math.PI / 180.0;
    double sa2 = Math.sin(a / 2.0);
    double sb2 = Math.sin(b / 2.0);
    return 2.0 * R * Math.asin(Math.sqrt(sa2 * sa2 + Math.cos(radLat1) * Math.cos(radLat2) * sb2 * sb2));
  }
}
