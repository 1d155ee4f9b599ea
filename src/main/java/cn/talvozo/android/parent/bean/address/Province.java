package cn.talvozo.android.parent.bean.address;

import java.util.List;

/**
 * A province of region.json with its cities. Parsed by Gson;
 * the address picker shows it through toString().
 */
public class Province {
    private String name;
    private List<City> city;

    public List<City> getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
