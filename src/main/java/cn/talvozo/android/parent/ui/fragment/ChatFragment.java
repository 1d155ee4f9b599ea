/*
 * Runs a one-to-one or group chat screen: it loads stored messages for the session page by page,
 * shows them in a message list adapter, and sends text, image, voice and video messages. Images,
 * voice and video are first uploaded over HTTP, then a JSON message carrying the returned remote
 * path is persisted locally and sent through the UDP IM senders, and the list item's status
 * follows the send result code. Incoming IM messages arrive through the message listener; those
 * for the open session are added to the list, and voice files are downloaded on a background
 * thread before their local path is written back. A proximity sensor and headset broadcasts switch
 * voice playback routing and hold a screen-off wake lock while the phone is near. Setup in
 * onViewCreated must read the arguments and account before the adapter is built, and onDestroy
 * undoes the receiver, sensor and listener registrations.
 */
package cn.talvozo.android.parent.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.permission.EasyPermissions;
import cn.jiguang.imui.chatinput.ChatInputView;
import cn.jiguang.imui.chatinput.listener.OnCameraCallbackListener;
import cn.jiguang.imui.chatinput.listener.OnClickEditTextListener;
import cn.jiguang.imui.chatinput.listener.OnMenuClickListener;
import cn.jiguang.imui.chatinput.listener.RecordVoiceListener;
import cn.jiguang.imui.chatinput.model.FileItem;
import cn.jiguang.imui.commons.ImageLoader;
import cn.jiguang.imui.commons.models.IMessage;
import cn.jiguang.imui.messages.MsgListAdapter;
import cn.jiguang.imui.messages.ViewHolderController;
import cn.jiguang.imui.messages.ptr.PtrHandler;
import cn.jiguang.imui.messages.ptr.PullToRefreshLayout;
import cn.talvozo.android.parent.R;
import cn.talvozo.android.parent.api.DefaultExceptionHandler;
import cn.talvozo.android.parent.api.ServiceFactory;
import cn.talvozo.android.parent.api.callback.ApiCallback;
import cn.talvozo.android.parent.api.entity.Account;
import cn.talvozo.android.parent.api.resp.AccountBgUploadResp;
import cn.talvozo.android.parent.api.resp.FileUploadVideoResp;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.app.AppConfig;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.im.IMClientManager;
import cn.talvozo.android.parent.im.IMMessageUtil;
import cn.talvozo.android.parent.im.listener.ImMessageListener;
import cn.talvozo.android.parent.im.listener.ImQosListener;
import cn.talvozo.android.parent.im.message.AudioBody;
import cn.talvozo.android.parent.im.message.IMAudioMessage;
import cn.talvozo.android.parent.im.message.IMImgMessage;
import cn.talvozo.android.parent.im.message.IMMessage;
import cn.talvozo.android.parent.im.message.IMTxtMessage;
import cn.talvozo.android.parent.im.message.IMVideoMessage;
import cn.talvozo.android.parent.im.message.ImageBody;
import cn.talvozo.android.parent.im.message.TxtBody;
import cn.talvozo.android.parent.im.message.VideoBody;
import cn.talvozo.android.parent.ui.activity.VideoPlayerActivity;
import cn.talvozo.android.parent.utils.CompressUtils;
import cn.talvozo.android.parent.utils.FileUtil;
import cn.talvozo.android.parent.utils.MimeTypeUtils;
import cn.talvozo.android.parent.utils.MyPathUtils;
import cn.talvozo.android.parent.widget.ChatView;

import com.blankj.utilcode.utils.ClipboardUtils;
import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.EncryptUtils;
import com.blankj.utilcode.utils.FileUtils;
import com.blankj.utilcode.utils.ImageUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.blankj.utilcode.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.protocal.Protocal;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as its own IM message and QoS listener, touch listener for the chat view and proximity
 * sensor listener, so all these callbacks share the session fields set up in onViewCreated.
 */
public class ChatFragment extends BaseFragment implements ImMessageListener, ImQosListener,View.OnTouchListener, SensorEventListener {

    private static final String EXTRA_CHAT_NAME = "name";

    public ChatFragment() {
    }

    /**
     * 聊天对象的ID
     */
    private String toChatUsername; //可能是userid, 群组id
    private String name;//聊天对象/群组名称

    /**
     * 对方头像地址
     */
    private String picturl;

    private String accountType;

    /**
     * Composite chat widget holding the message list, pull-to-refresh layout and input panel;
     * initModule is called on it before any of its child views are used.
     */
    private ChatView mChatView;

    /**
     * Holds IMMessage items with the newest at position 0: sent and received messages go in with
     * addToStart, older pages with addToEndChronologically.
     */
    private MsgListAdapter<IMMessage> mAdapter;
    /**
     * First page (page 0) of stored messages for the session, loaded once in onViewCreated and
     * handed to the adapter.
     */
    private List<IMMessage> mData;

    private Window mWindow;

    /**
     * Serializes only fields marked with the Gson Expose annotation; the same instance builds both
     * the persisted JSON and the JSON sent over UDP, and builds it again on resend.
     */
    private Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    private InputMethodManager mImm;
    /**
     * 我的ID
     */
    private String myId;

    /**
     * 我的头像地址
     */
    private String myPicUrl;
    /**
     * 我的昵称
     */
    private String myName;

    /**
     * 1 单聊 2 群聊
     */
    private int chatType;

    /**
     * 群聊对应的group_id
     */
    private String objId;

    /**
     * 群聊的分类
     */
    private String groupType;

    /**
     * Copied unchanged into every outgoing message via setInner; stays 0 unless the arguments
     * carry an inner string.
     */
    private int inner;

    /**
     * Request codes passed to EasyPermissions when asking for recording, camera and storage
     * permissions.
     */
    private final int RC_RECORD_VOICE = 0x0001;
    private final int RC_CAMERA = 0x0002;
    private final int RC_PHOTO = 0x0003;


    /**
     * Request codes for GalleryFinal; the result callbacks only act when the returned code matches
     * the one they were opened with.
     */
    private static final int REQ_PHOTO = 0x0010;//相册
    private static final int REQ_CAMERA = 0x0011;//相机


    /**
     * Key of the open conversation: the group's objId in group chat, otherwise the peer user id.
     * Used to mark messages read, page stored messages, persist sends and filter incoming
     * messages.
     */
    private String mSessionId;

    private HeadsetDetectReceiver mReceiver;

    private PowerManager mPowerManager;                 //电源管理
    private SensorManager mSensorManager;              //传感器服务
    private Sensor mSensor;                             //传感器类
    /**
     * Proximity screen-off lock; set to null whenever it is released so setScreenOff creates a new
     * one on the next near reading.
     */
    private PowerManager.WakeLock mWakeLock;            //锁屏类

    @Override
    protected void beforeLoadData() {

    }

    @Override
    protected int contentViewLayoutRes() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus registration is paired with the unregister in onDestroyView. The IM listeners
        // added below are removed in onBackPressed; the message listener also in onDestroy.
        EventBus.getDefault().register(this);
        //注册监听器，用来接收消息
        IMClientManager.getInstance(Utils.getContext()).getTransDataListener().addImMessageListener(this);
        // The IM client holds a single QoS listener, so this replaces any previous one;
        // onBackPressed sets it back to null.
        IMClientManager.getInstance(Utils.getContext()).getMessageQoSListener().setImQosListener(this);

