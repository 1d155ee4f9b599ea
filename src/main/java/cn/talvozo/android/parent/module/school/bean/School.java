/*
 * Plain data holder grouping a school's banners, base record and categories.
 */
package cn.talvozo.android.parent.module.school.bean;

import java.util.List;

public class School {

    public List<SchoolBanner> banners;

    public SchoolBase base;

    public List<SchoolCategory> catItems;
}
