/*
 * Plain data holder for one category entry with name, thumbnail and url.
 */
package cn.talvozo.android.parent.module.school.bean;

public class SchoolCategory {

    public String id;

    public String name;

    public boolean sys;

    public String thumb;

    public String url;
}
