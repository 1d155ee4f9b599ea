/*
 * Holds a parent record as a Realm model object: an id, a cid, a name and a tag serial. Each field
 * has a plain getter and setter, and there is no other logic.
 */
package cn.talvozo.android.parent.api.entity;

import io.realm.RealmModel;

/**
 * Parent
 */
public class Parent implements RealmModel {

    private String id;
    private String cid;
    private String name;
    private String tagSerial;


    public Parent() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTagSerial() {
        return tagSerial;
    }

    public void setTagSerial(String tagSerial) {
        this.tagSerial = tagSerial;
    }
}
