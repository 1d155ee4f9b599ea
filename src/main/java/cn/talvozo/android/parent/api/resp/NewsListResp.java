/*
 * Lists school news under data; each DataBean carries an id, a name, a url and the creation time
 * as a string.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The school news.
 */
public class NewsListResp extends BaseResp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String url;
        /**
         * The creation time is text, not a number, so ordering by it needs parsing first.
         */
        private String createdStr;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getCreatedStr() {
            return createdStr;
        }
    }
}
