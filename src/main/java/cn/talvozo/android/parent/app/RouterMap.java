package cn.talvozo.android.parent.app;

public class RouterMap {

    public static final String URL_SPLASH = "mfdev://splash";
    public static final String URL_GUIDE = "mfdev://guide";
    /**
     * Shares the login path of URL_LOGIN and only adds the fixed query flag=1.
     */
    public static final String URL_LOGIN_REPEAT = "mfdev://login?flag=1";
    public static final String URL_LOGIN = "mfdev://login";
    public static final String URL_LOGOUT = "mfdev://logout";
    public static final String URL_FINDPWD = "mfdev://findpwd";
    public static final String URL_CHANGEPWD = "mfdev://changepwd";
    /**
     * Differs from URL_CHANGEPWD only by the fixed init_pwd=true query.
     */
    public static final String URL_CHANGEPWD_INIT_PWD = "mfdev://changepwd?init_pwd=true";

    public static final String URL_MAIN = "mfdev://main";
    /**
     * URL_MAIN with exit=true already appended; it has no placeholder and needs no formatting.
     */
    public static final String URL_EXIT = "mfdev://main?exit=true";

    public static final String URL_USER = "mfdev://user";
    public static final String URL_MY_FAV = "mfdev://myfav";
    public static final String URL_NOTICE_DETAIL = "mfdev://notice/detail";
    public static final String URL_NOTICE_DETAIL_FMT = "mfdev://notice/detail?noticeid=%s";
    public static final String URL_NOTICE_LIST_FOR_TEACHER = "mfdev://notice/list/teacher";
    public static final String URL_NOTICE_LIST_FOR_PARENT = "mfdev://notice/list/parent";
    public static final String URL_NOTICE_PERSONS = "mfdev://notice/persons";

    /**
     * The single %s is a path segment, not a query value, so a value containing / adds further
     * segments.
     */
    public static final String URL_PEOPLES_FMT = "mfdev://contacts/%s";
    /**
     * Two strings in order: a path segment, then the name query value.
     */
    public static final String URL_STUDENTS_TREE_FMT = "mfdev://contacts/tree/%s?name=%s";

    public static final String URL_ADDEDIT_STUDENT = "mfdev://addedit/student";
    public static final String URL_ADDEDIT_STUDENT_FMT = "mfdev://addedit/student?id=%s";
    public static final String URL_ADDEDIT_TEACHER = "mfdev://addedit/teacher";
    public static final String URL_ADDEDIT_TEACHER_FMT = "mfdev://addedit/teacher?id=%s";

    public static final String URL_WRITELEAVEREQUEST = "mfdev://writeleaverequest";
    /**
     * Takes ten arguments in this order: name, title and info as strings; start, end, state and
     * check as integers (%d accepts int or long); then id, sid and pics as strings. A String
     * passed for a %d throws IllegalFormatConversionException, and too few arguments throw
     * MissingFormatArgumentException.
     */
    public static final String URL_LEAVE_CHECK_FMT = "mfdev://leavecheck?name=%s&&title=%s&&info=%s&&start=%d&&end=%d&&state=%d&&check=%d&&id=%s&&sid=%s&&pics=%s";
    public static final String URL_CIRCLE_FMT = "mfdev://circle?clsid=%s&&clsname=%s";
    /**
     * Same route as URL_CIRCLE_FMT with fromMaster added; the next constant puts userId in the
     * first slot instead of clsid.
     */
    public static final String URL_CIRCLE_FMT_1 = "mfdev://circle?clsid=%s&&clsname=%s&&fromMaster=%s";
    public static final String URL_CIRCLE_FMT_2 = "mfdev://circle?userId=%s&&clsname=%s&&fromMaster=%s";
    /**
     * A template despite the name: three strings for studentId, studentName and objId.
     */
    public static final String URL_LINKMESSAGE = "mfdev://linkmessage?studentId=%s&&studentName=%s&&objId=%s";
    /**
     * Five arguments: log_time and direct are %d, name, photo1 and photo2 are %s, so a long
     * timestamp fits log_time.
     */
    public static final String URL_SIGNED_PREVIEW_FMT = "mfdev://signedpreview?log_time=%d&&name=%s&&direct=%d&&photo1=%s&&photo2=%s";
    public static final String URL_USEREDITOR_FMT = "mfdev://usereditor/%d?prefix=%s";

