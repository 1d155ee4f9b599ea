/*
 * Holds the app-wide constants: broadcast action names, notify channel and tag codes, error and
 * request codes, bundle keys, file and image limits, special chat identifiers and millisecond time
 * units. Every value here is a compile-time constant expression, so Java inlines it into the
 * classes that use it, and changing one means recompiling those classes.
 */
package cn.talvozo.android.parent.entity;

/**
 * 常量类
 */
public final class Constant {

    // 广播常量
    public final static String ACTION_PREFIX = "cn.talvozo.android.parent.action.";
    /**
     * Each action name is the shared prefix plus its own suffix, so ACTION_NEW_NOTIFY becomes
     * "cn.talvozo.android.parent.action.ACTION_NEW_NOTIFY"; sender and receiver must use the same
     * constant for the broadcast to match.
     */
    public final static String ACTION_NEW_NOTIFY = ACTION_PREFIX + "ACTION_NEW_NOTIFY";

    public final static String ACTION_HX_CONNECTION_CONFLICT = ACTION_PREFIX + "ACTION_HX_CONNECTION_CONFLICT";
    public final static String ACTION_HX_CURRENT_ACCOUNTREMOVED = ACTION_PREFIX + "ACTION_HX_CURRENT_ACCOUNTREMOVED";

    public final static String ACTION_NEW_PRAISE = ACTION_PREFIX + "ACTION_NEW_PRAISE";
    public final static String ACTION_NEW_COMMENT = ACTION_PREFIX + "ACTION_NEW_COMMENT";
    public final static String ACTION_DEL_COMMENT = ACTION_PREFIX + "ACTION_DEL_COMMENT";
    public final static String ACTION_SHOW_COMMENT_INPUT_PANEL = Constant.ACTION_PREFIX + "ACTION_SHOW_COMMENT_INPUT_PANEL";

    public final static String ACTION_NEW_VERSION = ACTION_PREFIX + "ACTION_NEW_VERSION";

    // 频道相关参数
    public final static int NOTIFY_CLASS = 1;
    /**
     * NotifyMsg.getIconResId switches on these channel types, and also on the raw values 3 and 4,
     * which have no constant here.
     */
    public final static int NOTIFY_SCHOOL = 2;
    public final static int NOTIFY_SYS = 99;

    // Tag 常量
    public final static int CATEGORY_NORMAL = 0;
    /**
     * Each non-zero category is a distinct single bit (2, 4, 8, 16), so the values never collide
     * when combined into one int; 0 sets no bit.
     */
    public final static int CATEGORY_NOTICE = 2;
    public final static int CATEGORY_EXERCISE = 4;
    public final static int CATEGORY_HOMEWORK = 8;
    public final static int CATEGORY_FOOD = 16;

    // 错误码
    public final static int ERROR_FORECE_UPDATE = 98;
    public final static int ERROR_TOKEN_INVALIDATE = 99;

    // 请求code
    public final static int REQ_NEW_TALK = 0;
    /**
     * Request codes run from 0 to 5 with no repeats, so a result handler can tell them apart by
     * code alone.
     */
    public final static int REQ_SELECTED_PICS = 1;
    public final static int REQ_CALL_CAMERA = 2;
    public final static int REQ_TALK_TYPE = 3;
    public final static int REQ_PICK_PICTURE = 4;
    public final static int REQ_CROP_PICTURE = 5;

    // bundle key
    public final static String KEY_TITLE = "key_title";
    public final static String KEY_URL = "key_url";
    public final static String KEY_VERSION = "key_version";

    public final static String KEY_ACCOUNT = "key_account";
    public final static String KEY_BOOL = "key_bool";
    public final static String KEY_STRING = "key_string";
    public final static String KEY_INT = "key_int";
    public final static String KEY_COMMENT = "key_comment";
    public final static String KEY_MESSAGE = "key_message";
    public final static String KEY_TALK = "key_talk";

    public final static String KEY_TALK_TYPE = "key_talk_type";
    public final static String KEY_TALK_TYPE_VALUE = "key_talk_type_value";
    public final static String KEY_REMAIN_COUNT = "key_remain_count";
    public final static String KEY_SELECTED_PICS = "key_selected_pics";

    public final static String KEY_HX_GROUP_ID = "key_hx_group_id";
    public final static String KEY_TALK_PICS = "key_talk_pics";

    public final static String KEY_ADDRESS = "key_address_address";
    public final static String KEY_CONTACT = "key_contact";
    /**
     * Unlike most keys here, the two contacts group keys carry the full package prefix in their
     * value.
     */
    public final static String KEY_CONTACTS_GROUP = "cn.talvozo.android.parent.key_contacts_group";
    public static final String KEY_CONTACTS_SCHOOL_NAME = "key_contacts_school_name";
    public static final String KEY_CONTACTS_SCHOOL_GROUP = "cn.talvozo.android.parent.key_contacts_school_group";

    public final static String KEY_PAY_ID = "key_pay_id";
    public final static String KEY_PAY_WECHAT_CODE = "key_pay_wechat_code";

    // 文件相关参数
    public final static String EXTERNALSTORAGE = "MoFang";
    public final static String COMPRESS_PICTURE_PREFIX = "mf_compress_";
    /**
     * The compression box is taller than it is wide: 800 high by 480 wide.
     */
    public final static int COMPRESS_HEIGHT = 800;
    public final static int COMPRESS_WIDTH = 480;
    public final static int CROP_SIZE = 800;

    public final static int MAX_NUMS = 9;

    public final static String DEBUG_TAG = "mf";

    public final static char CHAR_TOP_ARROW = '↑';

    public final static String BROWSER_AGENT = ";mofang android";

    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";

    public final static String ASSETS_REGION = "region.json";

    // 退出状况
    public static final String ACCOUNT_REMOVED = "account_removed";

    // 特殊联系人和群组
    public static final String CHAT_ROBOT = "item_robots";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

    public static final String HX_ACCOUNT_PREFIX = "mfkj_";

    /**
     * The 30L forces long arithmetic. 30*24*60*60*1000 is 2,592,000,000, which is above the int
     * limit of 2,147,483,647, so without the L it would overflow before widening. The day value,
     * 86,400,000, fits in an int, so the lines below need no L.
     */
    public static final long _MON = 30L * 24 * 60 * 60 * 1000;
    public static final long _DAY = 24 * 60 * 60 * 1000;
    public static final long _HOUR = 60 * 60 * 1000;
    public static final long _MIN = 60 * 1000;
    public static final long _SEC = 1 * 1000;

    // 广告超时间隔
    public static final long AD_TEXT_INTERVAL = _MIN;
    /**
     * Text ads time out after one minute (60,000 ms), and image ads after three seconds (3,000
     * ms).
     */
    public static final long AD_IMG_INTERVAL = 3 * _SEC;
}
