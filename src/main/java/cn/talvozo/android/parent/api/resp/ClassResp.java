package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.api.entity.Clazz;

import java.util.ArrayList;

/**
 * The classes of the school (or of the teacher).
 */
public class ClassResp extends BaseResp {
    private ArrayList<Clazz> classes;

    public ArrayList<Clazz> getClasses() {
        return classes;
    }
}
