package cn.talvozo.android.parent.event;

/**
 * Posted when a leave request has been checked; carries the leave id and the student's id.
 */
public class LeaveCheckEvent {
    private String leaveId;
    private String studentId;

    public LeaveCheckEvent(String leaveId, String studentId) {
        this.leaveId = leaveId;
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }
}
