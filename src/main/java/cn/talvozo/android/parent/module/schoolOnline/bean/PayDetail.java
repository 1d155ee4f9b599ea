/*
 * Holds a payment record's id with its begin and end dates as strings.
 */
package cn.talvozo.android.parent.module.schoolOnline.bean;

public class PayDetail {
	public String id;
	public String beginDate;
	public String endDate;
}
