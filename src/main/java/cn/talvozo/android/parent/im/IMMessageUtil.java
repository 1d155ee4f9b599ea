/*
 * Converts IM message JSON into typed message objects, and stores and reads those messages through
 * the greenDAO session held by the app context. persistRecv and persistSend each write a message
 * row and then upsert the session row for the same session id, built from that message. Readers
 * page through a session's messages, count unread rows, and mark rows read or delete them. parse
 * is reused when loading a page and when rewriting an audio message's URL. All database calls run
 * synchronously on the caller's thread.
 */
package cn.talvozo.android.parent.im;

import cn.jiguang.imui.commons.models.IMessage;
import cn.talvozo.android.parent.app.AbstractApp;
import cn.talvozo.android.parent.gen.dao.IMPersisMessageDao;
import cn.talvozo.android.parent.im.message.IMAudioMessage;
import cn.talvozo.android.parent.im.message.IMImgMessage;
import cn.talvozo.android.parent.im.message.IMMessage;
import cn.talvozo.android.parent.im.message.IMPersisMessage;
import cn.talvozo.android.parent.im.message.IMSession;
import cn.talvozo.android.parent.im.message.IMTxtMessage;
import cn.talvozo.android.parent.im.message.IMVideoMessage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *     desc   : IM 自定义消息工具类
 * </pre>
 */
public class IMMessageUtil {

    private static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * 解析消息数据
     *
     * @param msgContent msgContent
     * @return IMMessage
     */
    public static IMMessage parse(String msgContent) {
        // Passes no fingerprint, so the parsed message's id is left as parsed.
        return parse(null, msgContent);
    }

    /**
     * 解析消息数据
     *
     * @param fingerPrint 消息指纹摘要
     * @param msgContent  msgContent
     * @return IMMessage
     */
    public static IMMessage parse(String fingerPrint, String msgContent) {
        // This first pass reads the JSON as a text message only to learn its kind through isTxt,
        // isImg, isAudio and isVideo. The branch below then re-reads it into the matching subclass
        // so the type-specific fields are filled. A kind that matches none of the four keeps this
        // text-typed object.
        IMMessage message = gson.fromJson(msgContent, IMTxtMessage.class);
        if (message.isTxt()) {
            message = gson.fromJson(msgContent, IMTxtMessage.class);
        } else if (message.isImg()) {
            message = gson.fromJson(msgContent, IMImgMessage.class);
        } else if (message.isAudio()) {
            message = gson.fromJson(msgContent, IMAudioMessage.class);
        } else if (message.isVideo()) {
            message = gson.fromJson(msgContent, IMVideoMessage.class);
        }
        // A given fingerprint replaces the id, tying the object to the stored row's fingerprint.
        if (fingerPrint != null) {
            message.setId(fingerPrint);
        }
        return message;
    }


    /**
     * 写入消息
     * @param fingerPrint 消息指纹摘要
     * @param fromUserId  发送人的userId
     * @param msgContent  消息内容
     * @param isGroup     是否为群组回话
     * @param isRead      是否已读
     */
    public static void persistRecv(String fingerPrint, String fromUserId, String msgContent, boolean isGroup, boolean isRead) {
        IMMessage message = IMMessageUtil.parse(msgContent);
        // Group messages are filed under the target id in the ext block, and one-to-one messages
        // under the sender. For example, A posting to group G lands in session G, while A writing
        // to this user lands in session A.
        String sessionId = message.getExt().getTo_userid();
        if (!isGroup) {
            sessionId = fromUserId;
        }
        IMPersisMessage dbMessage = IMPersisMessage.build(sessionId, fingerPrint, fromUserId,
                msgContent, message.getExt().getChat_type(), IMPersisMessage.DIRECT_RECV, isRead ? IMPersisMessage.READ_YES : IMPersisMessage.READ_NO, message.getTimestamp());
        AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().insertOrReplace(dbMessage);

        // The session is built from the message just written, so it carries that message's data
        // and is stored after it.
        IMSession session = IMSession.build(sessionId, dbMessage, isGroup);
        AbstractApp.getContext().getDaoSession().getIMSessionDao().insertOrReplace(session);
    }

    /**
     * 写入消息
     *
     * @param toUserId    发送对象的userId
     * @param fingerPrint 消息指纹摘要
     * @param fromUserId  消息来源的userId
     * @param msgContent  消息内容
     * @param isGroup     是否为群组回话
     */
    public static void persistSend(String toUserId, String fingerPrint, String fromUserId, String msgContent, int chatType, boolean isGroup, long timeStamp) {
        // Outgoing messages are always marked read and filed under the recipient id. The chat type
        // and timestamp come from the caller instead of being parsed from the JSON.
        IMPersisMessage dbMessage = IMPersisMessage.build(toUserId, fingerPrint, fromUserId,
                msgContent, chatType, IMPersisMessage.DIRECT_SEND, IMPersisMessage.READ_YES, timeStamp);
        AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().insertOrReplace(dbMessage);

        IMSession session = IMSession.build(toUserId, dbMessage, isGroup);
        AbstractApp.getContext().getDaoSession().getIMSessionDao().insertOrReplace(session);
    }

