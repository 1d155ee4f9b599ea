/*
 * Registers the app's screen routes by pairing each slash-separated path string with an activity
 * class and passing both to Routers.map, along with a new ExtraTypes holder. Every registration
 * follows the same pattern. It creates the holder, calls setTransfer(null), optionally lists
 * integer extra names with setIntExtra, and then calls Routers.map with null as the third
 * argument. Five paths contain ":name" placeholder segments. Three of those, plus one plain path,
 * declare integer extras. The class keeps no state of its own, so everything the registrations
 * build is held by Routers.
 */
package com.github.mzule.activityrouter.router;

import cn.talvozo.android.parent.ui.AboutActivity;
import cn.talvozo.android.parent.ui.ChangePwdActivity;
import cn.talvozo.android.parent.ui.FeedbackActivity;
import cn.talvozo.android.parent.ui.FindPwdActivity;
import cn.talvozo.android.parent.ui.GuideActivity;
import cn.talvozo.android.parent.ui.LoginActivity;
import cn.talvozo.android.parent.ui.MyMainActivity;
import cn.talvozo.android.parent.ui.PicBrowserActivity;
import cn.talvozo.android.parent.ui.ReportActivity;
import cn.talvozo.android.parent.ui.SplashActivity;
import cn.talvozo.android.parent.ui.WebBrowserActivity;
import cn.talvozo.android.parent.ui.activity.AblumActivity;
import cn.talvozo.android.parent.ui.activity.AbsentForMasterActivity;
import cn.talvozo.android.parent.ui.activity.AbsentForParentActivity;
import cn.talvozo.android.parent.ui.activity.AbsentForTeacherActivity;
import cn.talvozo.android.parent.ui.activity.AbsentManagePicsActivity;
import cn.talvozo.android.parent.ui.activity.AbsentManagePicsV2Activity;
import cn.talvozo.android.parent.ui.activity.AddAbsentCardActivity;
import cn.talvozo.android.parent.ui.activity.AddEditStudentActivity;
import cn.talvozo.android.parent.ui.activity.AddEditStudentV2Activity;
import cn.talvozo.android.parent.ui.activity.AddEditTeacherActivity;
import cn.talvozo.android.parent.ui.activity.CameraSettingsActivity;
import cn.talvozo.android.parent.ui.activity.ChatActivity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2Activity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2DeviceListActivity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2ThermometerActivity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2ThermometerV2Activity;
import cn.talvozo.android.parent.ui.activity.ChenJianV2WaitPersonListActivity;
import cn.talvozo.android.parent.ui.activity.CircleActivity;
import cn.talvozo.android.parent.ui.activity.ClassListActivity;
import cn.talvozo.android.parent.ui.activity.ContactsActivity;
import cn.talvozo.android.parent.ui.activity.ContactsTreeActivity;
import cn.talvozo.android.parent.ui.activity.DynamicActivity;
import cn.talvozo.android.parent.ui.activity.DynamicListActivity;
import cn.talvozo.android.parent.ui.activity.FoodActivity;
import cn.talvozo.android.parent.ui.activity.HealthMgrActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkCmplDetailActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkDetailActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkNewActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkPersonOfClassActivity;
import cn.talvozo.android.parent.ui.activity.HomeworkReplyActivity;
import cn.talvozo.android.parent.ui.activity.LeaveCheckActivity;
import cn.talvozo.android.parent.ui.activity.LeaveRequestActivity;
import cn.talvozo.android.parent.ui.activity.LinkAccountsActivity;
import cn.talvozo.android.parent.ui.activity.LinkAccountsAddActivity;
import cn.talvozo.android.parent.ui.activity.LinkMessageActivity;
import cn.talvozo.android.parent.ui.activity.ManualCheckActivity;
import cn.talvozo.android.parent.ui.activity.MasterCircleCountActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinDeviceDetailActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinDeviceListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinDevicePositionBindActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinDeviceStrategyBindActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinFailPersonListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinPositionListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinStrategyDetailActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinStrategyListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinStudentCardDetailActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinStudentCardListActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinTeacherCardDetailActivity;
import cn.talvozo.android.parent.ui.activity.MgrMenjinTeacherCardListActivity;
import cn.talvozo.android.parent.ui.activity.MyFavActivity;
import cn.talvozo.android.parent.ui.activity.NoticeCreateActivity;
import cn.talvozo.android.parent.ui.activity.NoticeDetailActivity;
import cn.talvozo.android.parent.ui.activity.NoticeListForParentActivity;
import cn.talvozo.android.parent.ui.activity.NoticeListForTeacherActivity;
import cn.talvozo.android.parent.ui.activity.NoticePersonsActivity;
import cn.talvozo.android.parent.ui.activity.NoticeTemplActivity;
import cn.talvozo.android.parent.ui.activity.ParentsEduPayActivity;
import cn.talvozo.android.parent.ui.activity.ParentsEduPayHistoryActivity;
import cn.talvozo.android.parent.ui.activity.ParentsEduPayListActivity;
import cn.talvozo.android.parent.ui.activity.PlayerActivity;
import cn.talvozo.android.parent.ui.activity.PlayerV2Activity;
import cn.talvozo.android.parent.ui.activity.RecipesActivity;
import cn.talvozo.android.parent.ui.activity.RecipesActivityV2;
import cn.talvozo.android.parent.ui.activity.ScanQrActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsChatActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsCheckinActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsCheckinTextActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsJianjieActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsModuleActivity;
import cn.talvozo.android.parent.ui.activity.SchoolSettingsOtherActivity;
import cn.talvozo.android.parent.ui.activity.SetupTimeSegmentActivity;
import cn.talvozo.android.parent.ui.activity.ShieldActivity;
import cn.talvozo.android.parent.ui.activity.SignedPreviewActivity;
import cn.talvozo.android.parent.ui.activity.TalkNewActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayDetailActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayDetailForClsActivity;
import cn.talvozo.android.parent.ui.activity.TeacherEduPayNewActivity;
import cn.talvozo.android.parent.ui.activity.UserActivity;
import cn.talvozo.android.parent.ui.activity.UserEditorActivity;
import cn.talvozo.android.parent.ui.activity.VideoAddCameraActivity;
import cn.talvozo.android.parent.ui.activity.VideoGrideActivity;
import cn.talvozo.android.parent.ui.activity.VideoListActivity;
import cn.talvozo.android.parent.ui.activity.VideoPayActivity;
import cn.talvozo.android.parent.ui.activity.VideoPlayerActivity;
import cn.talvozo.android.parent.ui.activity.VideoRecorderActivity;
import cn.talvozo.android.parent.ui.activity.VideoSubscribeActivity;
import cn.talvozo.android.parent.ui.activity.VideoTrimmerActivity;
import cn.talvozo.android.parent.ui.activity.WriteLeaveRequestActivity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep1Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep2Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep3Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceAddStep4Activity;
import cn.talvozo.android.parent.ui.air.AirDeviceEditActivity;
import cn.talvozo.android.parent.ui.air.AirDeviceListActivity;
import cn.talvozo.android.parent.ui.air.AirDeviceMonitorActivity;
import cn.talvozo.android.parent.ui.air.AirIndexActivity;
import cn.talvozo.android.parent.ui.comment_ext.ExtCommentForTeacherActivity;
import cn.talvozo.android.parent.ui.dayobserve.ExtObserveForTeacherActivity;
import cn.talvozo.android.parent.ui.habit.ExtHabitIndexActivity;
import cn.talvozo.android.parent.ui.invite.ExtInvitePreviewActivity;
import cn.talvozo.android.parent.ui.report.MgrReportActivity;
import cn.talvozo.android.parent.ui.term.SchoolSettingsForTermActivity;

