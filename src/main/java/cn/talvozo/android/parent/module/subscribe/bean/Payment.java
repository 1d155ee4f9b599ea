/*
 * Video plan record from the payment list: id, creation time, period and price.
 */
package cn.talvozo.android.parent.module.subscribe.bean;

public class Payment {
	public String id;
	public long created;
	public int period;
	public float price;
}
