/*
 * Holds the attribute keys that attach display data to chat messages. For one-to-one chat there
 * are avatar, nickname, account type and student id keys for the receiver and for the sender, and
 * for group chat there are type, name and class id keys. The string value of each key, not the
 * constant's name, is what is written to the message.
 */
package cn.talvozo.android.parent.hx;

/**
 * <pre>
 *     desc   : 环信自定义消息扩展类
 * </pre>
 */
public class HxConstant {

    /**
     * The value differs from the constant's name because it lacks the chat part, so a text search
     * by the name will not find the stored key.
     */
    public final static String EMMessage_ext_chat_show_classId = "EMMessage_ext_show_classId";
    public final static String EMMessage_ext_chat_receive_show_avatar = "EMMessage_ext_chat_receive_show_avatar";
    public final static String EMMessage_ext_chat_receive_show_nickname = "EMMessage_ext_chat_receive_show_nickname";
    public final static String EMMessage_ext_chat_receive_show_account_type = "EMMessage_ext_chat_receive_show_account_type";
    public final static String EMMessage_ext_chat_receive_show_studentId = "EMMessage_ext_chat_receive_show_studentId";

    public final static String EMMessage_ext_chat_send_show_avatar = "EMMessage_ext_chat_send_show_avatar";
    public final static String EMMessage_ext_chat_send_show_nickname = "EMMessage_ext_chat_send_show_nickname";
    public final static String EMMessage_ext_chat_send_show_account_type = "EMMessage_ext_chat_send_show_account_type";
    public final static String EMMessage_ext_chat_send_show_studentId = "EMMessage_ext_chat_send_show_studentId";

    public final static String EMMessage_ext_groupChat_show_type = "EMMessage_ext_groupChat_show_type";
    public final static String EMMessage_ext_groupChat_show_groupName = "EMMessage_ext_groupChat_show_groupName";
    public final static String EMMessage_ext_groupChat_show_classId = "EMMessage_ext_groupChat_show_classId";

}
