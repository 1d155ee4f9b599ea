/*
 * Holds a parent's account id, name, face photo and checked flag; only the photo can be replaced,
 * through setPhoto, while checked has no setter.
 */
package cn.talvozo.android.parent.api.entity;

/**
 * A parent's face photo for door access.
 */
public class ParentPhoto {
    private String accountId;
    private String name;
    private String photo;
    private boolean checked;

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isChecked() {
        return checked;
    }
}
