/*
 * Defines a fixed set of staff roles, each with a string index, a display name and five role
 * flags. The constructor is private, so code outside the class uses the five constants. Each
 * constant sets exactly one flag to true. Equality and hashing depend on index alone.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * MapRole
 */
public class MapRole {
    /**
     * Indexes run from "1" to "5". Because equals compares only these strings, two roles with the
     * same index are equal whatever their names or flags.
     */
    public static final MapRole MASTER = new MapRole("1", "园长", true, false, false, false, false);//园长
    public static final MapRole TEACHER = new MapRole("2", "教师", false, true, false, false, false);//老师
    public static final MapRole CHENJIAN = new MapRole("3", "晨检教师", false, false, true, false, false);//晨检老师
    public static final MapRole BZR = new MapRole("4", "班主任", false, false, false, true, false);//班主任
    public static final MapRole DRIVER = new MapRole("5", "校车管理员", false, false, false, false, true);//校车管理员

    private String index;
    private String name;
    private boolean isMaster;
    private boolean isTeacher;
    private boolean isChenjian;
    private boolean isBzr;
    private boolean isDriver;

    private MapRole(String index, String name, boolean isMaster, boolean isTeacher, boolean isChenjian, boolean isBzr, boolean isDriver) {
        this.index = index;
        this.name = name;
        this.isMaster = isMaster;
        this.isTeacher = isTeacher;
        this.isChenjian = isChenjian;
        this.isBzr = isBzr;
        this.isDriver = isDriver;
    }


    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public boolean isTeacher() {
        return isTeacher;
    }

    public boolean isChenjian() {
        return isChenjian;
    }

    public boolean isBzr() {
        return isBzr;
    }

    public boolean isDriver() {
        return isDriver;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so roles that are equal by index hash alike. A null index
        // set through setIndex would make this throw NullPointerException.
        return index.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        return obj instanceof MapRole && ((MapRole) obj).index.equals(this.index);
    }
}
