package cn.talvozo.android.parent.api.entity;

/**
 * A video subscription product: months per period and unit price.
 */
public class Payment {
    private String id;
    private int period;
    private float price;

    public String getId() {
        return id;
    }

    public int getPeriod() {
        return period;
    }

    public float getPrice() {
        return price;
    }
}
