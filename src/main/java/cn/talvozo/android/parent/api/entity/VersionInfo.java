/*
 * Holds details of an app version, namely a label, a version number, release notes, a download
 * location and a force flag, with plain getters and setters and no validation.
 */
package cn.talvozo.android.parent.api.entity;

public class VersionInfo {
    private String version_label;  //版本信息
    private String version_no;     //版本号
    private String version_info;   //更新说明
    private String version_download;   //apk地址
    private int version_force;      //0-不强制；1-强制


    public String getVersion_label() {
        return version_label;
    }

    public void setVersion_label(String version_label) {
        this.version_label = version_label;
    }

    /**
     * The version number is kept as a string, so any comparison with the installed version is left
     * to the caller.
     */
    public String getVersion_no() {
        return version_no;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public String getVersion_download() {
        return version_download;
    }

    public void setVersion_download(String version_download) {
        this.version_download = version_download;
    }

    /**
     * Returned raw, so values other than 0 and 1 pass through unchanged.
     */
    public int getVersion_force() {
        return version_force;
    }

    public void setVersion_force(int version_force) {
        this.version_force = version_force;
    }
}
