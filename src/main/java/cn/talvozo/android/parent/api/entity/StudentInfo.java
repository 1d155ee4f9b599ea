package cn.talvozo.android.parent.api.entity;

/**
 * A child of the parent's account. Two are equal when their ids are; lists sort by id, so the
 * order (and the first child) stays the same between logins.
 */
public class StudentInfo implements Comparable<StudentInfo> {
    private String id;
    private String name;
    private String avatar;
    private String classId;
    private String className;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    @Override
    public int compareTo(StudentInfo another) {
        String a = id == null ? "" : id;
        String b = another.id == null ? "" : another.id;
        return a.compareTo(b);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof StudentInfo)) return false;
        String otherId = ((StudentInfo) obj).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
