/*
 * Plain data holder for a school's base record, covering contact details, logo, domain and
 * temperature bounds.
 */
package cn.talvozo.android.parent.module.school.bean;

public class SchoolBase {

    public String address;

    /**
     * Area, city and province are typed Object, so callers must cast or inspect them before use.
     */
    public Object area;

    public String areaCode;

    public Object city;

    public String contact;

    public long created;

    public String domain;

    public String email;

    public String id;

    public String info;

    public String logo;

    public String master;

    public String name;

    public String phone;

    public Object province;

    public int tempMax;

    public int tempMin;
}
