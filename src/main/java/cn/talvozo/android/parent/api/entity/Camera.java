/*
 * Holds a camera channel's fields and its viewing limits as three lists: time ranges, weekdays and
 * classes. Only the state can be changed after creation, through setState. Each getter returns the
 * field itself, so a caller that changes a returned list changes this camera.
 */
package cn.talvozo.android.parent.api.entity;

import java.util.List;

/**
 * A school camera channel with its viewing limits (days of the week, time ranges, classes).
 */
public class Camera {
    private String id;
    private String name;
    private String serial;
    private String no;
    private String pic;
    private int state;
    private int voiceOpen;
    private boolean gb;
    private boolean online;
    private String ezopen;
    private String info;
    private List<TimeRange> limit;
    /**
     * MapWeek and MapClass are equal when their index or id is, so entries of weeks and classes
     * can be matched with equals against separately built choices.
     */
    private List<MapWeek> weeks;
    private List<MapClass> classes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSerial() {
        return serial;
    }

    public String getNo() {
        return no;
    }

    public String getPic() {
        return pic;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getVoiceOpen() {
        return voiceOpen;
    }

    public boolean isGb() {
        return gb;
    }

    public boolean isOnline() {
        return online;
    }

    public String getEzopen() {
        return ezopen;
    }

    public String getInfo() {
        return info;
    }

    public List<TimeRange> getLimit() {
        return limit;
    }

    public List<MapWeek> getWeeks() {
        return weeks;
    }

    public List<MapClass> getClasses() {
        return classes;
    }
}
