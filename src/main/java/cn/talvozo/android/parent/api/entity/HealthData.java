package cn.talvozo.android.parent.api.entity;

import java.util.List;

/**
 * The morning health check of a class: its students with their options.
 */
public class HealthData {
    private List<HealthStudent> students;

    public List<HealthStudent> getStudents() {
        return students;
    }
}
