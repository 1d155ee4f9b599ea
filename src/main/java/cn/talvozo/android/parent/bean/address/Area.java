package cn.talvozo.android.parent.bean.address;

/**
 * A district of region.json; code is its area code. Parsed by Gson;
 * the address picker shows it through toString().
 */
public class Area {
    private String name;
    private String code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
