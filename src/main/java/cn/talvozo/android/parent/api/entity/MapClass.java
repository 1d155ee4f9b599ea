package cn.talvozo.android.parent.api.entity;

/**
 * A class as a choice of a flow layout; equal when the ids are, so saved choices check the shown
 * ones.
 */
public class MapClass {
    private String id;
    private String name;

    public static MapClass from(Clazz clazz) {
        MapClass map = new MapClass();
        map.id = clazz.getId();
        map.name = clazz.getName();
        return map;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        return obj instanceof MapClass && id != null && id.equals(((MapClass) obj).id);
    }
}