/**
 * Final and without fields, so the static map() method is the class's whole job; there is nothing
 * to create or extend.
 */
public final class RouterMapping {
    /**
     * Runs the registrations one after another and returns nothing. It only records
     * path-to-activity pairs and opens no screen itself. Every path string in this method is
     * different, and each local holder is used for exactly one Routers.map call, so changing one
     * route's extras cannot leak into another. To add a route, copy a block, give it a new path
     * and a new holder, and keep setTransfer(null) and the null third argument as every other
     * block does.
     */
    public static final void map() {
        // Local names mirror their path, with "/" written as "_" and ":" written as "$". So
        // "findpwd" keeps its name, and "chat/:chatType" becomes chat_$chatType. Only the string
        // literal passed to Routers.map defines the route; the variable name is never passed
        // anywhere.
        ExtraTypes findpwd = new ExtraTypes();
        // Every block in this method passes null here, so no route in this mapping sets a transfer
        // on its holder.
        findpwd.setTransfer(null);
        // The third argument is null in every registration, so each route is defined only by its
        // path string, its target class and its holder.
        Routers.map("findpwd", FindPwdActivity.class, null, findpwd);
        ExtraTypes changepwd = new ExtraTypes();
        changepwd.setTransfer(null);
        // Sits beside "findpwd" above as a separate top-level path; each password screen has its
        // own holder and activity class.
        Routers.map("changepwd", ChangePwdActivity.class, null, changepwd);
        ExtraTypes t_ext_habit = new ExtraTypes();
        t_ext_habit.setTransfer(null);
        Routers.map("t/ext/habit", ExtHabitIndexActivity.class, null, t_ext_habit);
        // "chenjian/v2/thermometer/depressed" opens ChenJianV2ThermometerActivity. The shorter
        // "chenjian/v2/thermometer", registered further down, opens
        // ChenJianV2ThermometerV2Activity. The final segment is the only difference between the
        // two paths.
        ExtraTypes chenjian_v2_thermometer_depressed = new ExtraTypes();
        chenjian_v2_thermometer_depressed.setTransfer(null);
        Routers.map("chenjian/v2/thermometer/depressed", ChenJianV2ThermometerActivity.class, null, chenjian_v2_thermometer_depressed);
        ExtraTypes classes = new ExtraTypes();
        classes.setTransfer(null);
        Routers.map("classes", ClassListActivity.class, null, classes);
        // First of four "absent/..." role paths: "absent/parent", "absent/master" and
        // "absent/teacher" each open their own activity. "absent/managepics",
        // "absent/managepics/v2" and "absent/add/card" form a separate set under the same prefix.
        ExtraTypes absent_parent = new ExtraTypes();
        absent_parent.setTransfer(null);
        Routers.map("absent/parent", AbsentForParentActivity.class, null, absent_parent);
        ExtraTypes linkaccounts_add = new ExtraTypes();
        linkaccounts_add.setTransfer(null);
        Routers.map("linkaccounts/add", LinkAccountsAddActivity.class, null, linkaccounts_add);
        // Under the "school/settings/..." prefix, the "panel" segment opens
        // SchoolSettingsActivity. Its siblings checkin, checkin/text, module, chat, jianjie,
        // others and schoolterm are registered at scattered points in this method, each with its
        // own holder.
        ExtraTypes school_settings_panel = new ExtraTypes();
        school_settings_panel.setTransfer(null);
        Routers.map("school/settings/panel", SchoolSettingsActivity.class, null, school_settings_panel);
        ExtraTypes school_settings_checkin_text = new ExtraTypes();
        school_settings_checkin_text.setTransfer(null);
        Routers.map("school/settings/checkin/text", SchoolSettingsCheckinTextActivity.class, null, school_settings_checkin_text);
        // The bare "video" path opens VideoListActivity, while "video/gride" further down opens
        // VideoGrideActivity. They share a first segment but are separate registrations.
        ExtraTypes video = new ExtraTypes();
        video.setTransfer(null);
        Routers.map("video", VideoListActivity.class, null, video);
        ExtraTypes chenjian_v2_wait_list = new ExtraTypes();
        chenjian_v2_wait_list.setTransfer(null);
        Routers.map("chenjian/v2/wait/list", ChenJianV2WaitPersonListActivity.class, null, chenjian_v2_wait_list);
        ExtraTypes user = new ExtraTypes();
        user.setTransfer(null);
        Routers.map("user", UserActivity.class, null, user);
        ExtraTypes camera_settings = new ExtraTypes();
        camera_settings.setTransfer(null);
        Routers.map("camera/settings", CameraSettingsActivity.class, null, camera_settings);
        // The underscore is part of the literal path, not a separator. "recipes_old" opens
        // RecipesActivity, and the plain "recipes" path below opens RecipesActivityV2.
        ExtraTypes recipes_old = new ExtraTypes();
        recipes_old.setTransfer(null);
        Routers.map("recipes_old", RecipesActivity.class, null, recipes_old);
        ExtraTypes school_settings_module = new ExtraTypes();
        school_settings_module.setTransfer(null);
        Routers.map("school/settings/module", SchoolSettingsModuleActivity.class, null, school_settings_module);
        // First of thirteen "mgr/menjin/..." paths spread through this method: strategy list and
        // detail, device detail, position list, student and teacher card lists and details, the
        // fail person list, two device bind paths, "mgr/menjin" itself and "mgr/menjin/list".
        ExtraTypes mgr_menjin_strategy_list = new ExtraTypes();
        mgr_menjin_strategy_list.setTransfer(null);
        Routers.map("mgr/menjin/strategy/list", MgrMenjinStrategyListActivity.class, null, mgr_menjin_strategy_list);
        ExtraTypes school_settings_chat = new ExtraTypes();
        school_settings_chat.setTransfer(null);
        Routers.map("school/settings/chat", SchoolSettingsChatActivity.class, null, school_settings_chat);
        ExtraTypes shield = new ExtraTypes();
        shield.setTransfer(null);
        Routers.map("shield", ShieldActivity.class, null, shield);
        ExtraTypes linkmessage = new ExtraTypes();
        linkmessage.setTransfer(null);
        Routers.map("linkmessage", LinkMessageActivity.class, null, linkmessage);
        ExtraTypes setuptimesegment = new ExtraTypes();
        setuptimesegment.setTransfer(null);
        Routers.map("setuptimesegment", SetupTimeSegmentActivity.class, null, setuptimesegment);
        ExtraTypes absent_master = new ExtraTypes();
        absent_master.setTransfer(null);
        Routers.map("absent/master", AbsentForMasterActivity.class, null, absent_master);
        ExtraTypes ablum = new ExtraTypes();
        ablum.setTransfer(null);
        Routers.map("ablum", AblumActivity.class, null, ablum);
        ExtraTypes addedit_teacher = new ExtraTypes();
        addedit_teacher.setTransfer(null);
        Routers.map("addedit/teacher", AddEditTeacherActivity.class, null, addedit_teacher);
        ExtraTypes mgr_menjin_device_detail = new ExtraTypes();
        mgr_menjin_device_detail.setTransfer(null);
        // Device detail is reached through "mgr/menjin/device/detail". The device list is reached
        // through "mgr/menjin/list", which has no "device" segment.
        Routers.map("mgr/menjin/device/detail", MgrMenjinDeviceDetailActivity.class, null, mgr_menjin_device_detail);
        ExtraTypes notice_templ = new ExtraTypes();
        notice_templ.setTransfer(null);
        Routers.map("notice/templ", NoticeTemplActivity.class, null, notice_templ);
        // The parent-side payment paths are "parents/edu/pay", "parents/edu/pay/list" and this
        // history path. They open three different activities, so a link must use the full path of
        // the screen it wants.
        ExtraTypes parents_edu_pay_history = new ExtraTypes();
        parents_edu_pay_history.setTransfer(null);
        Routers.map("parents/edu/pay/history", ParentsEduPayHistoryActivity.class, null, parents_edu_pay_history);
        // The teacher-side payment paths are "teacher/edu/pay", "/new", "/detail" and
        // "/detail/cls". The last one adds a segment to "/detail" and opens
        // TeacherEduPayDetailForClsActivity instead of TeacherEduPayDetailActivity.
        ExtraTypes teacher_edu_pay_new = new ExtraTypes();
        teacher_edu_pay_new.setTransfer(null);
        Routers.map("teacher/edu/pay/new", TeacherEduPayNewActivity.class, null, teacher_edu_pay_new);
        ExtraTypes recipes = new ExtraTypes();
        recipes.setTransfer(null);
        Routers.map("recipes", RecipesActivityV2.class, null, recipes);
        // First of six "mgr/homework" paths: reply, new, detail, persons, cmpl/detail and the bare
        // "mgr/homework", which opens HomeworkActivity.
        ExtraTypes mgr_homework_reply = new ExtraTypes();
        mgr_homework_reply.setTransfer(null);
        Routers.map("mgr/homework/reply", HomeworkReplyActivity.class, null, mgr_homework_reply);
        // "absent/managepics/v2" opens AbsentManagePicsV2Activity, and "absent/managepics" a few
        // blocks below opens AbsentManagePicsActivity. Both stay registered side by side.
        ExtraTypes absent_managepics_v2 = new ExtraTypes();
        absent_managepics_v2.setTransfer(null);
        Routers.map("absent/managepics/v2", AbsentManagePicsV2Activity.class, null, absent_managepics_v2);
        ExtraTypes teacher_edu_pay_detail = new ExtraTypes();
        teacher_edu_pay_detail.setTransfer(null);
        Routers.map("teacher/edu/pay/detail", TeacherEduPayDetailActivity.class, null, teacher_edu_pay_detail);
        ExtraTypes mgr_homework_new = new ExtraTypes();
        mgr_homework_new.setTransfer(null);
        Routers.map("mgr/homework/new", HomeworkNewActivity.class, null, mgr_homework_new);
        ExtraTypes notice_list_teacher = new ExtraTypes();
        notice_list_teacher.setTransfer(null);
        Routers.map("notice/list/teacher", NoticeListForTeacherActivity.class, null, notice_list_teacher);
        ExtraTypes absent_managepics = new ExtraTypes();
        absent_managepics.setTransfer(null);
        Routers.map("absent/managepics", AbsentManagePicsActivity.class, null, absent_managepics);
        ExtraTypes mgr_menjin_position_list = new ExtraTypes();
        mgr_menjin_position_list.setTransfer(null);
        Routers.map("mgr/menjin/position/list", MgrMenjinPositionListActivity.class, null, mgr_menjin_position_list);
        ExtraTypes mgr_homework_detail = new ExtraTypes();
        mgr_homework_detail.setTransfer(null);
        Routers.map("mgr/homework/detail", HomeworkDetailActivity.class, null, mgr_homework_detail);
        // Student card detail uses the segment order card/student/detail. The teacher equivalent
        // uses card/teacher/detail, and the lists end in "list" in place of "detail".
        ExtraTypes mgr_menjin_card_student_detail = new ExtraTypes();
        mgr_menjin_card_student_detail.setTransfer(null);
        Routers.map("mgr/menjin/card/student/detail", MgrMenjinStudentCardDetailActivity.class, null, mgr_menjin_card_student_detail);
        ExtraTypes teacher_edu_pay = new ExtraTypes();
        teacher_edu_pay.setTransfer(null);
        Routers.map("teacher/edu/pay", TeacherEduPayActivity.class, null, teacher_edu_pay);
        ExtraTypes leavecheck = new ExtraTypes();
        leavecheck.setTransfer(null);
        Routers.map("leavecheck", LeaveCheckActivity.class, null, leavecheck);
        ExtraTypes mgr_homework_persons = new ExtraTypes();
        mgr_homework_persons.setTransfer(null);
        Routers.map("mgr/homework/persons", HomeworkPersonOfClassActivity.class, null, mgr_homework_persons);
        ExtraTypes teacher_edu_pay_detail_cls = new ExtraTypes();
        teacher_edu_pay_detail_cls.setTransfer(null);
        Routers.map("teacher/edu/pay/detail/cls", TeacherEduPayDetailForClsActivity.class, null, teacher_edu_pay_detail_cls);
        ExtraTypes food = new ExtraTypes();
        food.setTransfer(null);
        Routers.map("food", FoodActivity.class, null, food);
        // The path "qrcode/scan" and the class name ScanQrActivity put their words in different
        // orders, so searching by one does not find the other.
        ExtraTypes qrcode_scan = new ExtraTypes();
        qrcode_scan.setTransfer(null);
        Routers.map("qrcode/scan", ScanQrActivity.class, null, qrcode_scan);
        // "player/old" opens PlayerActivity, and the bare "player" path further down opens
        // PlayerV2Activity.
        ExtraTypes player_old = new ExtraTypes();
        player_old.setTransfer(null);
        Routers.map("player/old", PlayerActivity.class, null, player_old);
        ExtraTypes videoplayer = new ExtraTypes();
        videoplayer.setTransfer(null);
        Routers.map("videoplayer", VideoPlayerActivity.class, null, videoplayer);
        ExtraTypes mgr_menjin_strategy_detail = new ExtraTypes();
        mgr_menjin_strategy_detail.setTransfer(null);
        Routers.map("mgr/menjin/strategy/detail", MgrMenjinStrategyDetailActivity.class, null, mgr_menjin_strategy_detail);
        ExtraTypes absent_add_card = new ExtraTypes();
        absent_add_card.setTransfer(null);
        Routers.map("absent/add/card", AddAbsentCardActivity.class, null, absent_add_card);
        ExtraTypes videotrimmer = new ExtraTypes();
        videotrimmer.setTransfer(null);
        Routers.map("videotrimmer", VideoTrimmerActivity.class, null, videotrimmer);
        ExtraTypes signedpreview = new ExtraTypes();
        signedpreview.setTransfer(null);
        Routers.map("signedpreview", SignedPreviewActivity.class, null, signedpreview);
        // First path with a placeholder. The holder is the one block so far with a third
        // configuration step.
        ExtraTypes chat_$chatType = new ExtraTypes();
        chat_$chatType.setTransfer(null);
        // "chatType".split(",") contains no comma, so it yields the one-element array
        // {"chatType"}. A string such as "a,b" would split into {"a", "b"} and declare two names
        // in one call. The single name here is the same as the ":chatType" placeholder in the path
        // below.
        chat_$chatType.setIntExtra("chatType".split(","));
        // The pattern has two segments: the literal "chat", then a placeholder named chatType,
        // which is the name declared as an integer extra just above.
        Routers.map("chat/:chatType", ChatActivity.class, null, chat_$chatType);
        ExtraTypes mgr_menjin_fail_person_list = new ExtraTypes();
        mgr_menjin_fail_person_list.setTransfer(null);
        Routers.map("mgr/menjin/fail/person/list", MgrMenjinFailPersonListActivity.class, null, mgr_menjin_fail_person_list);
        ExtraTypes leaverequest = new ExtraTypes();
        leaverequest.setTransfer(null);
        Routers.map("leaverequest", LeaveRequestActivity.class, null, leaverequest);
        ExtraTypes circle = new ExtraTypes();
        circle.setTransfer(null);
        Routers.map("circle", CircleActivity.class, null, circle);
        ExtraTypes master_circle_count = new ExtraTypes();
        master_circle_count.setTransfer(null);
        Routers.map("master/circle/count", MasterCircleCountActivity.class, null, master_circle_count);
        ExtraTypes videopay = new ExtraTypes();
        videopay.setTransfer(null);
        Routers.map("videopay", VideoPayActivity.class, null, videopay);
        // This shorter thermometer path goes to the V2 class, which is the reverse of what the
        // longer "depressed" path above suggests. Check both before retargeting either.
        ExtraTypes chenjian_v2_thermometer = new ExtraTypes();
        chenjian_v2_thermometer.setTransfer(null);
        Routers.map("chenjian/v2/thermometer", ChenJianV2ThermometerV2Activity.class, null, chenjian_v2_thermometer);
        ExtraTypes mgr_menjin_card_teacher_detail = new ExtraTypes();
        mgr_menjin_card_teacher_detail.setTransfer(null);
        Routers.map("mgr/menjin/card/teacher/detail", MgrMenjinTeacherCardDetailActivity.class, null, mgr_menjin_card_teacher_detail);
        ExtraTypes manualcheck = new ExtraTypes();
        manualcheck.setTransfer(null);
        Routers.map("manualcheck", ManualCheckActivity.class, null, manualcheck);
        ExtraTypes school_settings_jianjie = new ExtraTypes();
        school_settings_jianjie.setTransfer(null);
        Routers.map("school/settings/jianjie", SchoolSettingsJianjieActivity.class, null, school_settings_jianjie);
        ExtraTypes videosubscribe = new ExtraTypes();
        videosubscribe.setTransfer(null);
        Routers.map("videosubscribe", VideoSubscribeActivity.class, null, videosubscribe);
        ExtraTypes school_settings_checkin = new ExtraTypes();
        school_settings_checkin.setTransfer(null);
        Routers.map("school/settings/checkin", SchoolSettingsCheckinActivity.class, null, school_settings_checkin);
        // Same shape as the chat route: the holder lists the placeholder's name as an integer
        // extra before the route is registered.
        ExtraTypes videorecorder_$time = new ExtraTypes();
        videorecorder_$time.setTransfer(null);
        // Splits to the single-element array {"time"}, matching the ":time" segment of
        // "videorecorder/:time".
        videorecorder_$time.setIntExtra("time".split(","));
        Routers.map("videorecorder/:time", VideoRecorderActivity.class, null, videorecorder_$time);
        ExtraTypes camera_add = new ExtraTypes();
        camera_add.setTransfer(null);
        Routers.map("camera/add", VideoAddCameraActivity.class, null, camera_add);
        ExtraTypes parents_edu_pay_list = new ExtraTypes();
        parents_edu_pay_list.setTransfer(null);
        Routers.map("parents/edu/pay/list", ParentsEduPayListActivity.class, null, parents_edu_pay_list);
        ExtraTypes parents_edu_pay = new ExtraTypes();
        parents_edu_pay.setTransfer(null);
        Routers.map("parents/edu/pay", ParentsEduPayActivity.class, null, parents_edu_pay);
        ExtraTypes mgr_homework = new ExtraTypes();
        mgr_homework.setTransfer(null);
        Routers.map("mgr/homework", HomeworkActivity.class, null, mgr_homework);
        ExtraTypes mgr_menjin_device_bind_strategy = new ExtraTypes();
        mgr_menjin_device_bind_strategy.setTransfer(null);
        Routers.map("mgr/menjin/device/bind/strategy", MgrMenjinDeviceStrategyBindActivity.class, null, mgr_menjin_device_bind_strategy);
        ExtraTypes mgr_menjin_card_teacher_list = new ExtraTypes();
        mgr_menjin_card_teacher_list.setTransfer(null);
        Routers.map("mgr/menjin/card/teacher/list", MgrMenjinTeacherCardListActivity.class, null, mgr_menjin_card_teacher_list);
        ExtraTypes dynamic = new ExtraTypes();
        dynamic.setTransfer(null);
        Routers.map("dynamic", DynamicActivity.class, null, dynamic);
        // Third placeholder route with an integer extra. The holder's name ends in "$type" for the
        // ":type" segment.
        ExtraTypes usereditor_$type = new ExtraTypes();
        usereditor_$type.setTransfer(null);
        // Splits to {"type"}, matching the ":type" placeholder in "usereditor/:type".
        usereditor_$type.setIntExtra("type".split(","));
        Routers.map("usereditor/:type", UserEditorActivity.class, null, usereditor_$type);
        ExtraTypes mgr_health = new ExtraTypes();
        mgr_health.setTransfer(null);
        Routers.map("mgr/health", HealthMgrActivity.class, null, mgr_health);
        ExtraTypes writeleaverequest = new ExtraTypes();
        writeleaverequest.setTransfer(null);
        Routers.map("writeleaverequest", WriteLeaveRequestActivity.class, null, writeleaverequest);
        // This path has an ":id" placeholder, but no setIntExtra call is made. Unlike chat,
        // videorecorder and usereditor, "id" is not in any integer list on its holder.
        ExtraTypes contacts_tree_$id = new ExtraTypes();
        contacts_tree_$id.setTransfer(null);
        Routers.map("contacts/tree/:id", ContactsTreeActivity.class, null, contacts_tree_$id);
        ExtraTypes player = new ExtraTypes();
        player.setTransfer(null);
        Routers.map("player", PlayerV2Activity.class, null, player);
        // "addedit/student" opens AddEditStudentV2Activity, and "addedit/student_old" a few blocks
        // below opens AddEditStudentActivity. The teacher screen has only "addedit/teacher".
        ExtraTypes addedit_student = new ExtraTypes();
        addedit_student.setTransfer(null);
        Routers.map("addedit/student", AddEditStudentV2Activity.class, null, addedit_student);
        ExtraTypes mgr_menjin = new ExtraTypes();
        mgr_menjin.setTransfer(null);
        Routers.map("mgr/menjin", MgrMenjinActivity.class, null, mgr_menjin);
        ExtraTypes addedit_student_old = new ExtraTypes();
        addedit_student_old.setTransfer(null);
        Routers.map("addedit/student_old", AddEditStudentActivity.class, null, addedit_student_old);
        ExtraTypes notice_list_parent = new ExtraTypes();
        notice_list_parent.setTransfer(null);
        Routers.map("notice/list/parent", NoticeListForParentActivity.class, null, notice_list_parent);
        ExtraTypes school_settings_others = new ExtraTypes();
        school_settings_others.setTransfer(null);
        Routers.map("school/settings/others", SchoolSettingsOtherActivity.class, null, school_settings_others);
        ExtraTypes notice_detail = new ExtraTypes();
        notice_detail.setTransfer(null);
        Routers.map("notice/detail", NoticeDetailActivity.class, null, notice_detail);
        ExtraTypes linkaccounts = new ExtraTypes();
        linkaccounts.setTransfer(null);
        Routers.map("linkaccounts", LinkAccountsActivity.class, null, linkaccounts);
        ExtraTypes mgr_homework_cmpl_detail = new ExtraTypes();
        mgr_homework_cmpl_detail.setTransfer(null);
        Routers.map("mgr/homework/cmpl/detail", HomeworkCmplDetailActivity.class, null, mgr_homework_cmpl_detail);
        ExtraTypes dynamic_list = new ExtraTypes();
        dynamic_list.setTransfer(null);
        Routers.map("dynamic_list", DynamicListActivity.class, null, dynamic_list);
        // Like "contacts/tree/:id", this route has an ":id" placeholder and no integer extra list.
        // The two patterns differ by the literal "tree" segment and by their target activity.
        ExtraTypes contacts_$id = new ExtraTypes();
        contacts_$id.setTransfer(null);
        Routers.map("contacts/:id", ContactsActivity.class, null, contacts_$id);
        ExtraTypes notice_create = new ExtraTypes();
        notice_create.setTransfer(null);
        Routers.map("notice/create", NoticeCreateActivity.class, null, notice_create);
        ExtraTypes notice_persons = new ExtraTypes();
        notice_persons.setTransfer(null);
        Routers.map("notice/persons", NoticePersonsActivity.class, null, notice_persons);
        // The bare "chenjian/v2" path heads a group that also includes device/list, wait/list,
        // thermometer and thermometer/depressed. Each has its own class.
        ExtraTypes chenjian_v2 = new ExtraTypes();
        chenjian_v2.setTransfer(null);
        Routers.map("chenjian/v2", ChenJianV2Activity.class, null, chenjian_v2);
        ExtraTypes chenjian_v2_device_list = new ExtraTypes();
        chenjian_v2_device_list.setTransfer(null);
        Routers.map("chenjian/v2/device/list", ChenJianV2DeviceListActivity.class, null, chenjian_v2_device_list);
        ExtraTypes absent_teacher = new ExtraTypes();
        absent_teacher.setTransfer(null);
        Routers.map("absent/teacher", AbsentForTeacherActivity.class, null, absent_teacher);
        ExtraTypes mgr_menjin_card_student_list = new ExtraTypes();
        mgr_menjin_card_student_list.setTransfer(null);
        Routers.map("mgr/menjin/card/student/list", MgrMenjinStudentCardListActivity.class, null, mgr_menjin_card_student_list);
        ExtraTypes mgr_menjin_device_bind_position = new ExtraTypes();
        mgr_menjin_device_bind_position.setTransfer(null);
        Routers.map("mgr/menjin/device/bind/position", MgrMenjinDevicePositionBindActivity.class, null, mgr_menjin_device_bind_position);
        ExtraTypes myfav = new ExtraTypes();
        myfav.setTransfer(null);
        Routers.map("myfav", MyFavActivity.class, null, myfav);
        ExtraTypes talk_new = new ExtraTypes();
        talk_new.setTransfer(null);
        Routers.map("talk/new", TalkNewActivity.class, null, talk_new);
        ExtraTypes mgr_menjin_list = new ExtraTypes();
        mgr_menjin_list.setTransfer(null);
        Routers.map("mgr/menjin/list", MgrMenjinDeviceListActivity.class, null, mgr_menjin_list);
        ExtraTypes video_gride = new ExtraTypes();
        video_gride.setTransfer(null);
        Routers.map("video/gride", VideoGrideActivity.class, null, video_gride);
        // This holder declares an integer extra but the path has no placeholder. It is the only
        // route here where the declared name does not appear in the path string.
        ExtraTypes report = new ExtraTypes();
        report.setTransfer(null);
        // Splits to {"type"}, the same name used by the usereditor route. Each holder keeps its
        // own list, so the two declarations stay separate.
        report.setIntExtra("type".split(","));
        Routers.map("report", ReportActivity.class, null, report);
        // The path word "schoolterm" and the class SchoolSettingsForTermActivity, from the ui.term
        // package, differ in form, so search by the literal path.
        ExtraTypes school_settings_schoolterm = new ExtraTypes();
        school_settings_schoolterm.setTransfer(null);
        Routers.map("school/settings/schoolterm", SchoolSettingsForTermActivity.class, null, school_settings_schoolterm);
        ExtraTypes about = new ExtraTypes();
        about.setTransfer(null);
        Routers.map("about", AboutActivity.class, null, about);
        // First of eight "air/..." paths. They are registered out of step order (step2, then list,
        // index, step3, step4, edit, step1, monitor), each step opening its own AirDeviceAddStep
        // activity.
        ExtraTypes air_device_add_step2 = new ExtraTypes();
        air_device_add_step2.setTransfer(null);
        Routers.map("air/device/add/step2", AirDeviceAddStep2Activity.class, null, air_device_add_step2);
        ExtraTypes air_device_list = new ExtraTypes();
        air_device_list.setTransfer(null);
        Routers.map("air/device/list", AirDeviceListActivity.class, null, air_device_list);
        ExtraTypes air_index = new ExtraTypes();
        air_index.setTransfer(null);
        Routers.map("air/index", AirIndexActivity.class, null, air_index);
        ExtraTypes air_device_add_step3 = new ExtraTypes();
        air_device_add_step3.setTransfer(null);
        Routers.map("air/device/add/step3", AirDeviceAddStep3Activity.class, null, air_device_add_step3);
        ExtraTypes air_device_add_step4 = new ExtraTypes();
        air_device_add_step4.setTransfer(null);
        Routers.map("air/device/add/step4", AirDeviceAddStep4Activity.class, null, air_device_add_step4);
        ExtraTypes air_device_edit = new ExtraTypes();
        air_device_edit.setTransfer(null);
        Routers.map("air/device/edit", AirDeviceEditActivity.class, null, air_device_edit);
        ExtraTypes air_device_add_step1 = new ExtraTypes();
        air_device_add_step1.setTransfer(null);
        Routers.map("air/device/add/step1", AirDeviceAddStep1Activity.class, null, air_device_add_step1);
        ExtraTypes air_device_monitor = new ExtraTypes();
        air_device_monitor.setTransfer(null);
        Routers.map("air/device/monitor", AirDeviceMonitorActivity.class, null, air_device_monitor);
        // Second of three "t/ext/..." paths, after "t/ext/habit" near the top and before
        // "t/ext/observe" at the end. Each path points at a class in a different ui sub-package.
        ExtraTypes t_ext_comment = new ExtraTypes();
        t_ext_comment.setTransfer(null);
        Routers.map("t/ext/comment", ExtCommentForTeacherActivity.class, null, t_ext_comment);
        // Splash, login, guide, gallery, browser, feedback and main target classes in the ui
        // package itself, not ui.activity.
        ExtraTypes splash = new ExtraTypes();
        splash.setTransfer(null);
        Routers.map("splash", SplashActivity.class, null, splash);
        // The path "invite" opens ExtInvitePreviewActivity, so the class name adds words that the
        // path lacks.
        ExtraTypes invite = new ExtraTypes();
        invite.setTransfer(null);
        Routers.map("invite", ExtInvitePreviewActivity.class, null, invite);
        ExtraTypes login = new ExtraTypes();
        login.setTransfer(null);
        Routers.map("login", LoginActivity.class, null, login);
        ExtraTypes guide = new ExtraTypes();
        guide.setTransfer(null);
        Routers.map("guide", GuideActivity.class, null, guide);
        // The path "mgr/statistical" opens MgrReportActivity. It is a different route from the
        // plain "report" path, which opens ReportActivity and carries an integer extra.
        ExtraTypes mgr_statistical = new ExtraTypes();
        mgr_statistical.setTransfer(null);
        Routers.map("mgr/statistical", MgrReportActivity.class, null, mgr_statistical);
        // "gallery" opens PicBrowserActivity and "browser" opens WebBrowserActivity, so neither
        // path repeats its class name.
        ExtraTypes gallery = new ExtraTypes();
        gallery.setTransfer(null);
        Routers.map("gallery", PicBrowserActivity.class, null, gallery);
        ExtraTypes browser = new ExtraTypes();
        browser.setTransfer(null);
        Routers.map("browser", WebBrowserActivity.class, null, browser);
        ExtraTypes feedback = new ExtraTypes();
        feedback.setTransfer(null);
        Routers.map("feedback", FeedbackActivity.class, null, feedback);
        ExtraTypes t_ext_observe = new ExtraTypes();
        t_ext_observe.setTransfer(null);
        Routers.map("t/ext/observe", ExtObserveForTeacherActivity.class, null, t_ext_observe);
        // Last registration: "main" opens MyMainActivity. When map() returns, every route listed
        // above has been passed to Routers.map in this order.
        ExtraTypes main = new ExtraTypes();
        main.setTransfer(null);
        Routers.map("main", MyMainActivity.class, null, main);
    }
}
