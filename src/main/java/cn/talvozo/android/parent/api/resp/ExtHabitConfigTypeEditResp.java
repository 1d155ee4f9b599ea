/*
 * Response type returning one edited TypeItem, reusing ExtHabitConfigTypeListResp's nested class.
 */
package cn.talvozo.android.parent.api.resp;

public class ExtHabitConfigTypeEditResp extends BaseResp {
    public ExtHabitConfigTypeListResp.TypeItem data;
}