    public static final String URL_CLASSES_FMT = "mfdev://classes?target=%d";

    /**
     * Eight arguments: serial, no, info and name as strings, state as an integer, timerange and
     * ezopen as strings, gb as an integer.
     */
    public static final String URL_PLAYER_3_FMT = "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&timerange=%s&&ezopen=%s&gb=%d";
    /**
     * Nine arguments: the seven of URL_PLAYER_FMT with trail (%s) and trail_long (%d) placed after
     * state.
     */
    public static final String URL_PLAYER_2_FMT = "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&trail=%s&&trail_long=%d&&ezopen=%s&gb=%d";
    /**
     * Seven arguments: four strings, state as an integer, ezopen as a string, gb as an integer.
     */
    public static final String URL_PLAYER_FMT = "mfdev://player?serial=%s&&no=%s&&info=%s&&name=%s&&state=%d&&ezopen=%s&gb=%d";

    public static final String URL_VIDEOPAY = "mfdev://videopay";
    /**
     * payid is a string and quantity an integer.
     */
    public static final String URL_VIDEOPAY_FMT = "mfdev://videopay?payid=%s&&quantity=%d";
    public static final String URL_VIDEORECORDER = "mfdev://videorecorder";
    /**
     * The trailing numbers in these four constants are fixed path segments; none takes a format
     * argument.
     */
    public static final String URL_VIDEORECORDER_6 = "mfdev://videorecorder/6";
    public static final String URL_VIDEORECORDER_12 = "mfdev://videorecorder/12";
    public static final String URL_VIDEORECORDER_30 = "mfdev://videorecorder/30";
    public static final String URL_VIDEORECORDER_90 = "mfdev://videorecorder/90";

    public static final String URL_RECIPES = "mfdev://food";
    /**
     * %s writes a null argument as the text null, so the day slot is never left empty by
     * String.format.
     */
    public static final String URL_RECIPES_FMT = "mfdev://food?day=%s";

    public static final String URL_ABLUM = "mfdev://ablum";
    public static final String URL_GALLERY_FMT = "mfdev://gallery?pics=%s&&index=%d";

    public static final String URL_VIDEO = "mfdev://video";
    /**
     * A template despite the name: the path value goes in unencoded.
     */
    public static final String URL_VIDEOTRIMMER = "mfdev://videotrimmer?path=%s";
    /**
     * A template: canplay takes an integer.
     */
    public static final String URL_VIDEO_GRIDE = "mfdev://video/gride?canplay=%d";
    public static final String URL_VIDEOSUBSCRIBE = "mfdev://videosubscribe";

    /**
     * Seven arguments: the %d is a path segment before the query, then userId, name, picturl,
     * accountType and objId as strings, and inner as an integer.
     */
    public static final String URL_CHAT_FMT
            = "mfdev://chat/%d?userId=%s&&name=%s&&picturl=%s&&accountType=%s&&objId=%s&&inner=%d";

    /**
     * Five arguments: the %d path segment, then userId, name, grouptype and objId as strings.
     */
    public static final String URL_CHAT_GROUP_FMT
            = "mfdev://chat/%d?userId=%s&&name=%s&&grouptype=%s&&objId=%s";

    public static final String URL_DYNAMIC = "mfdev://dynamic";
    public static final String URL_DYNAMIC_LIST = "mfdev://dynamic_list";

    public static final String URL_MASTER_CIRCLE_COUNT = "mfdev://master/circle/count";

    public static final String URL_INVITE = "mfdev://invite";
    public static final String URL_ABOUT = "mfdev://about";
    public static final String URL_FEEDBACK = "mfdev://feedback";

    /**
     * The url argument goes in unencoded; any ? or & parameters of its own become part of this
     * route's query.
     */
    public static final String URL_BROWSER_FMT = "mfdev://browser?url=%s";
    public static final String URL_BROWSER_SHARE_FMT = "mfdev://browser?url=%s&&share=%d&&icon=%s";
    /**
     * A template despite the name: URL_BROWSER_SHARE_FMT without the icon value.
     */
    public static final String URL_BROWSER_SHARE_NEWS = "mfdev://browser?url=%s&&share=%d";
    /**
     * main=true is fixed, so only url is filled.
     */
    public static final String URL_BROWSER_MAIN_FMT = "mfdev://browser?url=%s&&main=true";
    public static final String URL_REPORT_FMT = "mfdev://report?type=%d";