        // Kept for onTouch, which hides the soft keyboard on each touch-down in the chat view.
        mImm = ((InputMethodManager) Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        mWindow = getActivity().getWindow();
        //注册传感器
        registerProximitySensorListener();

        mChatView = view.findViewById(R.id.chat_view);
        mChatView.initModule();

        // Arguments are mandatory; without them the fragment throws instead of opening a chat with
        // no peer.
        Bundle extras = getArguments();
        if (null==extras) {
            throw new IllegalArgumentException("");
        }
        //关键参数
        toChatUsername = extras.getString("userId");
        name = extras.getString("name");
        // chatType 1 means single chat and 2 group chat, defaulting to 1; the send methods return
        // without sending for any other value.
        chatType = extras.getInt("chatType", 1);
        objId = extras.getString("objId", "");
        groupType = extras.getString("grouptype", "");
        // inner arrives as a string and is parsed here, so a non-numeric value raises
        // NumberFormatException during view creation.
        if (extras.containsKey("inner")) {
            inner = Integer.parseInt(extras.getString("inner", "0"));
        }
        accountType = extras.getString("accountType", "");
        // Only single chat reads the peer avatar: an empty or literal "null" value becomes
        // "avatar", any other value is decoded with AbstractApp.fromBase64. In group chat picturl
        // stays null.
        if (chatType == 1) {
            picturl = extras.getString("picturl", "avatar");
            if (TextUtils.isEmpty(picturl) || TextUtils.equals(picturl, "null")) {
                picturl = "avatar";
            } else {
                picturl = AbstractApp.fromBase64(picturl);
            }
            // Single chat shows no display names; group chat shows names on received messages
            // only.
            mChatView.getMessageListView().setShowReceiverDisplayName(false);
            mChatView.getMessageListView().setShowSenderDisplayName(false);
        } else {
            mChatView.getMessageListView().setShowReceiverDisplayName(true);
            mChatView.getMessageListView().setShowSenderDisplayName(false);
        }

        // Account values must be read before initMsgAdapter, which builds the adapter with myId,
        // and before any send, which fills the sender fields of the extension. If no account is
        // stored they stay null.
        Account account = AppConfig.getInstance().getAccount();
        if (EmptyUtils.isNotEmpty(account)) {
            myId = account.getId();
            myName = account.getNickname();
            myPicUrl = account.getAvatar();
            if (TextUtils.isEmpty(myPicUrl) || TextUtils.equals(myPicUrl, "null")) {
                myPicUrl = "avatar";
            }
        }

        //加载数据
        mData = getMessages(chatType==2?objId:toChatUsername);
        //初始化Adapter
        initMsgAdapter();

        // Registered on the fragment's context and unregistered in onDestroy; it forwards the
        // headset plug state to the adapter's playback routing.
        mReceiver = new HeadsetDetectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        getContext().registerReceiver(mReceiver, intentFilter);

        //点击时关闭输入法
        mChatView.setOnTouchListener(this);


        // Routes input-panel actions: text goes straight to sendTextMessage, picked files to
        // _uploadImage, and each mode switch first scrolls the list to the newest message.
        mChatView.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public boolean onSendTextMessage(CharSequence input) {
                // Empty input is rejected and false is returned; any other input is sent and true
                // returned.
                if (input.length() == 0) {
                    return false;
                }
                sendTextMessage(input);
                return true;
            }

            @Override
            public void onSendFiles(List<FileItem> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only a single file per send is accepted, so the loop below sees one item; an
                // image is uploaded and the loop stops after the first item.
                if (list.size() > 1) {
                    ToastUtils.showShortToast("一次只能发送一张图片");
                    return;
                }
                for (FileItem item : list) {
                    if (item.getType() == FileItem.Type.Image) {
                       _uploadImage(item.getFilePath());
                       break;
                    } else if (item.getType() == FileItem.Type.Video) {
                        break;
                    } else {
                        // A file type other than Image or Video ends the callback with an
                        // unchecked exception.
                        throw new RuntimeException("Invalid FileItem type. Must be Type.Image or Type.Video");
                    }
                }
            }

            @Override
            public boolean switchToMicrophoneMode() {
                scrollToBottom();
                // Voice recording needs microphone and storage access; permissions are only
                // requested when missing, and the method returns true either way.
                String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                     EasyPermissions.requestPermissions(getActivity(),
                            getResources().getString(R.string.rationale_record_voice), RC_RECORD_VOICE, perms);
                }
                return true;
            }

