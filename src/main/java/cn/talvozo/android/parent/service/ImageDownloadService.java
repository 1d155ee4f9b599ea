/*
 * Downloads one image per request into a download folder on the SD card, has the media scanner
 * index it, and posts a notification that opens it in an image viewer. start passes the URL as an
 * extra. onHandleIntent takes the file name from the Content-Disposition header or from the URL's
 * last path segment, refuses names that resolve outside the folder, and streams the body through a
 * 4 KB buffer. I/O failures are printed and drop the request without a notification.
 */
package cn.talvozo.android.parent.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.utils.SdCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图像下载服务
 */
public class ImageDownloadService extends IntentService {
    private static final String TAG = "ImageDownloadService";

    /**
     * Extra that carries the image URL from start to onHandleIntent.
     */
    private static final String KEY_URL = "key_url";

    private static final int BUFFER_SIZE = 4096;


    /**
     * 启动服务
     */
    public static void start(Context context, String url) {
        // Only enqueues the work; the download runs later on the IntentService worker thread, one
        // intent at a time.
        Intent intent = new Intent(context, ImageDownloadService.class);
        intent.putExtra(KEY_URL, url);
        context.startService(intent);
    }

    public ImageDownloadService() {
        super("ImageDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String url = intent.getStringExtra(KEY_URL);
            // Nothing is attempted for an empty URL or when SdCardUtils reports the card
            // unavailable. The target folder is download under the path returned by getSdCardPath.
            if (!TextUtils.isEmpty(url) && SdCardUtils.isSdCardEnable()) {
                // 如果SDCARD可用
                String dir = SdCardUtils.getSdCardPath() + "download" + File.separator;
                try {
                    URL tUrl = new URL(url);
                    HttpURLConnection httpConn = (HttpURLConnection) tUrl.openConnection();
                    int responseCode = httpConn.getResponseCode();
                    // Any status other than 200 ends the work with no file and no notification.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String fileName = "";
                        String dispositon = httpConn.getHeaderField("Content-Disposition");
                        String contentType = httpConn.getContentType();
                        int contentLength = httpConn.getContentLength();
                        // A Content-Disposition header without filename= after its first character
                        // leaves fileName empty; it does not fall back to the URL.
                        if (!TextUtils.isEmpty(dispositon)) {
                            int index = dispositon.indexOf("filename=");
                            if (index > 0) {
                                // Takes the text after filename= without quotes, so
                                // filename="a.jpg" or filename=a.jpg gives a.jpg.
                                fileName = dispositon.substring(index + 9).replace("\"", "").trim();
                            }
                        } else {
                            // Without the header, the name is everything after the URL's last
                            // slash, so a URL ending in /p/a.jpg gives a.jpg.
                            fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                        }
                        File fImg = new File(dir, fileName);
                        // Canonical resolution rejects names such as ../x.jpg that escape the
                        // download folder. It also rejects an empty name, which resolves to the
                        // folder itself. In both cases the connection is closed and nothing is
                        // written.
                        if (!isInsideDir(dir, fImg)) {
                            httpConn.disconnect();
                            return;
                        }
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            inputStream = httpConn.getInputStream();
                            // If the folder cannot be created, opening the FileOutputStream
                            // throws, and the outer catch prints the error.
                            new File(dir).mkdirs();
                            fileOutputStream = new FileOutputStream(fImg);
                            byte[] buffer = new byte[BUFFER_SIZE];
                            int bytesRead = -1;
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                fileOutputStream.write(buffer, 0, bytesRead);
                            }
                        } finally {
                            // The nested finally closes the input stream and disconnects even when
                            // closing the output stream throws.
                            try {
                                if (fileOutputStream != null) {
                                    fileOutputStream.close();
                                }
                            } finally {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                httpConn.disconnect();
                            }
                        }
                        // The scan request asks the media scanner to pick up the new file before
                        // the notification offers to open it.
                        Intent intentScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + dir + fileName));
                        sendBroadcast(intentScan);

                        Intent intentView = new Intent(Intent.ACTION_VIEW);
                        intentView.setDataAndType(Uri.fromFile(fImg), "image/*");

                        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentView, 0);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                        builder.setContentTitle("图片下载完成")
                                .setContentText(fileName)
                                .setSmallIcon(R.mipmap.ico_notification)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent);

                        NotificationManagerCompat nm = NotificationManagerCompat.from(this);
                        // With the fixed id 0, a later download replaces this notification.
                        nm.notify(0, builder.build());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appending the separator to the base keeps a sibling folder such as download2 from matching
     * the download prefix. An IOException from path resolution reaches the catch in
     * onHandleIntent.
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
