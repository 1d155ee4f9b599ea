/*
 * Carries one float reading, fixed at construction because no setter exists.
 */
package cn.talvozo.android.parent.event;

public class BluetoothFeedEvent {
    private float value;

    public BluetoothFeedEvent(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
