package cn.talvozo.android.parent.im;

import android.content.Context;

import cn.talvozo.android.parent.im.event.ChatBaseEventImpl;
import cn.talvozo.android.parent.im.event.ChatTransDataEventImpl;
import cn.talvozo.android.parent.im.event.MessageQoSEventImpl;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

/**
 * Wires the IM client library: one set of event listeners for the whole app, handed to the SDK by
 * initMobileIMSDK and dropped from it by release. The listeners exist from the start, so screens
 * can register with them before the SDK is initialised or after it is released.
 */
public class IMClientManager {

    private static IMClientManager instance;

    private boolean init = false;

    private final Context context;

    private final ChatBaseEventImpl baseEventListener;
    private final ChatTransDataEventImpl transDataListener;
    private final MessageQoSEventImpl messageQoSListener;

    public static synchronized IMClientManager getInstance(Context context) {
        if (instance == null) {
            instance = new IMClientManager(context);
        }
        return instance;
    }

    private IMClientManager(Context context) {
        this.context = context.getApplicationContext();
        baseEventListener = new ChatBaseEventImpl();
        transDataListener = new ChatTransDataEventImpl();
        messageQoSListener = new MessageQoSEventImpl();
    }

    /**
     * Initialises the SDK once and registers the listeners with it. Calling it again before
     * release does nothing.
     */
    public void initMobileIMSDK() {
        if (!init) {
            ClientCoreSDK.getInstance().init(context);
            ClientCoreSDK.getInstance().setChatBaseEvent(baseEventListener);
            ClientCoreSDK.getInstance().setChatTransDataEvent(transDataListener);
            ClientCoreSDK.getInstance().setMessageQoSEvent(messageQoSListener);
            init = true;
        }
    }

    /**
     * Releases the SDK (login state and connection), so the next initMobileIMSDK starts afresh.
     */
    public void release() {
        ClientCoreSDK.getInstance().release();
        init = false;
    }

    public ChatBaseEventImpl getBaseEventListener() {
        return baseEventListener;
    }

    public ChatTransDataEventImpl getTransDataListener() {
        return transDataListener;
    }

    public MessageQoSEventImpl getMessageQoSListener() {
        return messageQoSListener;
    }
}
