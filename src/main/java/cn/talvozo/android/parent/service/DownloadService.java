/*
 * Background service that downloads an app update package, checks that it is signed like the
 * installed app and opens the system installer. startService() passes the version as JSON.
 * onHandleIntent decodes it, picks a target file, shows an ongoing progress notification and
 * streams the download while updating it. It then either launches the installer or switches the
 * notification to a failure message. The notification view, builder and manager are fields set by
 * createNotification() and reused by download() and showDownloadFailed(), so createNotification()
 * must run first; requests are handled one at a time on the IntentService worker thread.
 */
package cn.talvozo.android.parent.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.RemoteViews;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.entity.VersionInfo;
import cn.talvozo.android.parent.ui.SplashActivity;

import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.SDCardUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 下载service
 */
public class DownloadService extends IntentService {

    /**
     * Intent extra that carries the VersionInfo serialized with Gson.
     */
    private static final String EXTRA_VERSION = "version";
    private PendingIntent pendingIntent;
    private RemoteViews contentView;
    private NotificationCompat.Builder notificationCompatBuilder;
    /**
     * A single notification id, so every progress, failure or completion update replaces the same
     * notification.
     */
    private int notification_id = 0;
    private NotificationManagerCompat notificationManagerCompat;

    public DownloadService() {
        super("DownloadService");
    }

    public static void startService(Context context, VersionInfo version) {
        Intent intent = new Intent(context, DownloadService.class);
        // The version travels as a JSON string, so VersionInfo is not required to be Parcelable or
        // Serializable.
        intent.putExtra(EXTRA_VERSION, new Gson().toJson(version));
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Gson gson = new Gson();
        VersionInfo versionInfo = gson.fromJson(intent.getStringExtra(EXTRA_VERSION), VersionInfo.class);

        // Wrapping the label in File and taking getName() keeps only the last path segment, so a
        // label such as "x/1.2" yields "1.2.apk" and stays inside the chosen directory.
        String fileName = new File(versionInfo.getVersion_label() + ".apk").getName();
        File file;
        // Uses an mfkj folder on external storage when it is available, otherwise the app's own
        // cache directory.
        if (SDCardUtils.isSDCardEnable()) {
            FileUtils.createOrExistsDir(SDCardUtils.getSDCardPath() + "mfkj");
            file = new File(SDCardUtils.getSDCardPath() + "mfkj", fileName);
        } else {
            file = new File(getCacheDir(), fileName);
        }

        // Starts from an empty file, so no partial earlier download of the same version remains.
        FileUtils.createFileByDeleteOldFile(file);

        createNotification();
        boolean failed = false;
        try {
            download(file, versionInfo.getVersion_download());
            // A file whose signature or package name does not match is deleted and reported as
            // failed instead of being installed.
            if (!hasMatchingSignature(file)) {
                failed = true;
                file.delete();
                showDownloadFailed(versionInfo);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
            showDownloadFailed(versionInfo);
        } finally {
            // install unless the download failed or the package is not signed like this app
            if (!failed) {
                Uri uri = Uri.fromFile(file);
                Intent intentInstall = new Intent(Intent.ACTION_VIEW);
                intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentInstall.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intentInstall);
                // The progress notification is removed only on success; on failure it stays and
                // shows the error set by showDownloadFailed.
                notificationManagerCompat.cancel(notification_id);
            }
        }
    }

    private void showDownloadFailed(VersionInfo versionInfo) {
        contentView.setTextViewText(R.id.notificationTitle, getString(R.string.err_download_failed));
        // Auto-cancel lets the user dismiss the failure notice by tapping it; the custom title
        // text is also swapped for the error message.
        notificationCompatBuilder.setSmallIcon(R.mipmap.push)
                .setAutoCancel(true)
                .setContentTitle(versionInfo.getVersion_label() + ".apk")
                .setContentInfo(getString(R.string.err_download_failed));
        notificationManagerCompat.notify(notification_id, notificationCompatBuilder.build());
    }

    /**
     * Returns true only when the archive parses, carries signatures, has this app's package name
     * and has a signature set equal to the installed app's. Comparing sets ignores order and
     * duplicates, and failing to read either side yields false.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void createNotification() {
        contentView = new RemoteViews(getPackageName(), R.layout.layout_notification_download);

        contentView.setTextViewText(R.id.notificationTitle, getString(R.string.txt_downloading));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        // The bar starts at 0 on a 100-step scale, matching the percent values download() writes.
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

        Intent intentDownloadAction = new Intent(this, SplashActivity.class);
        intentDownloadAction.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification opens SplashActivity; SINGLE_TOP reuses it when it is already
        // on top.
        pendingIntent = PendingIntent.getActivity(this, 0, intentDownloadAction, 0);

        notificationCompatBuilder = new NotificationCompat.Builder(this);

        // Ongoing keeps the user from swiping the notification away while the download runs.
        notificationCompatBuilder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setTicker(getString(R.string.txt_downloading))
                .setContent(contentView)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis());
        notificationManagerCompat = NotificationManagerCompat.from(this);
        notificationManagerCompat.notify(notification_id, notificationCompatBuilder.build());
    }

    private void download(File file, String urlString) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) (new URL(urlString).openConnection());
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(30000);
        connection.connect();

        // Any status other than 200 throws IOException, which onHandleIntent treats as a failed
        // download.
        if (connection.getResponseCode() != 200) {
            throw new IOException(connection.getResponseMessage());
        }

        // The declared length, or -1 when the server sends none; it drives the percent below.
        int total = connection.getContentLength();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(file, false);
            byte[] buf = new byte[2048];
            int len;
            long total_len = 0;
            long lastTime = System.currentTimeMillis();
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                total_len += len;
                // Percent of the declared content length. For example, 250,000 of 1,000,000 bytes
                // gives 25. Stays 0 when no length is declared.
                int progress = total > 0 ? (int) (total_len * 100 / total) : 0;
                // Notification updates are throttled to at most one every 500 ms, so the
                // notification is not re-posted for every 2 KB chunk.
                if (System.currentTimeMillis() - lastTime > 500) {
                    contentView.setTextViewText(R.id.notificationPercent, progress + "%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, progress, false);
                    notificationManagerCompat.notify(notification_id, notificationCompatBuilder.build());
                    lastTime = System.currentTimeMillis();
                }
            }

            // Shows 100% when the stream ends, even if the length was unknown and the percent
            // stayed at 0.
            contentView.setTextViewText(R.id.notificationPercent, "100%");
            contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
            notificationManagerCompat.notify(notification_id, notificationCompatBuilder.build());
            outputStream.flush();
        } finally {
            // Nested finally blocks close the file, then the input stream, then the connection,
            // each step running even if the one before it throws.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } finally {
                    connection.disconnect();
                }
            }
        }
    }
}
