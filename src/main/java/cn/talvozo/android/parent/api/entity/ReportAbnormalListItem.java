/*
 * Holds one abnormal row: student name, class name, temperature and symptom, all as strings, so
 * the temperature is passed on as given, not parsed.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * One abnormal result of the morning check report.
 */
public class ReportAbnormalListItem {
    private String name;
    private String className;
    private String temp;
    private String symptom;

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    public String getTemp() {
        return temp;
    }

    public String getSymptom() {
        return symptom;
    }
}
