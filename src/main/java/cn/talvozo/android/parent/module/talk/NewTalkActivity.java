/*
 * Composes a new talk post from text with emoji, up to nine pictures and a category, and returns
 * the created talk to the calling screen. Pictures chosen in PicsLibActivity are added to pics and
 * shown by PicsAdapter. Sending uploads each picture on its own, and every upload callback runs
 * checkUploadAndSubmit again. Once no picture is pending, uploading or still retryable,
 * reqTalksCreate posts the text and the comma-joined picture URLs. A global layout listener tracks
 * the soft keyboard and shares mEmojiPanelVisible with the emoji toggle to decide when the emoji
 * container hides.
 */
package cn.talvozo.android.parent.module.talk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.activity.BaseActivity;
import cn.talvozo.android.parent.activity.PicsLibActivity;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiMultipartRequest;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespTalksCreate;
import cn.talvozo.android.parent.api.resp.RespUpload;
import cn.talvozo.android.parent.entity.Constant;
import cn.talvozo.android.parent.utils.BaseUtil;
import cn.talvozo.android.parent.utils.CommonAdapter;
import cn.talvozo.android.parent.utils.CommonViewHolder;
import cn.talvozo.android.parent.utils.KeyBoardUtils;
import cn.talvozo.android.parent.utils.LogUtils;
import cn.talvozo.android.parent.utils.SmileUtils;
import cn.talvozo.android.parent.utils.ToastUtils;
import cn.talvozo.android.parent.widget.EmojiPanel;
import cn.talvozo.android.parent.widget.ItemButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewTalkActivity extends BaseActivity {
    /**
     * Pictures in the order they were picked. The list is shared by the adapter and the upload
     * logic, and its size sets both where the add cell sits and how many more pictures may be
     * chosen.
     */
    private List<Pic> pics;
    private PicsAdapter picsAdapter;

    private ImageButton btnEmojiEnable;
    private LinearLayout divEmojiContainer;
    private EmojiPanel emojiPanel;
    private EditText etTalkContent;
    private GridView gvPics;
    private ItemButton ibtnTalkType;

    /**
     * Sent as the "category" parameter. It stays 0 unless TalkTypeActivity returns a value, which
     * parents can never trigger.
     */
    private int talkType = 0;
    private int uploadIndex = -1;

    /**
     * Set and cleared by the layout listener's height comparison.
     */
    private boolean mKeyboardVisible = false;
    /**
     * Set only by the emoji toggle button and the back handler. The layout listener reads it so
     * that closing the keyboard to show emoji does not also hide the container holding the panel.
     */
    private boolean mEmojiPanelVisible = false;
    /**
     * Root height minus visible frame height from the previous layout pass. It is 0 before the
     * first pass, so that pass only records a baseline.
     */
    private int lastHeightDiff = 0;

    private ProgressDialog progressDialog;

    boolean isPost = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_talk);

        pics = new ArrayList<>();
        picsAdapter = new PicsAdapter(this, R.layout.simple_pics_list_item_1, pics);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaching and refreshing makes the grid redraw from pics after returning from another
        // screen.
        gvPics.setAdapter(picsAdapter);
        picsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // While the emoji container is shown, back only closes it. A second back cancels the
        // screen with RESULT_CANCELED.
        if (divEmojiContainer.getVisibility() == View.VISIBLE) {
            if (emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            }
            btnEmojiEnable.setSelected(false);
            divEmojiContainer.setVisibility(View.GONE);
            mEmojiPanelVisible = false;
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQ_SELECTED_PICS:
                // A cancelled picker or a result without data leaves pics unchanged.
                if (data == null || resultCode != RESULT_OK) {
                    return;
                }
                List<String> selectedPics = data.getStringArrayListExtra("key_selected_pics");
                // Each returned path becomes a new PENDING picture. Paths already in pics are not
                // checked for, so the same file can be added twice.
                for (String picPath : selectedPics) {
                    Pic pic = new Pic();
                    pic.setPath(picPath);
                    LogUtils.d(picPath);
                    pics.add(pic);
                }
                picsAdapter.notifyDataSetChanged();
                break;
            case Constant.REQ_TALK_TYPE:
                if (resultCode == RESULT_OK && data != null) {
                    // The talk type falls back to 0 if the extra is missing. The button label is
                    // replaced with the returned display text.
                    talkType = data.getIntExtra("key_talk_type", 0);
                    ibtnTalkType.setText(data.getStringExtra("key_talk_type_value"));
                }
                break;
        }
    }

    private void initViews() {
        ImageButton btnBack = $(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Button btnSendTalk = $(R.id.btn_send_talk);
        btnSendTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSendNewTalk();
            }
        });

        etTalkContent = $(R.id.et_talk_content);

        gvPics = $(R.id.gv_pics);

        ibtnTalkType = $(R.id.ibtn_talk_type);

        gvPics.setAdapter(picsAdapter);
        gvPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the item after the last picture is the "add picture" button
                if (position == pics.size()) {
                    Intent intent = new Intent(NewTalkActivity.this, PicsLibActivity.class);
                    intent.putExtra("key_remain_count", 9 - pics.size());
                    startActivityForResult(intent, Constant.REQ_SELECTED_PICS);
                }
            }
        });

        // Parents get a disabled type button, so talkType stays 0. Other logged-in accounts open
        // TalkTypeActivity. When not logged in, the button gets neither treatment.
        if (controller.login) {
            if (controller.account.isParent()) {
                ibtnTalkType.setEnabled(false);
            } else {
                ibtnTalkType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewTalkActivity.this, TalkTypeActivity.class);
                        startActivityForResult(intent, Constant.REQ_TALK_TYPE);
                    }
                });
            }
        }

        divEmojiContainer = $(R.id.div_emoji_container);
        btnEmojiEnable = $(R.id.btn_emoji_enable);
        emojiPanel = $(R.id.div_emoji);

        // Tapping the text field shows the emoji container and switches it back to keyboard mode
        // by hiding the panel and deselecting the toggle.
        etTalkContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (divEmojiContainer.getVisibility() != View.VISIBLE) {
                    divEmojiContainer.setVisibility(View.VISIBLE);
                }
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                }
                if (btnEmojiEnable.isSelected()) {
                    btnEmojiEnable.setSelected(false);
                }
            }
        });
        // Switches between the emoji panel and the keyboard. It opens one and closes the other,
        // and records the state in mEmojiPanelVisible for the layout listener.
        btnEmojiEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    KeyBoardUtils.openKeybord(etTalkContent, NewTalkActivity.this);
                    btnEmojiEnable.setSelected(false);
                    mEmojiPanelVisible = false;
                } else {
                    emojiPanel.setVisibility(View.VISIBLE);
                    KeyBoardUtils.closeKeybord(etTalkContent, NewTalkActivity.this);
                    btnEmojiEnable.setSelected(true);
                    mEmojiPanelVisible = true;
                }

            }
        });
        emojiPanel.setEmojiInputListener(new EmojiPanel.OnEmojiInputListener() {
            @Override
            public void onEmojiInput(Spannable emoji) {
                // New emoji are always appended at the end of the text, whatever the cursor
                // position.
                etTalkContent.append(emoji);
            }

            @Override
            public void onEmojiDelete() {
                // Acts as backspace at the cursor and removes a whole emoji token when one ends
                // there. For example, with "hi[smile]" and the cursor at 9, the last "[" is at 2.
                // If "[smile]" is a SmileUtils key, characters 2..9 are deleted; otherwise only
                // the character before the cursor goes. Nothing happens at cursor 0 or on empty
                // text.
                if (!TextUtils.isEmpty(etTalkContent.getText())) {
                    int selectionStart = etTalkContent.getSelectionStart();
                    if (selectionStart > 0) {
                        String tempStr = etTalkContent.getText().toString().substring(0, selectionStart);
                        int i = tempStr.lastIndexOf("[");
                        if (i != -1) {
                            CharSequence cs = tempStr.substring(i, selectionStart);
                            if (SmileUtils.containsKey(cs.toString())) {
                                etTalkContent.getEditableText().delete(i, selectionStart);
                            } else {
                                etTalkContent.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        } else {
                            etTalkContent.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        });

        final View rootView = $(R.id.root_view);
        // detects the soft keyboard opening/closing from changes in the visible window height
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rc = new Rect();
                rootView.getWindowVisibleDisplayFrame(rc);
                int viewHeight = rc.bottom - rc.top;
                int screenHeight = rootView.getRootView().getHeight();
                // heightDiff is the part of the root view covered by system bars or the keyboard.
                int heightDiff = screenHeight - viewHeight;

                int diffDiff = heightDiff - lastHeightDiff;
                // A rise of more than 100 px means the keyboard opened, and any drop means it
                // closed. For example, a baseline of 50 that becomes 850 gives +800, so the
                // keyboard counts as visible. Going back to 50 gives -800, so it counts as hidden.
                // While lastHeightDiff is 0, neither branch runs.
                if (diffDiff > 100 && lastHeightDiff > 0) {
                    mKeyboardVisible = true;
                } else if (diffDiff < 0 && lastHeightDiff > 0) {
                    mKeyboardVisible = false;
                    // When the keyboard closes and the emoji panel is not what replaced it, the
                    // whole emoji container is hidden.
                    if (!mEmojiPanelVisible) {
                        if (divEmojiContainer.getVisibility() == View.VISIBLE) {
                            divEmojiContainer.setVisibility(View.GONE);
                        }
                    }
                }
                lastHeightDiff = heightDiff;
            }
        });
    }

    private void doSendNewTalk() {
        String content = etTalkContent.getText().toString().trim();
        // Text that is empty after trimming is rejected with a toast, and nothing is uploaded.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "不说点啥就发表吗？", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is created once and reused. Because it cannot be cancelled, it blocks the
            // screen until a reqTalksCreate callback dismisses it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage("正在处理，请稍后...");
            }
            progressDialog.show();
            checkUploadAndSubmit();
        }
    }

    private void checkUploadAndSubmit() {
        // flag stays true while any picture still needs work. With no pictures at all, the talk is
        // created at once.
        boolean flag = false;
        for (Pic pic : pics) {
            if (pic.getStatus() == Pic.PENDING) {
                flag = true;
                reqFileUpload(pic);
            }
            // setStatus counts each failure, so a picture is retried while failTimes is 1 to 3.
            // That allows four attempts in total. After that it is skipped, and the talk is posted
            // without it.
            if (pic.getStatus() == Pic.FAILED && pic.getFailTimes() <= 3) {
                flag = true;
                reqFileUpload(pic);
            }
            if (pic.getStatus() == Pic.UPLOADING) {
                flag = true;
            }
        }
        if (!flag) {
            reqTalksCreate();
        }
    }

    private void reqFileUpload(final Pic pic) {
        if (controller.login) {
            // Marking UPLOADING before the request is queued means later checkUploadAndSubmit
            // passes wait for this picture instead of uploading it again.
            pic.setStatus(Pic.UPLOADING);
            // The file sent is the one at the path BaseUtil.compressPicture returns for 480 and
            // 800, not the original file.
            String compressPath = BaseUtil.compressPicture(pic.getPath(), 480, 800);
            ApiMultipartRequest.Builder<RespUpload> builder = new ApiMultipartRequest.Builder<RespUpload>()
                    .url(controller.account.getUrl() + "fileupload")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addFile("file", new File(compressPath))
                    .clazz(RespUpload.class)
                    .handler(new ApiHandler<RespUpload>() {
                        @Override
                        protected void onError(int code, String error) {
                            // Both failure paths set FAILED, which increments failTimes. They then
                            // re-check, and that pass may retry this picture or finish the post.
                            pic.setStatus(Pic.FAILED);

                            checkUploadAndSubmit();
                        }

                        @Override
                        public void onResponse(RespUpload resp) {
                            // An upload only counts as done when the response carries a non-empty
                            // path, which becomes the picture's URL.
                            if (resp != null && !TextUtils.isEmpty(resp.path)) {
                                pic.setStatus(Pic.UPLOADED);
                                pic.setUrl(resp.path);

                                checkUploadAndSubmit();
                            } else {
                                pic.setStatus(Pic.FAILED);

                                checkUploadAndSubmit();
                            }
                        }
                    });

            controller.addRequest(builder.build());
        }
    }

    private void reqTalksCreate() {
        // Several upload callbacks can reach this method, so isPost lets only one talks/create
        // request be sent. It is cleared on error or when no talk comes back, so the user can
        // send again.
        if (controller.login && !isPost) {
            isPost = true;

            // Only uploaded pictures with a URL are joined, comma-separated and in list order. For
            // example, if the second of three failed four times, the result is "urlA,urlC".
            boolean first = true;
            StringBuilder sb = new StringBuilder("");
            for (Pic pic : pics) {
                if (pic.getStatus() == Pic.UPLOADED) {
                    if (!TextUtils.isEmpty(pic.getUrl())) {
                        if (!first) {
                            sb.append(",");
                        }
                        first = false;
                        sb.append(pic.getUrl());
                    }
                }
            }
            ApiRequest.Builder<RespTalksCreate> builder = new ApiRequest.Builder<RespTalksCreate>()
                    .post()
                    .url(controller.account.getUrl() + "talks/create")
                    .addParams("accountId", controller.account.getId())
                    .addParams("token", controller.token)
                    .addParams("deviceId", controller.deviceId)
                    .addParams("info", etTalkContent.getText().toString().trim())
                    .addParams("pics", sb.toString())
                    .addParams("longitude", "0.0")
                    .addParams("latitude", "0.0")
                    .addParams("category", String.valueOf(talkType))
                    .clazz(RespTalksCreate.class)
                    .handler(new ApiHandler<RespTalksCreate>() {
                        @Override
                        protected void onError(int code, String error) {
                            // Clearing isPost and dismissing the dialog lets the user press send
                            // again. Uploaded pictures keep UPLOADED status, so they are not sent
                            // a second time.
                            isPost = false;

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showShort(controller, error);
                        }

                        @Override
                        public void onResponse(RespTalksCreate respTalksCreate) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            // On success, the created talk goes back to the caller as a Parcelable
                            // under "key_talk" with RESULT_OK, and the screen closes.
                            if (respTalksCreate != null && respTalksCreate.talk != null) {
                                Bundle args = new Bundle();
                                args.putParcelable("key_talk", respTalksCreate.talk);

                                Intent intent = new Intent();
                                intent.putExtras(args);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // If no talk comes back, the dialog is gone but no message is
                                // shown, and the user can send again.
                                isPost = false;
                            }
                        }
                    });
            controller.addRequest(builder.build());
        }
    }
    protected class PicsAdapter extends CommonAdapter<Pic> {

        public PicsAdapter(Context context, int layoutId, List<Pic> data) {
            super(context, layoutId, data);
        }

        @Override
        public int getCount() {
            // One extra cell is added for "add picture" while fewer than nine pictures are chosen.
            // For example, 4 pictures give 5 cells, and 9 pictures give 9 cells with no add cell.
            return data.size() < 9 ? data.size() + 1 : 9;
        }

        @Override
        public Pic getItem(int position) {
            // The trailing add cell has no picture.
            return position < data.size() ? data.get(position) : null;
        }

        @Override
        protected void exchangeData(CommonViewHolder holder, Pic pic) {
            // A position equal to the picture count, or a null item, is the add cell. Other cells
            // show the picture decoded with a 200 by 200 bound.
            if (holder.getPosition() != data.size() && pic!=null) {
                holder.setImageBitmap(R.id.iv_pic, BaseUtil.getBitmap(pic.getPath(), 200, 200));
            } else {
                holder.setImageResource(R.id.iv_pic, R.drawable.selector_add_pic);
                if (data.size() >= 9) {
                    holder.setVisibility(R.id.iv_pic, View.GONE);
                }
            }
        }
    }

    /**
     * Upload state for one picked picture. It moves PENDING to UPLOADING, then to UPLOADED or
     * FAILED, and FAILED goes back to UPLOADING on each retry.
     */
    protected class Pic {
        public static final int PENDING = 0;
        public static final int UPLOADING = 1;
        public static final int UPLOADED = 2;
        public static final int FAILED = 3;

        private String path;
        private String url;
        private int failTimes = 0;
        private int status = PENDING;

        public int getFailTimes() {
            return failTimes;
        }

        public void setFailTimes(int failTimes) {
            this.failTimes = failTimes;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Every change to FAILED increments failTimes. Apart from setFailTimes, this is the only
         * place the counter changes, and checkUploadAndSubmit uses it to stop retries.
         */
        public void setStatus(int status) {
            this.status = status;
            if (status == FAILED) {
                failTimes ++;
            }
        }
    }
}
