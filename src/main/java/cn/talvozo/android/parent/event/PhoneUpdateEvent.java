package cn.talvozo.android.parent.event;

/**
 * Posted when the account phone number has been changed; carries the new number.
 */
public class PhoneUpdateEvent {
    private String phone;

    public PhoneUpdateEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
