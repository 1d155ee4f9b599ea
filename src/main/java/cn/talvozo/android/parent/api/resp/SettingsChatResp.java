/*
 * Wraps a BaseResp with one SettingChat holding two integer run flags and a chatLimits string, and
 * its constructor gives all three explicit starting values.
 */
package cn.talvozo.android.parent.api.resp;

public class SettingsChatResp extends BaseResp {
    private SettingChat data;

    public SettingChat getData() {
        return data;
    }

    public void setData(SettingChat data) {
        this.data = data;
    }

    public static class SettingChat {
        private int singleChatRun;
        private int groupChatRun;
        private String chatLimits;

        /**
         * With these defaults, a SettingChat built by this constructor returns a non-null
         * chatLimits unless setChatLimits is later given null. The two flags start at 0, as ints
         * would anyway.
         */
        public SettingChat() {
            singleChatRun = 0;
            groupChatRun = 0;
            chatLimits = "";
        }

        public int getSingleChatRun() {
            return singleChatRun;
        }

        public void setSingleChatRun(int singleChatRun) {
            this.singleChatRun = singleChatRun;
        }

        public int getGroupChatRun() {
            return groupChatRun;
        }

        public void setGroupChatRun(int groupChatRun) {
            this.groupChatRun = groupChatRun;
        }

        public String getChatLimits() {
            return chatLimits;
        }

        public void setChatLimits(String chatLimits) {
            this.chatLimits = chatLimits;
        }
    }
}