    public static final String URL_T_EXT_COMMENT = "mfdev://t/ext/comment";
    public static final String URL_T_EXT_OBSERVE = "mfdev://t/ext/observe";
    public static final String URL_T_EXT_HABIT = "mfdev://t/ext/habit";
    public static final String URL_P_EXT_COMMENT = "mfdev://p/ext/comment";

    public static final String URL_AIR_INDEX = "mfdev://air/index";
    public static final String URL_AIR_DEVICE_LIST = "mfdev://air/device/list";
    public static final String URL_AIR_DEVICE_EDIT = "mfdev://air/device/edit";
    public static final String URL_AIR_DEVICE_MONITOR = "mfdev://air/device/monitor";

    public static final String URL_ABSENT_ADD_CARD = "mfdev://absent/add/card";
    public static final String URL_ABSENT_PARENT = "mfdev://absent/parent";
    public static final String URL_ABSENT_MANAGEPICS = "mfdev://absent/managepics";
    public static final String URL_ABSENT_MANAGEPICS_V2 = "mfdev://absent/managepics/v2";
    public static final String URL_ABSENT_MASTER = "mfdev://absent/master";
    public static final String URL_ABSENT_TEACHER_FMT = "mfdev://absent/teacher?clsid=%s&&clsname=%s";

    public static final String URL_MGR_REPORT = "mfdev://mgr/statistical";

    public static final String URL_MGR_BUS = "mfdev://mgr/bus";

    //考勤管理摄像头
    public static final String URL_CAMERA_ADD = "mfdev://camera/add";
    public static final String URL_CAMERA_SETTINGS = "mfdev://camera/settings";

    //校务管理
    public static final String URL_SCHOOL_SETTINGS = "mfdev://school/settings/panel";
    public static final String URL_SCHOOL_SETTINGS_MODULE = "mfdev://school/settings/module";
    public static final String URL_SCHOOL_SETTINGS_CHECKIN = "mfdev://school/settings/checkin";
    public static final String URL_SCHOOL_SETTINGS_SCHOOL_TERM = "mfdev://school/settings/schoolterm";
    public static final String URL_SCHOOL_SETTINGS_JIANJIE = "mfdev://school/settings/jianjie";
    public static final String URL_SCHOOL_SETTINGS_CHAT = "mfdev://school/settings/chat";
    public static final String URL_SCHOOL_SETTINGS_OTHERS = "mfdev://school/settings/others";

    public static final String URL_SCHOOL_MGR_HOMEWORK = "mfdev://mgr/homework";
    /**
     * Same path as URL_SCHOOL_MGR_HOMEWORK with clsid and clsname added.
     */
    public static final String URL_SCHOOL_MGR_HOMEWORK_FMT = "mfdev://mgr/homework?clsid=%s&&clsname=%s";
    public static final String URL_SCHOOL_MGR_HOMEWORK_NEW = "mfdev://mgr/homework/new";
    /**
     * A template despite the name: it takes only workId.
     */
    public static final String URL_SCHOOL_MGR_HOMEWORK_DETAIL = "mfdev://mgr/homework/detail?workId=%s";
    public static final String URL_SCHOOL_MGR_HOMEWORK_PERSON_OF_CLASS_FMT = "mfdev://mgr/homework/persons?workId=%s";
    /**
     * Four arguments: workId and logId as strings, type as an integer, msg as a string; msg goes
     * in unencoded, so spaces or & in it reach the route unchanged.
     */
    public static final String URL_SCHOOL_MGR_HOMEWORK_REPLY_FMT = "mfdev://mgr/homework/reply?workId=%s&logId=%s&type=%d&msg=%s";
    public static final String URL_SCHOOL_MGR_HOMEWORK_CMPL_DETAIL_FMT = "mfdev://mgr/homework/cmpl/detail?workId=%s&logId=%s";
    /**
     * Same path as the previous constant but with only workId.
     */
    public static final String URL_SCHOOL_MGR_HOMEWORK_CMPL_DETAIL_FMT_2 = "mfdev://mgr/homework/cmpl/detail?workId=%s";

    /**
     * A template: clsid then clsname.
     */
    public static final String URL_SCHOOL_MGR_HEALTH = "mfdev://mgr/health?clsid=%s&&clsname=%s";

