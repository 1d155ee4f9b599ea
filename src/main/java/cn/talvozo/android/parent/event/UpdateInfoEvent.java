/*
 * Immutable carrier of saved account info for event subscribers: every value is fixed in the
 * constructor and only read through getters, so a subscriber reads the type first and then the
 * fields that go with it.
 */
package cn.talvozo.android.parent.event;

/**
 * Posted when account info has been saved. type says what changed: 1 name, 2 sex, 3 address (with
 * province, city and area), 4 signature.
 */
public class UpdateInfoEvent {
    private int type;
    private String name;
    private String signature;
    private int sex;
    private String address;
    private String province;
    private String city;
    private String area;

    /**
     * All eight values are taken whatever the type; fields that do not belong to the type, e.g.
     * name when type is 2, hold whatever the poster passed and are not vouched for by the type.
     */
    public UpdateInfoEvent(int type, String name, String signature, int sex, String address,
                           String province, String city, String area) {
        this.type = type;
        this.name = name;
        this.signature = signature;
        this.sex = sex;
        this.address = address;
        this.province = province;
        this.city = city;
        this.area = area;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public int getSex() {
        return sex;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
