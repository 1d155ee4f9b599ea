package cn.talvozo.android.parent.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import cn.talvozo.android.parent.account.BaseAccount;
import cn.talvozo.android.parent.account.ContactsGroup;
import cn.talvozo.android.parent.api.ApiDefines;
import cn.talvozo.android.parent.api.ApiHandler;
import cn.talvozo.android.parent.api.ApiRequest;
import cn.talvozo.android.parent.api.resp.RespVersion;
import cn.talvozo.android.parent.entity.Child;
import cn.talvozo.android.parent.entity.Constant;
import cn.talvozo.android.parent.entity.talk.Talk;
import cn.talvozo.android.parent.utils.LogUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the older (v1, Volley) screens: the request queue, the logged-in account with its token
 * and device id, the contact groups and the newest talk. It is not the Application: a plain
 * singleton around the application context of the running app (HuaWeiApp), made on first use.
 */
public class AppController extends ContextWrapper {

    private static final String TAG = AppController.class.getSimpleName();

    private static AppController controller;

    public boolean login;
    public String token;
    public String deviceId;
    public BaseAccount account;

    /**
     * Contact groups of kind "group"; the school and class groups are shown by TabPeople.
     */
    public List<ContactsGroup> schoolGroups;
    /**
     * The class group opened from TabPeople, read by ClassContactsActivity.
     */
    public ContactsGroup schoolClass;
    /**
     * Newest talk since the last check; null when there is none.
     */
    public Talk talkLatestPost;

    private List<ContactsGroup> contactsGroups;
    private final List<Child> children = new ArrayList<>();
    private RequestQueue requestQueue;

    private AppController() {
        super(null);
    }

    /** The base context is the application's, attached once the application exists. */
    public static synchronized AppController getController() {
        if (controller == null) {
            controller = new AppController();
        }
        if (controller.getBaseContext() == null && AbstractApp.getContext() != null) {
            controller.attachBaseContext(AbstractApp.getContext().getApplicationContext());
            // the older Application was LitePal's; its stores need the context
            LitePalApplication.initialize(controller.getBaseContext());
        }
        return controller;
    }

    /**
     * The v1 requests name their servers in full; the system property api.v1.url (ending in "/")
     * points every ".../v1/" URL at another server, e.g. one on this machine.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            final String v1 = System.getProperty("api.v1.url");
            requestQueue = Volley.newRequestQueue(this, new HurlStack(v1 == null ? null : new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return originalUrl.replaceFirst("^https?://[^/]+/v1/", v1);
                }
            }));
        }
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request) {
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(ApiDefines.TIME_OUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    /**
     * Children of the logged-in parent; the list is filled by the Me tab and edited in place by
     * ChildDetailActivity.
     */
    public List<Child> getChildren() {
        return children;
    }

    /**
     * Keeps every contact group (school, classes, groups) for the chat screens' name look-ups.
     */
    public void setContactsGroups(List<ContactsGroup> groups) {
        this.contactsGroups = groups;
    }

    /**
     * The contact with this id (a chat user name) in any group, or null.
     */
    public BaseAccount findContact(String id) {
        if (contactsGroups == null || TextUtils.isEmpty(id)) {
            return null;
        }
        for (ContactsGroup group : contactsGroups) {
            if (group.getAccounts() == null) {
                continue;
            }
            for (BaseAccount account : group.getAccounts()) {
                if (id.equals(account.getId())) {
                    return account;
                }
            }
        }
        return null;
    }

    /**
     * The name of the group whose chat group id is given; the id itself when no group has it.
     */
    public String findGroupName(String groupId) {
        if (contactsGroups != null && !TextUtils.isEmpty(groupId)) {
            for (ContactsGroup group : contactsGroups) {
                if (groupId.equals(group.getGroupId())) {
                    return group.getName();
                }
            }
        }
        return groupId;
    }

    /**
     * Asks the server for the newest version and broadcasts it (ACTION_NEW_VERSION) to the open
     * screen, which compares it with the installed one.
     *
     * @param showToast whether the screen says so when there is nothing newer
     */
    public void reqVersionInfo(final boolean showToast) {
        ApiRequest<RespVersion> request = new ApiRequest.Builder<RespVersion>().get()
                .url("https://api.parentapp.example/v1/" + ApiDefines.Method.Common.version_info)
                .clazz(RespVersion.class)
                .handler(new ApiHandler<RespVersion>() {
                    @Override
                    protected void onError(int code, String error) {
                        LogUtils.e(TAG, error);
                    }

                    @Override
                    public void onResponse(RespVersion resp) {
                        if (resp != null && resp.version != null) {
                            Intent intent = new Intent(Constant.ACTION_NEW_VERSION);
                            intent.putExtra(Constant.KEY_VERSION, resp.version);
                            intent.putExtra(Constant.KEY_BOOL, showToast);
                            sendBroadcast(intent);
                        }
                    }
                }).build();
        addRequest(request);
    }
}