    public static final String URL_SCHOOL_CHENJIAN_V2 = "mfdev://chenjian/v2";
    public static final String URL_SCHOOL_CHENJIAN_V2_DEVICE_LIST = "mfdev://chenjian/v2/device/list";
    public static final String URL_SCHOOL_CHENJIAN_V2_WAIT_LIST = "mfdev://chenjian/v2/wait/list";

    public static final String URL_SCHOOL_CHENJIAN_V2_THERMOMETER = "mfdev://chenjian/v2/thermometer";

    public static final String URL_SCHOOL_MENJIN = "mfdev://mgr/menjin";
    public static final String URL_SCHOOL_MENJIN_LIST = "mfdev://mgr/menjin/list";
    public static final String URL_SCHOOL_MENJIN_FAIL_PERSON_LIST_FMT = "mfdev://mgr/menjin/fail/person/list?machineId=%s";

    public static final String URL_SCHOOL_MENJIN_DEVICE_DETAIL = "mfdev://mgr/menjin/device/detail";
    /**
     * deviceId then strategyIds, both filled as strings.
     */
    public static final String URL_SCHOOL_MENJIN_DEVICE_STRATEGY_BIND_FMT = "mfdev://mgr/menjin/device/bind/strategy?deviceId=%s&strategyIds=%s";
    public static final String URL_SCHOOL_MENJIN_DEVICE_POSITION_BIND_FMT = "mfdev://mgr/menjin/device/bind/position?deviceId=%s&placeId=%s";

    public static final String URL_SCHOOL_MENJIN_POSITION_LIST = "mfdev://mgr/menjin/position/list";

    public static final String URL_SCHOOL_MENJIN_STRATEGY_LIST = "mfdev://mgr/menjin/strategy/list";
    public static final String URL_SCHOOL_MENJIN_STRATEGY_DETAIL = "mfdev://mgr/menjin/strategy/detail";
    /**
     * Same path as URL_SCHOOL_MENJIN_STRATEGY_DETAIL plus the strategyId query.
     */
    public static final String URL_SCHOOL_MENJIN_STRATEGY_DETAIL_FMT = "mfdev://mgr/menjin/strategy/detail?strategyId=%s";
    public static final String URL_SCHOOL_MENJIN_CARD_STUDENT_LIST_FMT = "mfdev://mgr/menjin/card/student/list?clsid=%s&&clsname=%s";
    public static final String URL_SCHOOL_MENJIN_CARD_STUDENT_DETAIL = "mfdev://mgr/menjin/card/student/detail";
    public static final String URL_SCHOOL_MENJIN_CARD_TEACHER_LIST = "mfdev://mgr/menjin/card/teacher/list";
    public static final String URL_SCHOOL_MENJIN_CARD_TEACHER_DETAIL_FMT = "mfdev://mgr/menjin/card/teacher/detail?employerId=%s";

    public static final String URL_SCHOOL_PARENTS_EDU_PAY = "mfdev://parents/edu/pay";
    public static final String URL_SCHOOL_PARENTS_EDU_PAY_LIST = "mfdev://parents/edu/pay/list";
    public static final String URL_SCHOOL_PARENTS_EDU_PAY_HISTORY = "mfdev://parents/edu/pay/history";

    public static final String URL_SCHOOL_TEACHER_EDU_PAY = "mfdev://teacher/edu/pay";
    public static final String URL_SCHOOL_TEACHER_EDU_PAY_NEW = "mfdev://teacher/edu/pay/new";
    public static final String URL_SCHOOL_TEACHER_EDU_PAY_DETAIL_FMT = "mfdev://teacher/edu/pay/detail?payId=%s";
    /**
     * Three strings in order: payId, clsId, clsName.
     */
    public static final String URL_SCHOOL_TEACHER_EDU_PAY_DETAIL_CLS_FMT = "mfdev://teacher/edu/pay/detail/cls?payId=%s&clsId=%s&clsName=%s";

    //家校互联账号管理
    public static final String URL_LINK_ACCOUNTS = "mfdev://linkaccounts";
    public static final String URL_LINK_ACCOUNTS_ADD = "mfdev://linkaccounts/add";

    public static final String URL_NOTICE_CREATE = "mfdev://notice/create";
}
