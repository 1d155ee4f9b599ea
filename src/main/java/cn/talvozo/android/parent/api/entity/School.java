/*
 * Groups a school's base information, its banner list and its category item list into one object.
 * It only stores and returns them, and each stays null until set.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.ArrayList;

/**
 * School
 */
public class School {

    private SchoolBase base;//园所信息
    private ArrayList<SchoolBanner> banners;//滚动栏
    private ArrayList<SchoolCatItem> catItems;//系统分类

    public School() {
    }

    public SchoolBase getBase() {
        return base;
    }

    public void setBase(SchoolBase base) {
        this.base = base;
    }

    public ArrayList<SchoolBanner> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<SchoolBanner> banners) {
        this.banners = banners;
    }

    public ArrayList<SchoolCatItem> getCatItems() {
        return catItems;
    }

    public void setCatItems(ArrayList<SchoolCatItem> catItems) {
        this.catItems = catItems;
    }
}
