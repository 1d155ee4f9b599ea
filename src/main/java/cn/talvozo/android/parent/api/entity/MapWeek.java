package cn.talvozo.android.parent.api.entity;

/**
 * A day of the week (or another indexed choice) of a flow layout; equal when the indexes are.
 */
public class MapWeek {
    private String index;
    private String name;

    public MapWeek(String index, String name) {
        this.index = index;
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return index == null ? 0 : index.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        return obj instanceof MapWeek && index != null && index.equals(((MapWeek) obj).index);
    }
}
