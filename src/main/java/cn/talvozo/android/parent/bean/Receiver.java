/*
 * Holds the recipients of a message as five strings (receivers, class, students, group, teachers)
 * plus an int count. All six values are set together by the only constructor, and each is exposed
 * through a getter and setter. Nothing in the class links count to the strings, so keeping them
 * consistent is up to the caller.
 */
package cn.talvozo.android.parent.bean;

/**
 * 消息接收者
 */

public class Receiver {

    private String receivers;
    private String clazz;
    private String students;
    private String group;
    private String teachers;
    private int count;

    /**
     * No no-argument constructor exists, so every Receiver starts with all six values supplied,
     * although any string may be null.
     */
    public Receiver(String receivers, String clazz, String students, String group, String teachers, int count) {
        this.receivers = receivers;
        this.clazz = clazz;
        this.students = students;
        this.group = group;
        this.teachers = teachers;
        this.count = count;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public String getStudents() {
        return students;
    }

    public void setStudents(String students) {
        this.students = students;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
