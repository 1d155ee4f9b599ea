/*
 * Gives, under data, a list of OfflineMsg entries together with one synTag string for the whole
 * batch. Each message has an id, a sender, its content as text and a group flag.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * Chat messages kept while the account was offline; synTag acknowledges them.
 */
public class OfflineImResp extends BaseResp {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<OfflineMsg> msgs;
        /**
         * One tag for the batch, not one per message.
         */
        private String synTag;

        public List<OfflineMsg> getMsgs() {
            return msgs;
        }

        public String getSynTag() {
            return synTag;
        }
    }

    public static class OfflineMsg {
        private String id;
        private String fromUser;
        private String content;
        /**
         * A primitive boolean, so a missing key reads as false.
         */
        private boolean group;

        public String getId() {
            return id;
        }

        public String getFromUser() {
            return fromUser;
        }

        public String getContent() {
            return content;
        }

        public boolean isGroup() {
            return group;
        }
    }
}
