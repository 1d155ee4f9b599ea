/*
 * Builds, when the class loads, a fixed lookup table that tells greenrobot EventBus which handler
 * methods each activity and fragment declares, so the bus can skip scanning those classes by
 * reflection. The static block fills SUBSCRIBER_INDEX through putIndex, with one
 * SimpleSubscriberInfo per subscriber class. Each entry lists method name and event type, plus
 * thread mode, priority and sticky flag where they are given. During register the bus passes a
 * class to getSubscriberInfo and gets that entry or null. The map is written only inside the
 * static block and only read afterwards.
 */
package cn.talvozo.android.parent.gen;

import cn.talvozo.android.parent.event.AccountBgChangeEvent;
import cn.talvozo.android.parent.event.AddStuEvent;
import cn.talvozo.android.parent.event.AddTeacherEvent;
import cn.talvozo.android.parent.event.AvatarChangeEvent;
import cn.talvozo.android.parent.event.BackRefreshEvent;
import cn.talvozo.android.parent.event.BluetoothFeedEvent;
import cn.talvozo.android.parent.event.CameraEditEvent;
import cn.talvozo.android.parent.event.ChenJianDeviceChangeEvent;
import cn.talvozo.android.parent.event.ChenJianThermometerChangeEvent;
import cn.talvozo.android.parent.event.ChenJianThermometerStateEvent;
import cn.talvozo.android.parent.event.CurStuChangeEvent;
import cn.talvozo.android.parent.event.DeleteFavEvent;
import cn.talvozo.android.parent.event.DevicePosBindEvent;
import cn.talvozo.android.parent.event.DeviceStrategyBindEvent;
import cn.talvozo.android.parent.event.EditStuEvent;
import cn.talvozo.android.parent.event.HomeworkTeacherReplyBatchEvent;
import cn.talvozo.android.parent.event.HomeworkTeacherReplyEvent;
import cn.talvozo.android.parent.event.LeaveCheckEvent;
import cn.talvozo.android.parent.event.LinkAccountEvent;
import cn.talvozo.android.parent.event.MgrStrategyUpdateEvent;
import cn.talvozo.android.parent.event.MgrStudentEditEvent;
import cn.talvozo.android.parent.event.MgrTeacherEditEvent;
import cn.talvozo.android.parent.event.NoticeTemplEvent;
import cn.talvozo.android.parent.event.PhoneUpdateEvent;
import cn.talvozo.android.parent.event.PraiseCommentEvent;
import cn.talvozo.android.parent.event.PushNoticeEvent;
import cn.talvozo.android.parent.event.ReceiverChangeEvent;
import cn.talvozo.android.parent.event.RefreshHomeEvent;
import cn.talvozo.android.parent.event.RefreshHomeworkEvent;
import cn.talvozo.android.parent.event.RoleUpdateEvent;
import cn.talvozo.android.parent.event.ShieldRecoveryEvent;
import cn.talvozo.android.parent.event.StuOperateEvent;
import cn.talvozo.android.parent.event.TalkCopyEvent;
import cn.talvozo.android.parent.event.TalkDeleteEvent;
import cn.talvozo.android.parent.event.TalkMuteEvent;
import cn.talvozo.android.parent.event.TalkNewEvent;
import cn.talvozo.android.parent.event.TalkPraiseEvent;
import cn.talvozo.android.parent.event.TalkShieldEvent;
import cn.talvozo.android.parent.event.TalkShowInputPanelEvent;
import cn.talvozo.android.parent.event.TeacherSchoolPayPublishEvent;
import cn.talvozo.android.parent.event.UpdateInfoEvent;
import cn.talvozo.android.parent.event.VersionEvent;
import cn.talvozo.android.parent.event.VideoPlayerClickedEvent;
import cn.talvozo.android.parent.event.VideoReadyEvent;
import cn.talvozo.android.parent.event.WsPushEvent;
import cn.talvozo.android.parent.socket.event.WsConnectEvent;
import cn.talvozo.android.parent.ui.BaseActivity;
import cn.talvozo.android.parent.ui.MainActivity;
import cn.talvozo.android.parent.ui.activity.AbsentForTeacherActivity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2Activity;
import cn.talvozo.android.parent.ui.activity.CircleActivity;
import cn.talvozo.android.parent.ui.activity.ContactsActivity;
import cn.talvozo.android.parent.ui.activity.ContactsTreeActivity;
import cn.talvozo.android.parent.ui.activity.DiscoverDetailActivity;
import cn.talvozo.android.parent.ui.activity.DynamicListActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkCmplDetailActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkNewActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkPersonOfClassActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkReplyActivity;
import cn.talvozo.android.parent.ui.activity.LinkAccountsActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinDeviceDetailActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinStrategyListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinStudentCardListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinTeacherCardListActivity;
import cn.talvozo.android.parent.ui.activity.MyFavActivity;
import cn.talvozo.android.parent.ui.activity.PlayerV2Activity;
import cn.talvozo.android.parent.ui.activity.ShieldActivity;
import cn.talvozo.android.parent.ui.activity.TalkNewActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayActivity;
import cn.talvozo.android.parent.ui.activity.UserActivity;
import cn.talvozo.android.parent.ui.activity.VideoGrideActivity;
import cn.talvozo.android.parent.ui.activity.VideoListActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentClassForTeacherActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentForTeacherActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentListForStudentActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveClassForTeacherActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveForStudentActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveForTeacherActivity;
import cn.talvozo.android.parent.ui.fragment.ChatFragment;
import cn.talvozo.android.parent.ui.fragment.NavContacts;
import cn.talvozo.android.parent.ui.fragment.NavMessage;
import cn.talvozo.android.parent.ui.fragment.NavMy;
import cn.talvozo.android.parent.ui.fragment.NavSchool;
import cn.talvozo.android.parent.ui.fragment.NoticeEditorFragment;
import cn.talvozo.android.parent.ui.fragment.NoticeReceiverFragment;
import cn.talvozo.android.parent.ui.fragment.SchoolPayReceiverFragment;
import cn.talvozo.android.parent.ui.habit.ExtHabitClassForTeacherActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitClassIndexActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitIndexActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitStudentDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus subscriber index mapping each subscriber class to its subscriber methods.
 */
