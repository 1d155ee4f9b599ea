package cn.talvozo.android.parent.api.entity;

/**
 * One choice of a health option; abTag marks a choice that makes the check abnormal.
 */
public class HealthOptionItem {
    private String name;
    private boolean abTag;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isAbTag() {
        return abTag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
