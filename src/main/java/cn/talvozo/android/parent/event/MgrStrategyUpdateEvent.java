/*
 * Marker event with no fields; receivers react to its type.
 */
package cn.talvozo.android.parent.event;

public class MgrStrategyUpdateEvent {
}
