/*
 * Carries one address string, set in the constructor and returned as stored by getAddress.
 */
package cn.talvozo.android.parent.event;

/**
 * 深圳晨健体温计
 */
public class ChenJianThermometerChangeEvent {

    private String address;

    public ChenJianThermometerChangeEvent(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
