package cn.talvozo.android.parent.event;

/**
 * Posted when the account role (relation to the student) has been changed; carries the new role.
 */
public class RoleUpdateEvent {
    private String role;

    public RoleUpdateEvent(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }
}
