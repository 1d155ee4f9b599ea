package cn.talvozo.android.parent.api.resp;

import cn.talvozo.android.parent.entity.Child;

import java.util.List;

/**
 * The parent's children (v1 account "children" call).
 */
public class RespChildren extends RespBase {
    public List<Child> children;
}
