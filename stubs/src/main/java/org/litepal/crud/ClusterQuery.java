/*
 * Replacement for LitePal 1.x (org.litepal.crud.ClusterQuery): a query built from where and order
 * clauses, then run by find or sum (see DataSupport).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String orderBy;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy);
    }

    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        return DataSupport.sum(modelClass, columnName, columnType, conditions);
    }
}
