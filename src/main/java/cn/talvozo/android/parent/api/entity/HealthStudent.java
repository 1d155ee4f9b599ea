/*
 * Records one student's health check: a treatment option, a list of disease options, and a state
 * code that refreshState derives from the selected items. refreshState runs checkAbsent first and
 * runs checkBad only when no absence was found, so absence outranks any other selected disease.
 * diseases must be set before refreshState is called, because for-each over a null list throws
 * NullPointerException.
 */
package cn.talvozo.android.parent.api.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * HealthStudent
 */
public class HealthStudent {

    //学生状态
    public static final int STATE_OK = 0x00;//正常
    public static final int STATE_BAD = 0x01;//其他疾病
    public static final int STATE_ABSENT = 0x02;//缺课

    private String studentId;
    private String studentName;
    private int state;
    private HealthOption treatments;
    private List<HealthOption> diseases;

    public HealthStudent() {
    }

    public boolean isOk() {
        return state == STATE_OK;
    }

    public boolean isBad() {
        return state == STATE_BAD;
    }

    public boolean isAbsent() {
        return state == STATE_ABSENT;
    }

    /**
     * Scans only options whose key is "absent". The first item that is both tagged and selected
     * sets STATE_ABSENT. The break leaves only the inner loop, so later options are still scanned,
     * but the result does not change.
     */
    private boolean checkAbsent() {
        boolean hasAbsent = false;
        for (HealthOption option : diseases) {
            if (TextUtils.equals("absent", option.getKey())) {
                for (HealthOptionItem item : option.getOptions()) {
                    if (item.isAbTag() && item.isSelected()) {
                        state = STATE_ABSENT;
                        hasAbsent = true;
                        break;
                    }
                }
            }
        }
        return hasAbsent;
    }

    private boolean checkBad() {
        boolean hasBad = false;
        for (HealthOption option : diseases) {
            // TextUtils.equals treats a null key as different from "absent", so options with no
            // key count toward STATE_BAD.
            if (!TextUtils.equals("absent", option.getKey())) {
                for (HealthOptionItem item : option.getOptions()) {
                    if (item.isAbTag() && item.isSelected()) {
                        state = STATE_BAD;
                        hasBad = true;
                        break;
                    }
                }
            }
        }
        return hasBad;
    }

    /**
     * Example: an "absent" option with a selected tagged item, plus another option with one too,
     * gives STATE_ABSENT. If no tagged item is selected, state becomes STATE_OK.
     */
    public void refreshState() {
        if (!checkAbsent() && !checkBad()) {
            state = STATE_OK;
        }
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public HealthOption getTreatments() {
        return treatments;
    }

    public void setTreatments(HealthOption treatments) {
        this.treatments = treatments;
    }

    public List<HealthOption> getDiseases() {
        return diseases;
    }

    public void setDiseases(List<HealthOption> diseases) {
        this.diseases = diseases;
    }
}