            @Override
            public boolean switchToGalleryMode() {
                scrollToBottom();
                // The gallery needs only read access to storage; when it is missing a request is
                // made under RC_PHOTO.
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                     EasyPermissions.requestPermissions(getActivity(),
                            getResources().getString(R.string.rationale_photo), RC_PHOTO, perms);
                }
                ChatFragment.this.showPicker();
                return false;
            }

            @Override
            public boolean switchToCameraMode() {
                scrollToBottom();
                String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO};
                // When any camera permission is missing only the request is made; the capture
                // target and recorder are set up only when all three are already granted.
                if (!EasyPermissions.hasPermissions(Utils.getContext(), perms)) {
                    EasyPermissions.requestPermissions(getActivity(),
                            getResources().getString(R.string.rationale_camera), RC_CAMERA, perms);
                } else {
                    // Captured photos go into a photo subfolder of the app cache directory, named
                    // by the current local time in yyyy-MM-dd-HHmmss form.
                    String dir = AbstractApp.getSmartCacheDir(Utils.getContext()).getAbsolutePath() + "/photo";

                    mChatView.setCameraCaptureFile(dir,
                            new SimpleDateFormat("yyyy-MM-dd-HHmmss",
                                    Locale.getDefault()).format(new Date()));
                    // Opens the video recorder through the activity router, passing 30 in the
                    // route path.
                    Routers.open(AbstractApp.getContext(), "mfdev://videorecorder/" + 30);
                }
                return false;
            }

            @Override
            public boolean switchToEmojiMode() {
                scrollToBottom();
                return true;
            }
        });

        // Only start and finish act: the voice file name is set when recording starts, and the
        // finished file with its duration goes to _uploadAudio.
        mChatView.setRecordVoiceListener(new RecordVoiceListener() {
            @Override
            public void onStartRecord() { //以时间作为文件名，便于区分
                // The name follows the "yyyy-MM-dd-kkmmss" pattern in the China locale and is
                // placed in the shared voice directory.
                File dir = MyPathUtils.getInstance().getVoicePath();
                mChatView.setRecordVoiceFile(dir.getPath(),
                        DateFormat.format("yyyy-MM-dd-kkmmss", Calendar.getInstance(Locale.CHINA)) + "");
            }

            @Override
            public void onFinishRecord(File voiceFile, int duration) {
                _uploadAudio(voiceFile, duration);
            }

            @Override
            public void onCancelRecord() {

            }

            @Override
            public void onPreviewCancel() {

            }

            @Override
            public void onPreviewSend() {

            }

        });

        // Only photo capture is handled here: the input menu is closed and the captured photo is
        // uploaded like a picked image.
        mChatView.setOnCameraCallbackListener(new OnCameraCallbackListener() {
            @Override
            public void onTakePictureCompleted(String photoPath) {
                // Dismissing the menu touches views, so it is posted to the UI thread; the upload
                // below starts at once without waiting for it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChatView.getChatInputView().dismissMenuLayout();
                    }
                });
                _uploadImage(photoPath);
            }

            @Override
            public void onStartVideoRecord() {

            }

            @Override
            public void onFinishVideoRecord(String videoPath) {

            }

            @Override
            public void onCancelVideoRecord() {

            }
        });

        mChatView.setOnTouchListener(this);

        ChatInputView chatInputView = mChatView.getChatInputView();
        // Touching the text field scrolls to the newest message; returning false lets the field
        // handle the touch normally, including focus and keyboard.
        chatInputView.getInputView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollToBottom();
                return false;
            }
        });
        chatInputView.setOnClickEditTextListener(new OnClickEditTextListener() {
            @Override
            public void onTouchEditText() {
                // Position 0 holds the newest message, so this jumps there without animation when
                // the edit text is clicked.
                mAdapter.getLayoutManager().scrollToPosition(0);
            }
        });

        // Hides the video-record button and the voice-record controller in the input panel, and
        // the album button below, so those entry points are not offered on this screen.
        mChatView.getChatInputView().getRecordVideoBtn().setVisibility(View.GONE);
        mChatView.getChatInputView().findViewById(R.id.aurora_rcv_recordvoice_controller).setVisibility(View.GONE);

        mChatView.getSelectAlbumBtn().setVisibility(View.GONE);
        mChatView.getSelectAlbumBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Same rule used for loading messages: group chats are keyed by objId, single chats by the
        // peer id.
        final String sessionId;
        if (2 == chatType) {
            sessionId = objId;
        } else {
            sessionId = toChatUsername;
        }
        mSessionId = sessionId;
        // Marks the session's stored messages as read by session id once the screen is set up.
        IMMessageUtil.setMsgReadedBySessionId(sessionId);
    }

    @Override
    public void onDestroyView() {
        // Undoes the EventBus registration made in onViewCreated, so onVideoReadyEvent stops
        // firing once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread; priority 10 puts it ahead of lower-priority subscribers to the
     * same event. Passes path, thumbnail and length unchanged to _uploadVideo.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onVideoReadyEvent(VideoReadyEvent event) {
        _uploadVideo(event.getPath(), event.getThumb(), event.getLenght());
    }

    /**
     * 跳转到拍照界面
     */
    private void showCamera() {
        FunctionConfig config = new FunctionConfig.Builder()
                .setEnableCamera(false)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setForceCrop(false)
                .setCropSquare(false)
                .build();
        //open camera mode
        GalleryFinal.openCamera(REQ_CAMERA, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                //返回的图片地址信息
                if (reqeustCode == REQ_CAMERA) {
                    if (!resultList.isEmpty()) {
                        String path = resultList.get(0).getPhotoPath();
                        _uploadImage(path);
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * 打开图片选择界面
     */
    private void showPicker() {
        FunctionConfig config = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(1)
                .setEnableCamera(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setEnablePreview(true)
                .setEnableEdit(true)
                .setForceCrop(false)
                .setCropSquare(false)
                .build();
        //open gallery mode
        GalleryFinal.openGalleryMuti(REQ_PHOTO, config, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                //返回的图片地址信息
                if (reqeustCode == REQ_PHOTO) {
                    if (!resultList.isEmpty()) {
                        String path = resultList.get(0).getPhotoPath();
                        _uploadImage(path);
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showShortToast(errorMsg);
            }
        });
    }

    /**
     * Creates the proximity wake lock and subscribes this fragment to the default proximity sensor
     * at normal rate. Any exception is only logged, leaving the fields after the failing step
     * unset.
     */
    private void registerProximitySensorListener() {
        try {
            //获取电源服务
            mPowerManager = (PowerManager) Utils.getContext().getSystemService(Context.POWER_SERVICE);
            //新建电源锁
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "talvozo:fuckfuck");
            //获取传感器服务
            mSensorManager = (SensorManager) Utils.getContext().getSystemService(Context.SENSOR_SERVICE);
            //获取传感器类型
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            //注册监听器
            mSensorManager.registerListener(ChatFragment.this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses voice playback routing from proximity readings, but only while no Bluetooth A2DP or
     * wired headset is active; with either one on, readings change nothing.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        AudioManager audioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
        try {
            if (audioManager.isBluetoothA2dpOn()) {
                //蓝牙耳机
            } else if (audioManager.isWiredHeadsetOn()) {
                //有线耳机
            } else {
                // Routing changes apply only while the adapter's player is playing; once playback
                // has stopped, any held screen-off lock is released on the next reading.
                if (mAdapter.getMediaPlayer().isPlaying()) {
                    // A reading at the sensor's maximum range counts as far: routing is set with 0
                    // and the screen-off lock released. Any lower reading counts as near: routing
                    // 2, the current voice replayed, and the lock acquired.
                    if (event.values[0] >= mSensor.getMaximumRange()) {
                        mAdapter.setAudioPlayByEarPhone(0);
                        setScreenOn();
                    } else {
                        mAdapter.setAudioPlayByEarPhone(2);
                        ViewHolderController.getInstance().replayVoice();
                        setScreenOff();
                    }
                } else {
                    if (null != mWakeLock && mWakeLock.isHeld()) {
                        // Turning off reference counting makes one release drop the lock however
                        // many acquires preceded it; it is then nulled so setScreenOff builds a
                        // fresh one.
                        mWakeLock.setReferenceCounted(false);
                        mWakeLock.release();
                        mWakeLock = null;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and discards the wake lock if present and does nothing when none exists, so
     * onDestroy can call it unconditionally.
     */
    private void setScreenOn() {
        if (null != mWakeLock) {
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * Creates the lock again after a release and acquires it; repeated near readings call acquire
     * again on the same lock, and the non-counted release in setScreenOn clears them all.
     */
    private void setScreenOff() {
        if(mWakeLock == null){
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "talvozo:fuckfuck");
        }
        mWakeLock.acquire();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Highest page of stored messages shown so far, starting at 0; only loadNextPage advances it,
     * and only when that page had data.
     */
    private int mPage = 0;

    /**
     * Loads one page of the given session at the current mPage; onViewCreated calls it while mPage
     * is still 0.
     */
    private List<IMMessage> getMessages(String toChatUsername) {
        return IMMessageUtil.loadMessagesBySession(toChatUsername, mPage);
    }

    /**
     * Builds the adapter with image loaders sized in density-independent pixels, wires click,
     * long-click, status and refresh handlers, then fills it with mData and attaches it. Needs
     * myId and mData set first.
     */
    private void initMsgAdapter() {
        float density = getResources().getDisplayMetrics().density;
        // Bounds converted to pixels; with density 2.0 they are 400 px max width, 120 px min size
        // and 400 px max height.
        final float MAX_WIDTH = 200 * density;
        final float MIN_HEIGHT = 60 * density;
        final float MAX_HEIGHT = 200 * density;
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String string) {
                // A string containing R.drawable is treated as a drawable name, e.g.
                // R.drawable.avatar looks up the identifier avatar in this package; anything else
                // is loaded by Glide as a URL or path with the default head icon as placeholder.
                if (string.contains("R.drawable")) {
                    Integer resId = getResources().getIdentifier(string.replace("R.drawable.", ""),
                            "drawable", Utils.getContext().getPackageName());
                    avatarImageView.setImageResource(resId);
                } else {
                    Glide.with(getContext()).load(string).placeholder(R.drawable.aurora_headicon_default)
                            .error(R.mipmap.ic_default).dontAnimate().into(avatarImageView);
                }
            }

            @Override
            public void loadImage(final ImageView imageView, String string) {
                // Loads a bitmap instead of drawing straight into the view so both the view and
                // the bitmap can be resized to the bounds before display.
                Glide.with(Utils.getContext())
                        .load(string)
                        .asBitmap()
                        .dontAnimate()
                        .placeholder(R.mipmap.ic_default)
                        .error(R.mipmap.ic_default)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                //调整ImageView的大小。
                                int bitmapWidth = resource.getWidth();
                                int bitmapHeight = resource.getHeight();
                                float width = bitmapWidth;
                                float height = bitmapHeight;
                                // Landscape images are bounded by width, portrait and square
                                // images by height; the other side is then clamped to its own
                                // range.
                                if (bitmapWidth > bitmapHeight) {
                                    // Example at density 2.0: an 800x300 bitmap exceeds the 400 px
                                    // width, so the factor is 0.5, giving 400x150; 150 is above
                                    // the 120 minimum, so it stays.
                                    if (width > MAX_WIDTH) {
                                        float temp = MAX_WIDTH / width;
                                        width = MAX_WIDTH;
                                        height *= temp;
                                        if (height < MIN_HEIGHT) {
                                            height = MIN_HEIGHT;
                                        }
                                    } else if (width < MIN_HEIGHT) {
                                        // Narrow landscape case, e.g. 100x40 at density 2.0: width
                                        // is raised to 120 with factor 1.2 and height becomes 48;
                                        // height is only capped at 400 here, not raised to the
                                        // minimum.
                                        float temp = MIN_HEIGHT / width;
                                        width = MIN_HEIGHT;
                                        height *= temp;
                                        if (height > MAX_HEIGHT) {
                                            height = MAX_HEIGHT;
                                        }
                                    } else {
                                        float ratio = bitmapWidth / bitmapHeight;
                                        if (ratio > 3) {
                                            ratio = 3;
                                        }
                                        height *= ratio;
                                    }
                                } else {
                                    // Example at density 2.0: a 300x900 bitmap exceeds the 400 px
                                    // height, factor about 0.444, giving about 133x400; 133 is
                                    // above the 120 minimum width, so it stays.
                                    if (height > MAX_HEIGHT) {
                                        float temp = MAX_HEIGHT / height;
                                        height = MAX_HEIGHT;
                                        width *= temp;
                                        if (width < MIN_HEIGHT) {
                                            width = MIN_HEIGHT;
                                        }
                                    } else if (height < MIN_HEIGHT) {
                                        // Short portrait case: height is raised to the minimum,
                                        // width is scaled by the same factor and then capped at
                                        // the maximum width.
                                        float temp = MIN_HEIGHT / height;
                                        height = MIN_HEIGHT;
                                        width *= temp;
                                        if (width > MAX_WIDTH) {
                                            width = MAX_WIDTH;
                                        }
                                    } else {
                                        float ratio = bitmapHeight / bitmapWidth;
                                        if (ratio > 3) {
                                            ratio = 3;
                                        }
                                        width *= ratio;
                                    }
                                }
                                // The view's layout params take the computed size, truncated to
                                // whole pixels.
                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = (int) width;
                                layoutParams.height = (int) height;
                                imageView.setLayoutParams(layoutParams);

                                // The bitmap is rescaled per axis to the same target size so it
                                // matches the resized view; createBitmap with filtering on smooths
                                // the scaled result.
                                float scaleWidth = width / bitmapWidth;
                                float scaleHeight = height / bitmapHeight;
                                Matrix matrix = new Matrix();
                                matrix.postScale(scaleWidth, scaleHeight);
                                resource = Bitmap.createBitmap(resource, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                                imageView.setImageBitmap(resource);
                            }
                        });
            }

            @Override
            public void loadVideo(ImageView imageCover, String uri) {
                // Video covers are fetched as bitmaps with a fixed 200x400 override and the
                // default image on error.
                Glide.with(Utils.getContext())
                        .load(uri)
                        .asBitmap()
                        .error(R.mipmap.ic_default)
                        .override(200, 400)
                        .dontAnimate()
                        .into(imageCover);
            }
        };

        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        mAdapter = new MsgListAdapter<>(myId, holdersConfig, imageLoader);
        // Clicks open media by type: a video with a non-empty path goes to the player, an image to
        // the gallery route with its path Base64-encoded and index 0, and a voice triggers a
        // download only while its path still starts with http.
        mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<IMMessage>() {
            @Override
            public void onMessageClick(IMMessage message) {
                if (message.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()
                        || message.getType() == IMessage.MessageType.SEND_VIDEO.ordinal()) {
                    if(!TextUtils.isEmpty(message.getMediaFilePath())){
                        VideoPlayerActivity.start((IMVideoMessage) message);
                    }
                } else if (message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()
                        || message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal()) {
                    String base64 = AbstractApp.toBase64(message.getMediaFilePath());
                    String urlScheme = String.format(Locale.getDefault(), "mfdev://gallery?pics=%s&&index=%d", base64, 0);
                    Routers.open(AbstractApp.getContext(), urlScheme);
                } else if (message.getType() == IMessage.MessageType.RECEIVE_VOICE.ordinal()
                        || message.getType() == IMessage.MessageType.SEND_VOICE.ordinal()) {
                    String url = message.getMediaFilePath();
                    // A path not starting with http is a local file, either kept from sending or
                    // written back by a finished download, so no second download starts.
                    if (url.startsWith("http")) {
                        //下载文件
                        _downloadAudio((IMAudioMessage) message);
                    }
                }
            }
        });

        mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<IMMessage>() {
            @Override
            public void onMessageLongClick(View view, IMMessage message) {
                // Only text messages react to a long press: the text is copied to the clipboard
                // and a toast confirms it.
                if (message.isTxt()) {
                    ClipboardUtils.copyText(message.getText());
                    ToastUtils.showShortToast("文本已复制");
                }
            }
        });

        mAdapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<IMMessage>() {
            @Override
            public void onAvatarClick(IMMessage message) {
            }
        });

        // Only a failed send offers a retry dialog; tapping the status of any other message does
        // nothing.
        mAdapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<IMMessage>() {
            @Override
            public void onStatusViewClick(final IMMessage message) {
                // 发送失败时提示重发
                if (message.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("温馨提示")
                            .setMessage("消息发送失败，是否重试？")
                            .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Retry resends the same message object with its original id
                                    // instead of creating a new message.
                                    resendMessage(message);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        });

        //添加数据
        mAdapter.addToEndChronologically(mData);

        // Pull-to-refresh asks for the page after mPage; the counter itself only moves inside
        // loadNextPage when data comes back.
        mChatView.getPtrLayout().setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PullToRefreshLayout refreshLayout) {
                loadNextPage(mPage + 1);
            }
        });
        //加载更多
        mAdapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int totalCount) {

            }
        });

        // Attached only after data and listeners are in place; the scroll below then starts the
        // view at the newest message.
        mChatView.setAdapter(mAdapter);
        //默认滚动到我最新发送的消息上面去
        mAdapter.getLayoutManager().scrollToPosition(0);
    }

    /**
     * 重发消息
     * @param message
     */
    private void resendMessage(final IMMessage message) {
        // Serializes the message as it is held in memory now; nothing is persisted again here,
        // only the send result updates the list item.
        String data = gson.toJson(message);
        // Routes to the single or group UDP sender by chatType; for any other chatType nothing is
        // sent and the status is left unchanged.
        if (chatType == 1) {
            new LocalUDPDataSender.SendCommonDataAsync(Utils.getContext(), data, toChatUsername){
                @Override
                protected void onPostExecute(Integer code) {
                    // Result code 0 marks success; any other code marks failure, which lets the
                    // status view offer another retry.
                    if (code == 0){
                        message.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        message.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(message);
                }
            }.execute();
        } else if (chatType == 2) {
            new LocalUDPDataSender.SendCommonGroupDataAsync(Utils.getContext(), data, objId){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        message.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        message.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(message);
                }
            }.execute();
        }
    }

    /**
     * 下载语音文件
     * @param message 
     */
    private void _downloadAudio(final IMAudioMessage message) {
        // Called when a voice message still holding a remote URL is clicked; marks it as receiving
        // before the background download starts.
        message.setStatus(IMessage.MessageStatus.RECEIVE_GOING);
        final String url = message.getMediaFilePath();
        //文件后缀
        int pos = url.indexOf(".");
        // The suffix runs from the first dot in the URL to its end, or is .amr when there is none;
        // the name is the MD5 of the whole URL, so the same URL always maps to the same local
        // file.
        String extension = pos != -1 ? url.substring(pos) : ".amr";
        final String localName = EncryptUtils.encryptMD5ToString(url) + extension;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread because the Retrofit call below is synchronous; every UI
                // change made from it goes back through runOnUi.
                final String localPath = MyPathUtils.getInstance().getVoicePath() + "/" + localName;
                try {
                    // Because the suffix comes from the URL and may contain separators, the name
                    // is checked to resolve inside the voice directory before anything is written;
                    // a rejection lands in the outer IOException handler.
                    checkInsideDir(MyPathUtils.getInstance().getVoicePath(), localName);
                    Response<ResponseBody> response = ServiceFactory.getCommonService().download(url).execute();
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        // Any old file at the path is deleted first, so a repeated download of the
                        // same URL replaces it.
                        FileUtils.createFileByDeleteOldFile(localPath);
                        File file = new File(localPath);
                        InputStream is = null;
                        byte[] buf = new byte[4096];
                        int len = 0;
                        FileOutputStream fos = null;
                        is = body.byteStream();
                        fos = new FileOutputStream(file);
                        try {
                            // Copies in 4 KB chunks until read returns -1; streams are closed on
                            // success, and the finally block closes them quietly again to cover
                            // the failure path.
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);

                            }
                            fos.flush();
                            //下载完成，关闭流
                            if (is != null) is.close();
                            if (fos != null) fos.close();
                            //下载完成
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    //回写消息
                                    IMMessageUtil.updateUrl(message.getMsgId(), localPath);
                                    // Both the stored record and the in-memory body get the local
                                    // path, so later clicks find a non-http path and play the
                                    // file.
                                    AudioBody audioBody = message.getBody();
                                    audioBody.setUrl(localPath);
                                    message.setStatus(IMessage.MessageStatus.RECEIVE_SUCCEED);
                                    mAdapter.updateMessage(message);
                                    // Only this click-triggered path replays the voice once the
                                    // local file exists; handleAudioMsg does not.
                                    ViewHolderController.getInstance().replayVoice();
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            //下载失败
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    message.setStatus(IMessage.MessageStatus.RECEIVE_FAILED);
                                    mAdapter.updateMessage(message);

                                }
                            });
                        } finally {
                            FileUtil.closeQuietly(is);
                            FileUtil.closeQuietly(fos);
                        }
                    } else {
                        // A non-successful HTTP response marks the message as failed without
                        // writing a file.
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                message.setStatus(IMessage.MessageStatus.RECEIVE_FAILED);
                                mAdapter.updateMessage(message);
                            }
                        });
                    }

                } catch (IOException e) {
                    // Failures from the directory check or from the request itself also end as
                    // RECEIVE_FAILED.
                    e.printStackTrace();
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            message.setStatus(IMessage.MessageStatus.RECEIVE_FAILED);
                            mAdapter.updateMessage(message);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Resolves both paths canonically, following .. segments and links, and throws IOException
     * unless the joined file lies under dir; e.g. a name of ../x resolves into dir's parent and is
     * rejected.
     */
    private static void checkInsideDir(File dir, String name) throws IOException {
        // The trailing separator stops a sibling such as voice2 from matching a base of voice by
        // prefix alone.
        String base = dir.getCanonicalPath() + File.separator;
        if (!new File(dir, name).getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
    }

    /**
     * Drops the runnable when the fragment has no activity, so a download finishing after
     * detachment leaves the shown status as it was.
     */
    private void runOnUi(Runnable r) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(r);
        }
    }

    private ArrayList<String> mPathList = new ArrayList<>();
    private ArrayList<String> mMsgIdList = new ArrayList<>();
    
    /**
     * 加载
     * @param page 
     */
    private void loadNextPage(final int page) {
        // Loads an older page of this session and appends it at the end of the list, where older
        // messages sit.
        List<IMMessage> data = IMMessageUtil.loadMessagesBySession(mSessionId, page);
        // An empty page ends the refresh and shows a toast, and leaves mPage unchanged, so the
        // next pull asks for the same page again.
        if(data.isEmpty()){
            mChatView.getPtrLayout().refreshComplete();
            ToastUtils.showShortToast("没有更多消息了");
            return;
        }
        mAdapter.addToEndChronologically(data);
        mChatView.getPtrLayout().refreshComplete();
        mPage = page;
    }

    private void scrollToBottom() {
        // Scrolls after a 200 ms delay using a Handler bound to the calling thread's looper;
        // position 0 is the newest message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChatView.getMessageListView().smoothScrollToPosition(0);
            }
        }, 200);
    }


    /**
     * 点击界面关闭输入面板
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Handles touches on the chat view: touch-down closes the input menu and the keyboard,
        // release performs a click.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                ChatInputView chatInputView = mChatView.getChatInputView();
                // The menu layout is dismissed only when visible, before the keyboard is hidden.
                if (chatInputView.getMenuState() == View.VISIBLE) {
                    chatInputView.dismissMenuLayout();
                }
                try {
                    // Both the input method manager and a currently focused view are needed to
                    // hide the keyboard; only then is the soft input mode set to resize and focus
                    // cleared.
                    View v1 = getActivity().getCurrentFocus();
                    if (mImm != null && v1 != null) {
                        mImm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        v.clearFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Calls performClick on release so click and accessibility handling still fire for
                // the touched view.
                v.performClick();
                break;

            default:break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * Undoes the registrations made in onViewCreated: headset receiver, proximity listener and IM
     * message listener, then releases any held screen-off lock.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContext().unregisterReceiver(mReceiver);
        mSensorManager.unregisterListener(this);
        IMClientManager.getInstance(Utils.getContext()).getTransDataListener().removeImMessageListener(this);
        setScreenOn();
    }

    /**
     * Detaches this fragment from the IM message and QoS listeners. The message listener is also
     * removed in onDestroy.
     */
    public void onBackPressed() {
        //移除监听器
        IMClientManager.getInstance(Utils.getContext()).getTransDataListener().removeImMessageListener(this);
        // The QoS listener is cleared only here; onDestroy removes the message listener alone.
        IMClientManager.getInstance(Utils.getContext()).getMessageQoSListener().setImQosListener(null);
    }

    /**
     * 发送文本消息
     * @param input
     */
    protected void sendTextMessage(CharSequence input) {
        // Only chatType 1 and 2 are sendable; any other value returns before anything is shown or
        // stored.
        if (chatType != 2 && chatType != 1) {
            return;
        }
        int chat_type;
        // Maps the screen's chat type to the wire chat_type: single chat gives 0, a group whose
        // groupType is school gives 2, any other group gives 1. E.g. chatType 2 with an empty
        // groupType sends chat_type 1.
        if (chatType == 1) {
            chat_type = 0;
        } else {
            if (TextUtils.equals(groupType, "school")) {
                chat_type = 2;
            } else {
                chat_type = 1;
            }
        }


        //生成消息体
        TxtBody txtBody = new TxtBody();
        txtBody.setMsg(input.toString());
        //生成扩展信息
        IMMessage.Ext ext = new IMMessage.Ext();
        ext.setFrom_avatar(myPicUrl);
        ext.setFrom_nick(myName);
        // The sender id comes from the IM SDK's current login, not from the stored account's myId.
        ext.setFrom_userid(ClientCoreSDK.getInstance().getCurrentLoginUserId());
        ext.setTo_avatar(picturl);
        ext.setTo_nick(name);
        // In group chat the recipient is the group id objId; otherwise it is the peer id.
        ext.setTo_userid(chatType==2?objId:toChatUsername);
        ext.setChat_type(chat_type);
        // A fresh UUID identifies the message in the list and keys its persisted record.
        String msgId = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis();
        final IMTxtMessage txtMessage = new IMTxtMessage();
        txtMessage.setId(msgId);
        txtMessage.setBody(txtBody);
        txtMessage.setExt(ext);
        txtMessage.setTimestamp(timestamp);
        // Starts as a sent text in SEND_GOING state; the send callback later switches it to
        // succeeded or failed.
        txtMessage.setUiType(IMessage.MessageType.SEND_TEXT.ordinal());
        txtMessage.setStatus(IMessage.MessageStatus.SEND_GOING);
        txtMessage.setInner(inner);

        //保存数据
        String data = gson.toJson(txtMessage);
        //立即更新界面
        mAdapter.addToStart(txtMessage, true);

        //持久化文件
        IMMessageUtil.persistSend(mSessionId, msgId, myId, data, chat_type, chatType==2, timestamp);
        //发送消息
        if (chatType == 1) {
            // The message is already in the list and persisted before sending, so a failed send
            // stays visible as SEND_FAILED and can be retried from its status view.
            new LocalUDPDataSender.SendCommonDataAsync(Utils.getContext(), data, toChatUsername){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        txtMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        txtMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(txtMessage);
                }
            }.execute();
        } else if (chatType == 2) {
            new LocalUDPDataSender.SendCommonGroupDataAsync(Utils.getContext(), data, objId){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        txtMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        txtMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(txtMessage);
                }
            }.execute();
        }
    }

    /**
     * 发送图片消息
     * @param path 远程路径
     * @param width 图片宽
     * @param height 图片长
     */
    private void sendImageMessage(String path, final int width, final int height) {
        // Same chat type check and chat_type mapping as sendTextMessage.
        if (chatType != 2 && chatType != 1) {
            return;
        }


        int chat_type;
        if (chatType == 1) {
            chat_type = 0;
        } else {
            if (TextUtils.equals(groupType, "school")) {
                chat_type = 2;
            } else {
                chat_type = 1;
            }
        }

        //消息体
        ImageBody txtBody = new ImageBody();
        // path is the remote path returned by the upload; width and height are the source image's
        // pixel size, not the compressed copy's.
        txtBody.setUrl(path);
        //单位为像素
        txtBody.setSize(ImageBody.ImgSize.build(width, height));
        //生成扩展信息
        IMMessage.Ext ext = new IMMessage.Ext();
        ext.setFrom_avatar(myPicUrl);
        ext.setFrom_nick(myName);
        ext.setFrom_userid(ClientCoreSDK.getInstance().getCurrentLoginUserId());
        ext.setTo_avatar(picturl);
        ext.setTo_nick(name);
        ext.setTo_userid(chatType==2?objId:toChatUsername);
        ext.setChat_type(chat_type);
        String msgId = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis();
        // Unlike voice and video, the image message carries only the remote path, so the same JSON
        // is persisted and sent.
        final IMImgMessage imMessage = new IMImgMessage();
        imMessage.setId(msgId);
        imMessage.setBody(txtBody);
        imMessage.setExt(ext);
        imMessage.setTimestamp(timestamp);
        imMessage.setUiType(IMessage.MessageType.SEND_IMAGE.ordinal());
        imMessage.setStatus(IMessage.MessageStatus.SEND_GOING);
        imMessage.setInner(inner);

        //保存数据
        String data = gson.toJson(imMessage);
        //立即更新界面
        mAdapter.addToStart(imMessage, true);
        //持久化文件
        IMMessageUtil.persistSend(mSessionId, msgId, myId, data, chat_type, chatType==2, timestamp);
        //发送消息
        if (chatType == 1) {
            // Send flow and status updates match sendTextMessage.
            new LocalUDPDataSender.SendCommonDataAsync(Utils.getContext(), data, toChatUsername){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        imMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        imMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(imMessage);
                }
            }.execute();
        } else if (chatType == 2) {
            new LocalUDPDataSender.SendCommonGroupDataAsync(Utils.getContext(), data, objId){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        imMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        imMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(imMessage);
                }
            }.execute();
        }
    }

    /**
     * 上传图片
     * @param imagePath 本地路径
     */
    private void _uploadImage(final String imagePath) {
        // The whole image is decoded only to read its size; the bitmap is recycled right after,
        // and only the two ints are kept for the message.
        Bitmap bitmap = ImageUtils.getBitmap(imagePath);
        //读取图片尺寸
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        //回收内存
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // Account id, token and device id accompany the upload request.
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        File cacheDir = AbstractApp.getSmartCacheDir(getContext());
        // The compressed copy gets a random UUID name in the app cache, so repeated uploads of one
        // image do not overwrite each other; a false result from compression stops the upload with
        // a toast.
        File newFile = new File(cacheDir, UUID.randomUUID().toString() + ".jpeg");
        boolean result = CompressUtils.compressByByteSize(imagePath, newFile.getAbsolutePath());
        if (!result) {
            ToastUtils.showShortToast("图片处理失败");
            return;
        }

        // The MIME type is derived from the compressed file, which then goes in a multipart part
        // named file.
        String mimeType = MimeTypeUtils.getMimeType(newFile);

        RequestBody fileRequestBody = RequestBody.create(MediaType.parse(mimeType), newFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", newFile.getName(), fileRequestBody);

        // Asynchronous upload; only success leads to a message, and failures go to
        // DefaultExceptionHandler without any list entry.
        ServiceFactory.getCommonService().im_upload_image(accountId, token, deviceId, part)
                .enqueue(new ApiCallback<AccountBgUploadResp>() {

            @Override
            public void onSuccess(AccountBgUploadResp response) {
                String path = response.getPath();
                //发送消息
                sendImageMessage(path, bitmapWidth, bitmapHeight);
            }

            @Override
            public void onFailure(Call<AccountBgUploadResp> call, Throwable throwable) {
                DefaultExceptionHandler.handle(getContext(), throwable);
            }
        });
    }

    /**
     * 发送语音消息
     * @param bigUrl 本地路径
     * @param smallUrl 远程路径
     * @param length 时长
     */
    private void sendAudioMessage(final String bigUrl, String smallUrl, final int length) {
        // Same chat type check and chat_type mapping as sendTextMessage.
        if (chatType != 2 && chatType != 1) {
            return;
        }
        int chat_type;
        if (chatType == 1) {
            chat_type = 0;
        } else {
            if (TextUtils.equals(groupType, "school")) {
                chat_type = 2;
            } else {
                chat_type = 1;
            }
        }

        //消息体
        final AudioBody audioBody = new AudioBody();
        // The body starts with bigUrl, the local recording path, so the persisted JSON below keeps
        // the local file for playback.
        audioBody.setUrl(bigUrl);
        audioBody.setLength(length);
        //生成扩展信息
        IMMessage.Ext ext = new IMMessage.Ext();
        ext.setFrom_avatar(myPicUrl);
        ext.setFrom_nick(myName);
        ext.setFrom_userid(ClientCoreSDK.getInstance().getCurrentLoginUserId());
        ext.setTo_avatar(picturl);
        ext.setTo_nick(name);
        ext.setTo_userid(chatType==2?objId:toChatUsername);
        ext.setChat_type(chat_type);
        String msgId = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis();
        final IMAudioMessage imMessage = new IMAudioMessage();
        imMessage.setId(msgId);
        imMessage.setBody(audioBody);
        imMessage.setExt(ext);
        imMessage.setTimestamp(timestamp);
        imMessage.setUiType(IMessage.MessageType.SEND_VOICE.ordinal());
        imMessage.setStatus(IMessage.MessageStatus.SEND_GOING);
        imMessage.setInner(inner);
        //保存数据
        String local = gson.toJson(imMessage);
        //持久化文件
        IMMessageUtil.persistSend(mSessionId, msgId, myId, local, chat_type, chatType==2, timestamp);

        //发送的数据使用远程地址
        audioBody.setUrl(smallUrl);
        // The same body object is switched to the remote URL before building the wire JSON; the
        // list item added below also shows this URL until the send returns.
        imMessage.setBody(audioBody);

        String remote = gson.toJson(imMessage);

        //立即更新界面
        mAdapter.addToStart(imMessage, true);

        //发送消息
        if (chatType == 1) {
            new LocalUDPDataSender.SendCommonDataAsync(Utils.getContext(), remote, toChatUsername){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        // Whatever the result, the body is set back to the local path so the list
                        // item plays the local file; only the status differs.
                        audioBody.setUrl(bigUrl);
                        imMessage.setBody(audioBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        audioBody.setUrl(bigUrl);
                        imMessage.setBody(audioBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(imMessage);
                }
            }.execute();
        } else if (chatType == 2) {
            new LocalUDPDataSender.SendCommonGroupDataAsync(Utils.getContext(), remote, objId){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        audioBody.setUrl(bigUrl);
                        imMessage.setBody(audioBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        audioBody.setUrl(bigUrl);
                        imMessage.setBody(audioBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(imMessage);
                }
            }.execute();
        }
    }

    /**
     * 上传语音
     * @param voiceFile
     */
    private void _uploadAudio(File voiceFile, final int length) {

        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();

        // The recorded file is uploaded as a multipart part named file with its detected MIME
        // type.
        String mimeType = MimeTypeUtils.getMimeType(voiceFile);

        RequestBody fileRequestBody = RequestBody.create(MediaType.parse(mimeType), voiceFile);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", voiceFile.getName(), fileRequestBody);

        ServiceFactory.getCommonService().im_upload_audio(accountId, token, deviceId, part)
                .enqueue(new ApiCallback<AccountBgUploadResp>() {

            // On success the local path and the returned remote path go to sendAudioMessage with
            // the recorded duration; on failure nothing is added to the list.
            @Override
            public void onSuccess(AccountBgUploadResp response) {
                //远程地址
                String bigUrl = response.getPath();
                //发送消息
                sendAudioMessage(voiceFile.getPath(), bigUrl, length);
            }

            @Override
            public void onFailure(Call<AccountBgUploadResp> call, Throwable throwable) {
                DefaultExceptionHandler.handle(getContext(), throwable);
            }
        });

    }

    /**
     * 发送视频消息
     * @param bigPic 本地封面图
     * @param smallPic 远程封面图
     * @param bigUrl 本地视频路径
     * @param smallUrl 远程视频路径
     * @param length 时长
     */
    private void sendVideoMessage(final String bigPic, String smallPic,
                                  final String bigUrl, final String smallUrl, final int length) {
        // Same chat type check and chat_type mapping as sendTextMessage.
        if (chatType != 2 && chatType != 1) {
            return;
        }
        int chat_type;
        if (chatType == 1) {
            chat_type = 0;
        } else {
            if (TextUtils.equals(groupType, "school")) {
                chat_type = 2;
            } else {
                chat_type = 1;
            }
        }

        //消息体
        final VideoBody videoBody = new VideoBody();
        // Local cover and video paths go into the persisted JSON; the remote ones replace them
        // only for the wire JSON.
        videoBody.setThumb(bigPic);
        videoBody.setUrl(bigUrl);
        videoBody.setLength(length);
        //生成扩展信息
        IMMessage.Ext ext = new IMMessage.Ext();
        ext.setFrom_avatar(myPicUrl);
        ext.setFrom_nick(myName);
        ext.setFrom_userid(ClientCoreSDK.getInstance().getCurrentLoginUserId());
        ext.setTo_avatar(picturl);
        ext.setTo_nick(name);
        ext.setTo_userid(chatType==2?objId:toChatUsername);
        ext.setChat_type(chat_type);
        String msgId = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis();
        final IMVideoMessage imMessage = new IMVideoMessage();
        imMessage.setId(msgId);
        imMessage.setBody(videoBody);
        imMessage.setExt(ext);
        imMessage.setTimestamp(timestamp);
        imMessage.setUiType(IMessage.MessageType.SEND_VIDEO.ordinal());
        imMessage.setStatus(IMessage.MessageStatus.SEND_GOING);
        imMessage.setInner(inner);
        //保存数据
        String local = gson.toJson(imMessage);
        //持久化文件
        IMMessageUtil.persistSend(mSessionId, msgId, myId, local, chat_type, chatType==2, timestamp);

        //发送的数据使用远程地址
        videoBody.setThumb(smallPic);
        videoBody.setUrl(smallUrl);
        imMessage.setBody(videoBody);

        // Wire JSON with the remote thumb and URL; the list item added below shows these until the
        // send callback restores the local paths.
        String remote = gson.toJson(imMessage);

        //立即更新界面
        mAdapter.addToStart(imMessage, true);

        //发送消息
        if (chatType == 1) {
            new LocalUDPDataSender.SendCommonDataAsync(Utils.getContext(), remote, toChatUsername){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        // Both outcomes restore the local cover and video paths on the shared
                        // body; only the status differs.
                        videoBody.setThumb(bigPic);
                        videoBody.setUrl(bigUrl);
                        imMessage.setBody(videoBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        videoBody.setThumb(bigPic);
                        videoBody.setUrl(bigUrl);
                        imMessage.setBody(videoBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(imMessage);
                }
            }.execute();
        } else if (chatType == 2) {
            new LocalUDPDataSender.SendCommonGroupDataAsync(Utils.getContext(), remote, objId){
                @Override
                protected void onPostExecute(Integer code) {
                    if (code == 0){
                        videoBody.setThumb(bigPic);
                        videoBody.setUrl(bigUrl);
                        imMessage.setBody(videoBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_SUCCEED);
                    }else{
                        videoBody.setThumb(bigPic);
                        videoBody.setUrl(bigUrl);
                        imMessage.setBody(videoBody);
                        imMessage.setStatus(IMessage.MessageStatus.SEND_FAILED);
                    }
                    mAdapter.updateMessage(imMessage);
                }
            }.execute();
        }
    }

    /**
     * 上传视频及封面图
     * @param path 本地视频路径
     * @param thumb 本地封面图路径
     * @param length 时长
     */
    private void _uploadVideo(final String path, String thumb, final int length) {
        String accountId = AppConfig.getInstance().getAccountId();
        String token = AppConfig.getInstance().getToken();
        String deviceId = AppConfig.getInstance().getDeviceId();
        // The cover and the video are sent as two multipart parts, both named file, with the cover
        // first.
        File cover = new File(thumb);
        String mimeType = MimeTypeUtils.getMimeType(cover);
        RequestBody coverFileRequestBody = RequestBody.create(MediaType.parse(mimeType), cover);
        MultipartBody.Part coverPart = MultipartBody.Part.createFormData("file", cover.getName(), coverFileRequestBody);

        File videoFile = new File(path);
        mimeType = MimeTypeUtils.getMimeType(videoFile);
        final RequestBody fileRequestBody = RequestBody.create(MediaType.parse(mimeType), videoFile);
        final MultipartBody.Part videoPart = MultipartBody.Part.createFormData("file", videoFile.getName(), fileRequestBody);

        ServiceFactory.getCommonService().im_upload_video(accountId, token, deviceId, coverPart ,videoPart)
                .enqueue(new ApiCallback<FileUploadVideoResp>() {

            // The response's thumb and path are the remote cover and video; together with the
            // local paths they form the four paths sendVideoMessage takes.
            @Override
            public void onSuccess(FileUploadVideoResp response) {
                //远程封面图
                String picThumbUrl = response.getThumb();
                //远程视频地址
                String videoBigUrl = response.getPath();
                sendVideoMessage(thumb, picThumbUrl, path, videoBigUrl, length);
            }

            @Override
            public void onFailure(Call<FileUploadVideoResp> call, Throwable throwable) {
                // Failures are reported with the application context rather than the fragment's
                // context.
                DefaultExceptionHandler.handle(Utils.getContext(), throwable);
            }
        });
    }

    /**
     * 处理接收到的视频消息
     * @param message
     */
    private void handleVideoMsg(IMVideoMessage message) {
        // Received video and image messages get no download step here; they go straight in as
        // RECEIVE_SUCCEED at the top of the list.
        final int type = IMessage.MessageType.RECEIVE_VIDEO.ordinal();
        message.setUiType(type);
        message.setStatus(IMessage.MessageStatus.RECEIVE_SUCCEED);
        mAdapter.addToStart(message,true);
    }

    /**
     * 处理接收到的语音消息，下载语音文件到本地
     * @param message
     */
    private void handleAudioMsg(IMAudioMessage message) {
        // Received voice starts as RECEIVE_GOING, and its file is downloaded right away instead of
        // waiting for a click.
        final int type = IMessage.MessageType.RECEIVE_VOICE.ordinal();
        message.setUiType(type);
        message.setStatus(IMessage.MessageStatus.RECEIVE_GOING);
        //开始下载
        final String url = message.getMediaFilePath();
        //文件后缀
        int pos = url.indexOf(".");
        // Same local naming and directory check as _downloadAudio.
        String extension = pos != -1 ? url.substring(pos) : ".amr";
        final String localName = EncryptUtils.encryptMD5ToString(url) + extension;
        // The message is added to the list right after the thread starts; the thread's runOnUi
        // callbacks then update it in place. Unlike _downloadAudio, success does not replay the
        // voice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String localPath = MyPathUtils.getInstance().getVoicePath() + "/" + localName;
                try {
                    checkInsideDir(MyPathUtils.getInstance().getVoicePath(), localName);
                    Response<ResponseBody> response = ServiceFactory.getCommonService().download(url).execute();
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        FileUtils.createFileByDeleteOldFile(localPath);
                        File file = new File(localPath);
                        InputStream is = null;
                        byte[] buf = new byte[4096];
                        int len = 0;
                        FileOutputStream fos = null;
                        is = body.byteStream();
                        fos = new FileOutputStream(file);
                        try {
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);

                            }
                            fos.flush();
                            //下载完成，关闭流
                            if (is != null) is.close();
                            if (fos != null) fos.close();
                            //下载完成
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    //回写消息
                                    IMMessageUtil.updateUrl(message.getMsgId(), localPath);
                                    AudioBody audioBody = message.getBody();
                                    audioBody.setUrl(localPath);
                                    message.setStatus(IMessage.MessageStatus.RECEIVE_SUCCEED);
                                    mAdapter.updateMessage(message);

                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            //下载失败
                            runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    message.setStatus(IMessage.MessageStatus.RECEIVE_FAILED);
                                    mAdapter.updateMessage(message);

                                }
                            });
                        } finally {
                            FileUtil.closeQuietly(is);
                            FileUtil.closeQuietly(fos);
                        }
                    } else {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                message.setStatus(IMessage.MessageStatus.RECEIVE_FAILED);
                                mAdapter.updateMessage(message);

                            }
                        });
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            message.setStatus(IMessage.MessageStatus.RECEIVE_FAILED);
                            mAdapter.updateMessage(message);
                        }
                    });
                }
            }
        }).start();
        //立即更新界面
        mAdapter.addToStart(message, true);
    }

    /**
     * 处理接收到的图片消息
     * @param message
     */
    private void handleImgMsg(IMImgMessage message) {
        final int type = IMessage.MessageType.RECEIVE_IMAGE.ordinal();
        message.setUiType(type);
        message.setStatus(IMessage.MessageStatus.RECEIVE_SUCCEED);
        mAdapter.addToStart(message,true);
    }

    /**
     * 处理接收到的文本消息
     * @param message
     */
    private void handleTxtMsg(final IMTxtMessage message) {
        // Incoming text is marked as received and placed at the top of the list with no further
        // work.
        message.setUiType(IMessage.MessageType.RECEIVE_TEXT.ordinal());
        message.setStatus(IMessage.MessageStatus.RECEIVE_SUCCEED);
        //立即更新界面
        mAdapter.addToStart(message, true);
    }

    /**
     * Decides whether an incoming message belongs to this screen. Returns false after playing the
     * notification sound when it is for another session, and true once it is handled here.
     */
    @Override
    public boolean onRecvMessage(String msgId, String from, final String data, int type, boolean isGroup) {
        //群消息，获取群id作为会话id
        IMMessage imMessage = IMMessageUtil.parse(msgId, data);
        // For group messages the session is the recipient group id in the message extension; for
        // single chat it is the sender id from.
        String sessionId = imMessage.getExt().getTo_userid();
        if (!TextUtils.equals(isGroup?sessionId:from, mSessionId)) {
            // Uses the system's default notification sound, played once for each message belonging
            // to another conversation.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(Utils.getContext(), notification);
            r.play();
            return false;
        }

        // Dispatches by concrete message class; a class other than these four is still reported as
        // handled, with nothing added.
        if (imMessage instanceof IMTxtMessage) {
            handleTxtMsg((IMTxtMessage) imMessage);
        } else if (imMessage instanceof IMImgMessage) {
            handleImgMsg((IMImgMessage) imMessage);
        } else if (imMessage instanceof IMAudioMessage) {
            handleAudioMsg((IMAudioMessage) imMessage);
        } else if (imMessage instanceof IMVideoMessage) {
            handleVideoMsg((IMVideoMessage) imMessage);
        }
        return true;
    }

    /**
     * 监听耳机插入
     */
    private class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Android's headset plug broadcast carries a state extra of 0 when unplugged and 1
            // when plugged; that value is passed straight to the adapter's routing.
            if (action.equals(Intent.ACTION_HEADSET_PLUG) && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                mAdapter.setAudioPlayByEarPhone(state);
            }
        }
    }

    @Override
    public void onMessagesBeReceived(String id) {
        //收到回执
    }

    @Override
    public void onError(int code, String descr) {
        //收到错误消息
    }

    @Override
    public void onMessagesLost(ArrayList<Protocal> messages) {
    }
}
