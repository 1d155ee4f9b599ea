/*
 * Lists strategies under data as id and name only; a strategy's times, classes and groups are held
 * by MenjinStrategyDetailResp instead.
 */
package cn.talvozo.android.parent.api.resp;

import java.util.List;

/**
 * The door access time strategies.
 */
public class MenjinStrategyListResp extends BaseResp {
    private List<MenjinStrategy> data;

    public List<MenjinStrategy> getData() {
        return data;
    }

    public static class MenjinStrategy {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
