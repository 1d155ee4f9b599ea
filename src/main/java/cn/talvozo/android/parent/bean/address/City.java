package cn.talvozo.android.parent.bean.address;

import java.util.List;

/**
 * A city of region.json with its districts. Parsed by Gson;
 * the address picker shows it through toString().
 */
public class City {
    private String name;
    private List<Area> district;

    public List<Area> getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
