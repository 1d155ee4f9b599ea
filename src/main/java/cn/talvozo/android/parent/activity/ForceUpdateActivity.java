/*
 * Fetches the latest version record and installs it as a forced update. onCreate resets the
 * progress to 0% and calls doCheck. A response with a version stores it and starts doDownload,
 * while an error or an empty response shows a toast and closes the screen. doDownload swaps the
 * checking view for the downloading view and runs an AsyncTask that streams the file to storage
 * and reports progress. The file is kept only if its package name and signing certificates match
 * the installed app, and onPostExecute then hands it to the package installer or reports failure.
 */
package cn.talvozo.android.parent.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespVersion;
import cn.talvozo.android.parent.app.AppController;
import cn.talvozo.android.parent.utils.FileUtil;
import cn.talvozo.android.parent.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class ForceUpdateActivity extends FragmentActivity {

    private View divChecking;
    private View divDownloading;
    private TextView tvDownloading;
    private ProgressBar pgDownloading;

    /**
     * Set by doCheck before doDownload runs; the background task reads its label for the file name
     * and its download address.
     */
    private RespVersion.Version version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);

        divChecking = findViewById(R.id.div_checking);
        divDownloading = findViewById(R.id.div_downloading);
        tvDownloading = findViewById(R.id.tv_downloading);
        pgDownloading = findViewById(R.id.pg_downloading);
        tvDownloading.setText("0%");
        pgDownloading.setMax(100);
        pgDownloading.setProgress(0);

        doCheck();
    }


    private void doCheck() {
        ApiRequest.Builder<RespVersion> builder = new ApiRequest.Builder<RespVersion>().get()
                .url("https://api.parentapp.example/v1/version/info")
                .clazz(RespVersion.class)
                .handler(new ApiHandler<RespVersion>() {

                    @Override
                    protected void onError(int code, String error) {
                        ToastUtils.showShort(ForceUpdateActivity.this, error);
                        finish();
                    }

                    @Override
                    public void onResponse(RespVersion resp) {
                        // Any non-null version starts a download; no version comparison is made
                        // here.
                        if (resp == null || resp.version == null) {
                            ToastUtils.showShort(ForceUpdateActivity.this, "没有新版本");
                            finish();
                            return;
                        }

                        version = resp.version;
                        doDownload();
                    }
                });

        AppController.getController().addRequest(builder.build());
    }


    private void doDownload() {
        divChecking.setVisibility(View.GONE);
        divDownloading.setVisibility(View.VISIBLE);

        // executeParallel runs the task on AsyncTask's thread pool instead of the default serial
        // executor.
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Integer, File>() {

            @Override
            protected File doInBackground(Void... params) {

                // The file is named from the version label plus ".apk". A null result from
                // createFile ends the task with null, which onPostExecute reports as a failed
                // update.
                File apkDest = FileUtil.createFile(version.getVersion_label() + ".apk");
                if (apkDest == null) {
                    ToastUtils.showShort(ForceUpdateActivity.this, "请设置权限");
                    return null;
                }

                HttpURLConnection connection = null;
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    URL url = new URL(version.getVersion_download());
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(30000);
                    connection.connect();
                    int statusCode = connection.getResponseCode();
                    // Any status other than 200, including redirects, is turned into an
                    // IOException, so the catch below marks the download as failed.
                    if (statusCode != HttpURLConnection.HTTP_OK) {
                        throw new IOException(connection.getResponseMessage());
                    }
                    // getContentLength returns -1 when the server sends no length; in that case
                    // the computed progress stays 0 until the final 100.
                    int length = connection.getContentLength();
                    inputStream = connection.getInputStream();
                    // Passing false overwrites an earlier file of the same name instead of
                    // appending to it.
                    outputStream = new FileOutputStream(apkDest, false);

                    byte[] buf = new byte[1024 * 2];
                    int readed;
                    long downloaded = 0;
                    long lastPublish = System.currentTimeMillis();
                    int progress;
                    while ((readed = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, readed);
                        downloaded += readed;

                        // Long arithmetic avoids int overflow on large files, e.g. 1,048,576 of
                        // 4,194,304 bytes gives 104,857,600 / 4,194,304 = 25.
                        progress = length > 0 ? (int) (downloaded * 100 / length) : 0;
                        // throttle progress updates to at most one every 500 ms
                        if (System.currentTimeMillis() - lastPublish > 500) {
                            publishProgress(progress);
                            lastPublish = System.currentTimeMillis();
                        }
                    }
                    // Sent once after the loop so the bar ends at 100 even when the last throttled
                    // update was lower.
                    publishProgress(100);

                    outputStream.flush();
                    // Closing here puts a failed flush or close through the catch as a failed
                    // download; the finally block also closes the streams on the error path.
                    outputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    // Nulling the file makes the task return null, so an interrupted download is
                    // never passed to the installer.
                    apkDest = null;
                } finally {
                    FileUtil.closeQuietly(outputStream);
                    FileUtil.closeQuietly(inputStream);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // A downloaded file that fails the signature check is deleted and reported the
                // same way as a failed download.
                if (apkDest != null && !hasMatchingSignature(apkDest)) {
                    apkDest.delete();
                    apkDest = null;
                }
                return apkDest;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                tvDownloading.setText(values[0] + "%");
                pgDownloading.setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(File apkDest) {
                if (apkDest == null) {
                    ToastUtils.showShort(ForceUpdateActivity.this, "版本更新出错");
                    finish();
                    return;
                }

                // A file URI and the APK MIME type are sent with ACTION_VIEW to open the system
                // installer, and the screen finishes right after.
                Uri uri = Uri.fromFile(apkDest);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Returns true only when the archive parses, declares this app's package name, and has exactly
     * the same set of signing certificates as the installed app. Order does not matter because
     * both arrays go into HashSets. No signatures, a different package, or no installed package
     * all give false.
     */
    private boolean hasMatchingSignature(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Left empty so Back cannot leave the screen during the check or download; only the finish()
     * calls close it.
     */
    @Override
    public void onBackPressed() {
    }
}
