/*
 * Full-screen video player that caches the file locally before playing it. A caller launches it
 * through one of the two start methods, carrying either three URL extras or a serialized
 * IMVideoMessage, plus a type flag. After the storage permission is confirmed, initData resolves
 * mLocalUrl, a cache path named by the MD5 of the remote URL. If that file exists it plays at
 * once; otherwise PlayerTask downloads it, showing progress in circleProgress, and then plays it.
 * Playback loops on completion, and completeCount lets a tap close the screen only after the first
 * full play.
 */
package cn.talvozo.android.parent.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.im.message.IMVideoMessage;
import cn.talvozo.android.parent.ui.BaseActivity;
import cn.talvozo.android.parent.utils.MyPathUtils;
import cn.talvozo.android.parent.widget.CircleProgressView;

import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    public static final String TAG = "VideoPlayerActivity";

    private static final String EXTRA_THUMB_URL = "thumb_url";
    private static final String EXTRA_LOCAL_URL = "local_url";
    private static final String EXTRA_REMOTE_URL = "remote_url";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Launch modes: TYPE_CIRCLE reads three URL extras, and TYPE_CUSTOM reads a serialized
     * IMVideoMessage. initData assumes TYPE_CIRCLE when the extra is absent.
     */
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_CUSTOM = 2;

    @BindView(R.id.activity_video_player)
    RelativeLayout activityVideoPlayer;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.videoThumbView)
    ImageView videoThumbView;
    @BindView(R.id.circleProgress)
    CircleProgressView circleProgress;

    private String mThumbUrl;
    private String mLocalUrl;
    private String mRemoteUrl;

    private int mType;

    private IMVideoMessage imVideoMessage;

    /**
     * Starts from the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
     * is required. An empty localUrl makes initData derive a cache path from remoteUrl.
     */
    public static void start(String thumbUrl, String localUrl, String remoteUrl) {
        Intent starter = new Intent(AbstractApp.getContext(), VideoPlayerActivity.class);
        starter.putExtra(EXTRA_THUMB_URL, thumbUrl);
        starter.putExtra(EXTRA_LOCAL_URL, localUrl);
        starter.putExtra(EXTRA_REMOTE_URL, remoteUrl);
        starter.putExtra(EXTRA_TYPE, TYPE_CIRCLE);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AbstractApp.getContext().startActivity(starter);
    }

    public static void start(IMVideoMessage imVideoMessage) {
        Intent starter = new Intent(AbstractApp.getContext(), VideoPlayerActivity.class);
        starter.putExtra(EXTRA_MESSAGE, imVideoMessage);
        starter.putExtra(EXTRA_TYPE, TYPE_CUSTOM);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AbstractApp.getContext().startActivity(starter);
    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void prepareContentView() {
        // requestWindowFeature only takes effect if called before content is set, so this hook
        // must run ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        hideNavigationBar();
    }

    /**
     * Combines flags for a fullscreen layout with hidden status and navigation bars. From API 19,
     * sticky immersive mode lets bars swiped into view hide again; older versions fall back to
     * dimmed low-profile bars.
     */
    public void hideNavigationBar() {
        int uiOptions = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    /**
     * Volume keys bring up a system panel that can reveal the bars, so hiding is reapplied when
     * they are released; false is returned whatever super reported.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            hideNavigationBar();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);

        circleProgress.setMax(100);

        // Consumes every touch on the root layout; a press closes the screen only once
        // completeCount is at least 1, meaning the video has finished once.
        activityVideoPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && completeCount >= 1) {
                    VideoPlayerActivity.this.finish();
                }

                return true;
            }
        });

        // From API 23, storage write access is a runtime permission. initData runs at once if it
        // is already granted, or after the user grants it, and a denial closes the screen. Below
        // API 23 the permission is granted at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = PermissionsUtil.hasPermission(Utils.getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result) {
                initData();
            } else {
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        initData();
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        VideoPlayerActivity.this.finish();

                        ToastUtils.showShortToast("没有相关权限");
                    }
                };
                PermissionsUtil.requestPermission(Utils.getContext(), listener,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            initData();
        }
    }

    private void initData() {
        // Asks the media scanner to index the cached file so it shows up in galleries, then
        // reports the path; nothing happens when mLocalUrl is empty.
        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mLocalUrl)) {
                    File f = new File(mLocalUrl);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.parse("file://" + f.getAbsolutePath());
                    intent.setData(uri);
                    Utils.getContext().sendBroadcast(intent);

                    ToastUtils.showShortToast("视频已保存至\n" + mLocalUrl);
                }
            }
        });

        mType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_CIRCLE);

        if (mType == TYPE_CIRCLE) {
            mThumbUrl = getIntent().getStringExtra(EXTRA_THUMB_URL);
            mLocalUrl = getIntent().getStringExtra(EXTRA_LOCAL_URL);
            mRemoteUrl = getIntent().getStringExtra(EXTRA_REMOTE_URL);

            Log.e(TAG, mThumbUrl + "initData: " + mLocalUrl + "====----------" + mRemoteUrl);

            // Without a local path the cache name is the MD5 hex of the remote URL, so the same
            // URL always maps to the same .mp4 file and a later open can reuse it.
            if (TextUtils.isEmpty(mLocalUrl)) {
                String name = EncryptUtils.encryptMD5ToString(mRemoteUrl);
                mLocalUrl = MyPathUtils.getInstance().getVideoPath() + "/" + name + ".mp4";
            }
        } else if (mType == TYPE_CUSTOM) {
            imVideoMessage = (IMVideoMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);

            mThumbUrl = imVideoMessage.getBody().getThumb();

            mRemoteUrl = imVideoMessage.getBody().getUrl();
            // A URL starting with "http" is cached under the video directory; anything else is
            // taken as an existing local path and played from there.
            if (mRemoteUrl.startsWith("http")) {
                String name = EncryptUtils.encryptMD5ToString(mRemoteUrl);
                mLocalUrl = MyPathUtils.getInstance().getVideoPath() + "/" + name + ".mp4";
            } else {
                mLocalUrl = mRemoteUrl;
            }
        }

        circleProgress.setVisibility(View.VISIBLE);

        // Both types take the same download path when no cached file is found.
        if (!tryPlayLocal()) {
            if (mType == TYPE_CIRCLE) {
                new PlayerTask().execute();
            } else if (mType == TYPE_CUSTOM) {
                new PlayerTask().execute();
            }
        }
    }

    /**
     * Counts finished playbacks; the root layout's touch listener closes the screen only once it
     * is at least 1.
     */
    private int completeCount = 0;

    /**
     * Plays straight from disk and hides the progress ring when mLocalUrl names an existing
     * regular file. Otherwise it returns false so the caller downloads the video.
     */
    private boolean tryPlayLocal() {
        if (!TextUtils.isEmpty(mLocalUrl)) {
            File localFile = new File(mLocalUrl);
            if (localFile.exists() && localFile.isFile()) {
                Logger.e("local exist");
                circleProgress.setVisibility(View.GONE);
                videoView.setVideoURI(Uri.parse(mLocalUrl));
                videoView.start();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != videoView) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoView) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != videoView) {
            // Releases the media player held by the VideoView when the activity goes away.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * Downloads mRemoteUrl to mLocalUrl on a background thread and plays the file once done.
     * mSuccess is written in doInBackground and read in onPostExecute, which AsyncTask runs in
     * that order.
     */
    private class PlayerTask extends AsyncTask<Void, Integer, Void> {
        private boolean mSuccess;

        @Override
        protected void onPreExecute() {
            circleProgress.setVisibility(View.VISIBLE);

            // Fallback path derivation identical to initData's, for the case where mLocalUrl is
            // still empty; it does nothing when the URL contains no slash.
            if (TextUtils.isEmpty(mLocalUrl) && !TextUtils.isEmpty(mRemoteUrl)) {
                int index = mRemoteUrl.lastIndexOf("/");
                if (index != -1) {
                    String fileName = mRemoteUrl.substring(index + 1);

                    String name = EncryptUtils.encryptMD5ToString(mRemoteUrl);
                    mLocalUrl = MyPathUtils.getInstance().getVideoPath() + "/" + name + ".mp4";

                    circleProgress.setMax(100);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // execute() blocks until the response arrives, which is acceptable here because
                // doInBackground runs off the main thread.
                Response<ResponseBody> response = ServiceFactory.getCommonService()
                        .download(mRemoteUrl)
                        .execute();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // Starts from an empty file so that a leftover partial download is neither
                    // appended to nor played.
                    FileUtils.createFileByDeleteOldFile(mLocalUrl);
                    File file = new File(mLocalUrl);

                    byte[] buf = new byte[4096];    //设置一个N字节的缓冲区
                    long total = body.contentLength();
                    long current = 0;
                    long publishTime = 0;

                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        is = body.byteStream();
                        os = new FileOutputStream(file);

                        while (true) {
                            int len = is.read(buf);
                            if (len != -1) {
                                os.write(buf, 0, len);    //循环写N字节，直到文件结束
                                current += len;

                                // Progress is published at most every 100 ms, and only when the
                                // server sent a length. publishTime starts at 0, so the first
                                // chunk always publishes. For example, 5,000 of 10,000 bytes gives
                                // 5,000 × 100.01 / 10,000 = 50.005, shown as 50, and the full file
                                // gives 100.01, shown as 100.
                                if (total > 0 && System.currentTimeMillis() - publishTime > 100) {
                                    float rate = current * 100.01f / total;
                                    publishProgress((int) rate);

                                    publishTime = System.currentTimeMillis();
                                }
                            } else {
                                break;
                            }
                        }

                        os.flush();
                    } finally {
                        // Nested finally blocks close the output stream even if closing the input
                        // stream throws.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            if (os != null) {
                                os.close();
                            }
                        }
                    }
                    // Set only after a successful response has been fully copied; an unsuccessful
                    // HTTP response leaves it false without touching the file.
                    mSuccess = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure deletes the partial file so that tryPlayLocal will not later
                // treat it as a complete cache.
                new File(mLocalUrl).delete();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            circleProgress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after doInBackground returns.
            circleProgress.setVisibility(View.GONE);
            if (!mSuccess) {
                ToastUtils.showShortToast("视频下载失败");
                return;
            }
            videoView.setVideoURI(Uri.parse(mLocalUrl));
            videoView.start();
        }
    }

    /**
     * Returning false leaves the error to VideoView's default handling.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Counts the finished play and restarts the video, so it loops until the user taps. Because
     * the count has just been incremented, the hint toast shows after every completion.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        completeCount++;
        if (completeCount >= 1) {
            ToastUtils.showShortToast("点击关闭..");
        }

        videoView.start();
    }
}