    /**
     * 通过消息回话id获取未读的消息数
     * @param sessionId sessionId
     * @return 未读消息数
     */
    public static int getUnreadMsgCountBySessionId(String sessionId) {
        // Counts rows in the session whose read flag is 0, then narrows the long count to int.
        long size = AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().queryBuilder()
                .where(IMPersisMessageDao.Properties.SessionId.eq(sessionId), IMPersisMessageDao.Properties.Read.eq(0)).count();
        return (int) size;
    }

    /**
     * 将该回话下的消息 全部标为已读
     * @param sessionId sessionId
     */
    public static void setMsgReadedBySessionId(String sessionId){
        // Raw SQL on table tb_message sets read from 0 to 1 for the whole session in one statement
        // without loading rows, with the session id bound as a parameter. Entities already cached
        // in the DAO's identity scope are not updated by it.
        AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().getDatabase()
                .execSQL("update tb_message set " + IMPersisMessageDao.Properties.Read.columnName
                        + " = 1 where " + IMPersisMessageDao.Properties.Read.columnName
                        + " = 0 and " + IMPersisMessageDao.Properties.SessionId.columnName
                        + " = ?", new Object[]{sessionId});

    }

    /**
     * 加载该Session下的消息
     * @param sessionId sessionId
     * @param index index
     * @return 消息列表
     */
    public static List<IMMessage> loadMessagesBySession(String sessionId, int index) {
        // Pages of 20 taken newest first: index 0 returns the 20 latest messages, and index 1
        // skips those 20 and returns the next 20 older ones.
        List<IMPersisMessage> dbMessages = AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().queryBuilder()
                .where(IMPersisMessageDao.Properties.SessionId.eq(sessionId))
                .orderDesc(IMPersisMessageDao.Properties.Timestamp)
                .limit(20)
                .offset(index * 20)
                .build().list();
        List<IMMessage> messages = new ArrayList<>(dbMessages.size());
        for (IMPersisMessage dbMessage : dbMessages) {
            IMMessage message = parse(dbMessage.getFingerPrintOfProtocal(), dbMessage.getDataContent());
            // Status and UI type are derived from the stored direction column. The UI type is kept
            // as the enum ordinal, so reordering the IMessage.MessageType constants would change
            // these numbers.
            message.setStatus(dbMessage.getDirect() == IMPersisMessage.DIRECT_RECV ?
                    IMessage.MessageStatus.RECEIVE_SUCCEED : IMessage.MessageStatus.SEND_SUCCEED);
            if (message.isTxt()) {
                IMessage.MessageType messageType = dbMessage.getDirect() == IMPersisMessage.DIRECT_RECV ?
                        IMessage.MessageType.RECEIVE_TEXT : IMessage.MessageType.SEND_TEXT;
                message.setUiType(messageType.ordinal());
            } else if (message.isImg()) {
                IMessage.MessageType messageType = dbMessage.getDirect() == IMPersisMessage.DIRECT_RECV ?
                        IMessage.MessageType.RECEIVE_IMAGE : IMessage.MessageType.SEND_IMAGE;
                message.setUiType(messageType.ordinal());
            } else if (message.isAudio()) {
                IMessage.MessageType messageType = dbMessage.getDirect() == IMPersisMessage.DIRECT_RECV ?
                        IMessage.MessageType.RECEIVE_VOICE : IMessage.MessageType.SEND_VOICE;
                message.setUiType(messageType.ordinal());
            } else if (message.isVideo()) {
                IMessage.MessageType messageType = dbMessage.getDirect() == IMPersisMessage.DIRECT_RECV ?
                        IMessage.MessageType.RECEIVE_VIDEO : IMessage.MessageType.SEND_VIDEO;
                message.setUiType(messageType.ordinal());
            }
            messages.add(message);
        }
        // Reversed so that the returned page runs from oldest to newest.
        Collections.reverse(messages);
        return messages;
    }

    /**
     * updates the url of the stored audio message with this fingerprint
     * @param fingerPrint fingerPrint
     * @param url url
     */
    public static void updateUrl(String fingerPrint, String url){
        IMPersisMessageDao dao = AbstractApp.getContext().getDaoSession().getIMPersisMessageDao();
        // unique() returns null when no row has this fingerprint and throws when more than one
        // does.
        IMPersisMessage dbMessage = dao.queryBuilder().where(IMPersisMessageDao.Properties.FingerPrintOfProtocal.eq(fingerPrint)).unique();
        if(dbMessage != null){
            IMMessage message = IMMessageUtil.parse(dbMessage.getFingerPrintOfProtocal(), dbMessage.getDataContent());
            // Only audio rows change. Re-serializing with the @Expose-only Gson writes back just
            // the annotated fields.
            if(message instanceof IMAudioMessage){
                ((IMAudioMessage)message).getBody().setUrl(url);
                dbMessage.setDataContent(gson.toJson(message));
                dao.update(dbMessage);
            }
        }

    }

    public static void clearAll(){
        // Removes every session row and every message row.
        AbstractApp.getContext().getDaoSession().getIMSessionDao().deleteAll();
        AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().deleteAll();
    }

    public static void deleteSession(IMSession session){
        // Deletes the session through the DAO, then removes its message rows with raw SQL keyed on
        // the session id.
        AbstractApp.getContext().getDaoSession().getIMSessionDao().delete(session);
        AbstractApp.getContext().getDaoSession().getIMPersisMessageDao().getDatabase()
                .execSQL("delete from tb_message"
                        + " where " + IMPersisMessageDao.Properties.SessionId.columnName
                        + " = ?", new Object[]{session.getSessionId()});

    }

}
