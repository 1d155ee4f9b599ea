package cn.talvozo.android.parent.api.entity;

/**
 * A person's name with a time and a state text.
 */
public class NameTimeState {
    private String name;
    private String time;
    private String state;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }
}
