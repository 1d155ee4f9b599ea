/*
 * Represents a school section in one of two ways: a built-in section given by one of the ID_
 * constants, with raw set to true, or a category item from the server data, with raw false. isRaw
 * tells callers whether to read id or category.
 */
package cn.talvozo.android.parent.bean;

import cn.talvozo.android.parent.api.entity.SchoolCatItem;

/**
 * 校园分类
 */

public class SchoolCategory {

    public static final int ID_NOTICE = 1;//通知公告
    public static final int ID_ATTENDANCE = 2;//考勤签到
    public static final int ID_CIRCLE = 3;//校友圈
    public static final int ID_VIDEO = 4;//黑板直播

    private boolean raw = false;//原始
    private int id;
    private SchoolCatItem category;

    /**
     * Raw wrappers leave category null.
     */
    public SchoolCategory(int id) {
        raw = true;
        this.id = id;
    }

    /**
     * Item wrappers leave id at 0, which matches none of the ID_ constants.
     */
    public SchoolCategory(SchoolCatItem category) {
        this.category = category;
        raw = false;
    }

    public SchoolCatItem getCategory() {
        return category;
    }

    public void setCategory(SchoolCatItem category) {
        this.category = category;
    }

    public boolean isRaw() {
        return raw;
    }

    /**
     * Setters change raw, id and category independently, so callers must keep raw consistent with
     * which value is set.
     */
    public void setRaw(boolean raw) {
        this.raw = raw;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