public class EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, not by superclass or interface, so any class that was
     * never passed to putIndex yields null from getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because the whole table is filled inside this static
        // initializer, before the class is visible to other code. Calling putIndex twice for the
        // same class would keep only the later entry, since put replaces the value.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each string must name a method declared on the subscriber class that takes exactly one
        // parameter of the listed event type. SimpleSubscriberInfo resolves it with
        // getDeclaredMethod when the bus asks for the methods, so renaming a handler without
        // changing the string makes registration throw an EventBusException. Overloads all named
        // onEvent, like the six here, are told apart only by their event type. The three-argument
        // form leaves priority at 0 and sticky off.
        putIndex(new SimpleSubscriberInfo(ChenJianV2Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", WsConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChenJianThermometerChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChenJianThermometerStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", ChenJianDeviceChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", BluetoothFeedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", WsPushEvent.class, ThreadMode.MAIN),
        }));

        // ContactsTreeActivity and ContactsActivity both take EditStuEvent on MAIN at default
        // priority, so one post reaches whichever of them is registered, in no guaranteed order.
        putIndex(new SimpleSubscriberInfo(ContactsTreeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EditStuEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument form gives no thread mode, so it defaults to POSTING.
        // onNoticeTemplSelected then runs on whatever thread posted the NoticeTemplEvent, unlike
        // the MAIN delivery that DynamicListActivity declares for the same event.
        putIndex(new SimpleSubscriberInfo(NoticeEditorFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNoticeTemplSelected", NoticeTemplEvent.class),
        }));

        // The five-argument form sets priority and sticky explicitly. Priority 10 matches
        // SchoolPayReceiverFragment's handler for ReceiverChangeEvent, so neither runs ahead of
        // the other. Sticky false means a fragment that registers late does not receive an event
        // that was posted earlier.
        putIndex(new SimpleSubscriberInfo(NoticeReceiverFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiverChange", ReceiverChangeEvent.class, ThreadMode.MAIN, 10, false),
        }));

        // Ten activities in this table subscribe to BackRefreshEvent, each through onEvent on MAIN
        // at default priority. A single post reaches every one of them that is registered at that
        // moment.
        putIndex(new SimpleSubscriberInfo(ExtObserveClassForTeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HomeworkCmplDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HomeworkTeacherReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MyFavActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DeleteFavEvent.class, ThreadMode.MAIN),
        }));

        // CameraEditEvent goes to VideoGrideActivity and VideoListActivity alike, both on MAIN at
        // default priority.
        putIndex(new SimpleSubscriberInfo(VideoGrideActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CameraEditEvent.class, ThreadMode.MAIN),
        }));

        // Priority 1 here against 10 for NavMy's onUpdateInfoEvent. When both are registered,
        // NavMy gets an UpdateInfoEvent first, because EventBus dispatches higher priority values
        // earlier among subscribers of the same event.
        putIndex(new SimpleSubscriberInfo(UserActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RoleUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", PhoneUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateInfoEvent", UpdateInfoEvent.class, ThreadMode.MAIN, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(HomeworkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RefreshHomeworkEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ExtHabitIndexActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        // Priority 10 here against NavMessage's priority 1 for the same PushNoticeEvent.
        // MainActivity's onPushMessage is therefore queued ahead of NavMessage's for every push.
        putIndex(new SimpleSubscriberInfo(MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPushMessage", PushNoticeEvent.class, ThreadMode.MAIN, 10, false),
        }));

        // Combines an explicit priority 1 for CurStuChangeEvent with a default-priority onEvent
        // for RefreshHomeEvent. Priorities only order subscribers of the same event type, so the
        // two values do not affect each other.
        putIndex(new SimpleSubscriberInfo(NavSchool.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCurStuChange", CurStuChangeEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onEvent", RefreshHomeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ExtHabitClassIndexActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ExtCommentForTeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MgrMenjinStudentCardListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MgrStudentEditEvent.class, ThreadMode.MAIN),
        }));

        // Both NavMy handlers use priority 10 but take different event types. The value matters
        // only against UserActivity's priority-1 onUpdateInfoEvent.
        putIndex(new SimpleSubscriberInfo(NavMy.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAvatarChange", AvatarChangeEvent.class, ThreadMode.MAIN, 10, false),
            new SubscriberMethodInfo("onUpdateInfoEvent", UpdateInfoEvent.class, ThreadMode.MAIN, 10, false),
        }));

        // The method name strings are matched literally against the declared methods, so
        // onStuOperatEvent must be spelled exactly as AbsentForTeacherActivity declares it.
        putIndex(new SimpleSubscriberInfo(AbsentForTeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LeaveCheckEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStuOperatEvent", StuOperateEvent.class, ThreadMode.MAIN, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(ExtCommentListForStudentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ExtHabitStudentDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(VideoListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", CameraEditEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(DiscoverDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", PraiseCommentEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SchoolPayReceiverFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onReceiverChange", ReceiverChangeEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(ExtCommentClassForTeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ExtObserveForStudentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        // Four subscribers handle VideoReadyEvent: HomeworkNewActivity, TalkNewActivity,
        // HomeworkReplyActivity and ChatFragment. All use priority 10, so none of them is
        // guaranteed to run before the others.
        putIndex(new SimpleSubscriberInfo(HomeworkNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoReadyEvent", VideoReadyEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(ContactsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EditStuEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ExtObserveForTeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(TalkNewActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoReadyEvent", VideoReadyEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(MgrMenjinStrategyListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MgrStrategyUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(NavContacts.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", AddStuEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", AddTeacherEvent.class, ThreadMode.MAIN),
        }));

        // BaseActivity needs its own entry because lookup is by exact class. When a subclass of it
        // registers, the bus walks up the class hierarchy and adds onVersionEvent from this entry
        // to the subclass's own handlers.
        putIndex(new SimpleSubscriberInfo(BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVersionEvent", VersionEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(HomeworkReplyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoReadyEvent", VideoReadyEvent.class, ThreadMode.MAIN, 10, false),
        }));

        // Keyed by the nested HomeworkPersonsOfClassFragment class, not by the outer
        // HomeworkPersonOfClassActivity, which has no entry here. This fragment takes both the
        // batch and the single reply event, while HomeworkCmplDetailActivity takes only the single
        // one.
        putIndex(new SimpleSubscriberInfo(HomeworkPersonOfClassActivity.HomeworkPersonsOfClassFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", HomeworkTeacherReplyBatchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", HomeworkTeacherReplyEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(MgrMenjinTeacherCardListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", MgrTeacherEditEvent.class, ThreadMode.MAIN),
        }));

        // NavMessage's priority 1 puts it after MainActivity's priority-10 handler when a
        // PushNoticeEvent reaches both.
        putIndex(new SimpleSubscriberInfo(NavMessage.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPushMessage", PushNoticeEvent.class, ThreadMode.MAIN, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(MgrMenjinDeviceDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", DevicePosBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", DeviceStrategyBindEvent.class, ThreadMode.MAIN),
        }));

        // Seven talk handlers use priority 1 and onAccountBgChange uses 10. Each event type here
        // has no other subscriber in this table, so these priorities only matter against
        // subscribers registered outside this index.
        putIndex(new SimpleSubscriberInfo(CircleActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTalkPraise", TalkPraiseEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkDeleted", TalkDeleteEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkShield", TalkShieldEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkMute", TalkMuteEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkCopy", TalkCopyEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkShowInputPanel", TalkShowInputPanelEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onTalkNew", TalkNewEvent.class, ThreadMode.MAIN, 1, false),
            new SubscriberMethodInfo("onAccountBgChange", AccountBgChangeEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(ChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoReadyEvent", VideoReadyEvent.class, ThreadMode.MAIN, 10, false),
        }));

        putIndex(new SimpleSubscriberInfo(ExtHabitClassForTeacherActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", BackRefreshEvent.class, ThreadMode.MAIN),
        }));

        // Same method name and event type as in NoticeEditorFragment, but declared with MAIN. This
        // handler therefore runs on the UI thread even when the event is posted from a background
        // thread.
        putIndex(new SimpleSubscriberInfo(DynamicListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNoticeTemplSelected", NoticeTemplEvent.class, ThreadMode.MAIN),
        }));

        // No thread mode is given, so LinkAccountEvent is delivered on the posting thread at
        // priority 0 and is not sticky.
        putIndex(new SimpleSubscriberInfo(LinkAccountsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", LinkAccountEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(ShieldActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onShieldRecovery", ShieldRecoveryEvent.class, ThreadMode.MAIN, 1, false),
        }));

        putIndex(new SimpleSubscriberInfo(TeacherEduPayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", TeacherSchoolPayPublishEvent.class, ThreadMode.MAIN),
        }));

        // The last entry; the static block ends here, and no code after it writes to the map.
        putIndex(new SimpleSubscriberInfo(PlayerV2Activity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", VideoPlayerClickedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Takes the key from the info object itself, so the key and the entry cannot disagree. It is
     * called only from the static block while the table is being built.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // EventBus calls this during register for each class it inspects on the subscriber's
        // hierarchy. A hit returns the prebuilt entry, whose method names are resolved to Method
        // objects when the bus asks for them.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // Returned for any class without an entry, and also for a null argument, since
            // HashMap.get accepts a null key. On null the bus falls back to finding that class's
            // subscriber methods by reflection.
            return null;
        }
    }
}
