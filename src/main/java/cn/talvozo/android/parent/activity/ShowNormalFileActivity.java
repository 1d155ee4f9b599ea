/*
 * Downloads a file attachment, passed as the "msgbody" extra, from its remote URL to its local
 * path through the Easemob chat manager, and shows the progress. The download callbacks post their
 * work with runOnUiThread before touching views. On success the file is opened and the screen
 * finishes. On error any partial file is deleted, a toast shows the message, and the screen
 * finishes.
 */
package cn.talvozo.android.parent.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.talvozo.android.parent.R;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {

    private ProgressBar progressBar;
    /**
     * The local target file is kept in a field so that the callbacks can open or delete it.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
        progressBar = $(R.id.progressBar);
        FileMessageBody messageBody = getIntent().getParcelableExtra("msgbody");
        String filePath = messageBody.getLocalUrl();
        file = new File(filePath);
        Map<String, String> maps = new HashMap<String, String>();
        // The share-secret header is added only when the message carries a non-empty secret;
        // otherwise the map stays empty.
        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            maps.put("share-secret", messageBody.getSecret());
        }
        // The download writes to the same local path that the file field points to.
        EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,
                new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                // Finishes after handing the file off, so this progress screen
                                // does not stay on the back stack.
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onProgress(final int progress, String status) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(int error, final String msg) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Removes a partially written file, so nothing incomplete is left
                                // at the local path.
                                if (file != null && file.exists() && file.isFile())
                                    file.delete();
                                String st4 = getResources().getString(R.string.Failed_to_download_file);
                                // The toast text is the resource string followed directly by the
                                // SDK's message.
                                Toast.makeText(ShowNormalFileActivity.this, st4 + msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
    }
}
