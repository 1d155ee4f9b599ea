// Stand-in for the EZVIZ open SDK: the SDK's local player settings (sound on or off), kept in
// memory.
package com.videogo.util;

public class LocalInfo {

    private static LocalInfo instance;
    private boolean soundOpen = true;

    private LocalInfo() {
    }

    public static synchronized LocalInfo getInstance() {
        if (instance == null) {
            instance = new LocalInfo();
        }
        return instance;
    }

    public boolean isSoundOpen() {
        return soundOpen;
    }

    public void setSoundOpen(boolean soundOpen) {
        this.soundOpen = soundOpen;
    }
}
