package cn.talvozo.android.parent.api.entity;

import java.util.List;

/**
 * A group of health options (a symptom or treatment) with its choices.
 */
public class HealthOption {
    private String key;
    private String name;
    private List<HealthOptionItem> options;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<HealthOptionItem> getOptions() {
        return options;
    }
}
