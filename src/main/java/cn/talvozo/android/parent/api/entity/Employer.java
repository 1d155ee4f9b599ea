/*
 * Holds one school staff member as a Realm model object: ids that tie the person to a user
 * account, a card and a school, the course they teach, three role flags, and a state code with a
 * creation value. It carries no logic, and every method reads or writes one field.
 */
package cn.talvozo.android.parent.api.entity;

import io.realm.RealmModel;

/**
 * Employer
 */
public class Employer implements RealmModel {

    private String id;
    private String userId;
    private String name;
    private String cardId;
    private String schoolId;
    private String course;//所教科目
    /**
     * The three role flags are independent, so one employer may be inspector, teacher and master
     * at once, or none of them. Nothing here keeps them exclusive.
     */
    private boolean inspector;//巡查
    private boolean teacher;//老师
    private boolean master;//园长
    /**
     * This class defines no state constants, so the meaning of each int value is set by the code
     * that fills it.
     */
    private int state;//状态
    private long created;//创建时间

    public Employer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInspector() {
        return inspector;
    }

    public void setInspector(boolean inspector) {
        this.inspector = inspector;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
