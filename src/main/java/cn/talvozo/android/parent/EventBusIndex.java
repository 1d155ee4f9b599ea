/*
 * Maps each subscriber class to a prebuilt description of its event handler methods, so that
 * greenrobot EventBus can look handlers up here instead of scanning classes by reflection. The
 * static initializer fills a shared map once, at class load, through putIndex, and
 * getSubscriberInfo only reads it afterwards. Each entry gives the handler method name, the event
 * type it takes, the delivery thread, the priority and the sticky flag. An instance is meant to be
 * handed to an EventBus builder before the bus is created.
 */
package cn.talvozo.android.parent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; written only during static initialization and read-only after
     * that, so lookups need no locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The five-argument SubscriberMethodInfo form sets thread mode, priority and sticky
        // together; priority 1 here beats default-priority subscribers of the same event, and
        // false means no sticky replay on registration.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.ShieldActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShieldRecovery", cn.talvozo.android.parent.event.ShieldRecoveryEvent.class, ThreadMode.MAIN, 1, false),
        }));

        // The three-argument form keeps priority 0 and non-sticky, so only the delivery thread
        // changes; both onEvent overloads are told apart purely by their event type.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.UserActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.RoleUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.PhoneUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateInfoEvent", cn.talvozo.android.parent.event.UpdateInfoEvent.class, ThreadMode.MAIN, 1, false),
        }));

        // The two-argument form leaves EventBus's defaults: the handler runs on the posting
        // thread, priority 0, not sticky, so it may run off the main thread.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.LinkAccountsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.LinkAccountEvent.class),
        }));

        // NoticeTemplEvent runs on the posting thread here, while DynamicListActivity's handler
        // for the same event is pinned to the main thread.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.fragment.NoticeEditorFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNoticeTemplSelected", cn.talvozo.android.parent.event.NoticeTemplEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.fragment.NavContacts.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.AddStuEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.AddTeacherEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.fragment.NavMessage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPushMessage", cn.talvozo.android.parent.event.PushNoticeEvent.class, ThreadMode.MAIN, 1, false),
        }));

        // EventBus queries the index for each class as it walks up a subscriber's class hierarchy,
        // so this BaseActivity entry also applies to activities extending it.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVersionEvent", cn.talvozo.android.parent.event.VersionEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.AbsentForTeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.LeaveCheckEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStuOperatEvent", cn.talvozo.android.parent.event.StuOperateEvent.class, ThreadMode.MAIN, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.VideoGrideActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.CameraEditEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.DynamicListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNoticeTemplSelected", cn.talvozo.android.parent.event.NoticeTemplEvent.class, ThreadMode.MAIN),
        }));

        // PushNoticeEvent ordering by priority: MainActivity at 10 is called before NavMessage at
        // 1 when both are registered and the event is posted.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPushMessage", cn.talvozo.android.parent.event.PushNoticeEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.TalkNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoReadyEvent", cn.talvozo.android.parent.event.VideoReadyEvent.class, ThreadMode.MAIN, 10, false),
        }));

        // UpdateInfoEvent ordering by priority: NavMy at 10 receives it before UserActivity at 1.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.fragment.NavMy.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAvatarChange", cn.talvozo.android.parent.event.AvatarChangeEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onUpdateInfoEvent", cn.talvozo.android.parent.event.UpdateInfoEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.ContactsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.EditStuEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.fragment.NavSchool.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCurStuChange", cn.talvozo.android.parent.event.CurStuChangeEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.RefreshHomeEvent.class, ThreadMode.MAIN),
        }));

        // Same priority 10 as TalkNewActivity for VideoReadyEvent, so neither is guaranteed to run
        // first.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.fragment.ChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoReadyEvent", cn.talvozo.android.parent.event.VideoReadyEvent.class, ThreadMode.MAIN, 10, false),
        }));

        // Seven of the eight handlers share priority 1; only AccountBgChangeEvent is raised to 10,
        // though that ordering matters only against other subscribers of that event.
        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.CircleActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTalkPraise", cn.talvozo.android.parent.event.TalkPraiseEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkDeleted", cn.talvozo.android.parent.event.TalkDeleteEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkShield", cn.talvozo.android.parent.event.TalkShieldEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkMute", cn.talvozo.android.parent.event.TalkMuteEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkCopy", cn.talvozo.android.parent.event.TalkCopyEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkShowInputPanel", cn.talvozo.android.parent.event.TalkShowInputPanelEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkNew", cn.talvozo.android.parent.event.TalkNewEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onAccountBgChange", cn.talvozo.android.parent.event.AccountBgChangeEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.DiscoverDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.PraiseCommentEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.MyFavActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.DeleteFavEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.fragment.NoticeReceiverFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiverChange", cn.talvozo.android.parent.event.ReceiverChangeEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(cn.talvozo.android.parent.ui.activity.VideoListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", cn.talvozo.android.parent.event.CameraEditEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys by the info's own subscriber class; a second entry for the same class would silently
     * replace the first.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class with no entry yields null, which makes EventBus fall back to reflection for that
        // class; each listed method name must exist on the class with that single parameter type.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
