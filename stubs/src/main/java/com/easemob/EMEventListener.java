// Stand-in for the Easemob IM SDK 2.x: receives chat events.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
