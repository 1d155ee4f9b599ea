/*
 * Holds string keys for message attributes and intent extras, plus integer chat-type codes: 1 for
 * one-to-one, 2 for group and 3 for chat room.
 */
package cn.talvozo.android.parent.hx;

/**
 * constant class
 */
public class EaseConstant {

    public final static String MESSAGE_ATTR_AT_MSG = "em_at_list";
    public final static String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    public final static String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public final static String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String EXTRA_USER_ID = "userId";

    /**
     * Intent extra key whose value is one of the CHATTYPE codes below.
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

}
