/*
 * Plain data holder for one banner entry tied to a school id.
 */
package cn.talvozo.android.parent.module.school.bean;

public class SchoolBanner {

    public long created;

    public String id;

    public String info;

    public String link;

    public String schoolId;
}
