// Stand-in for the Easemob IM SDK 2.x: groups of the logged-in user (there are none).
package com.easemob.chat;

public class EMGroupManager {

    private static EMGroupManager instance;

    private EMGroupManager() {
    }

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    public void loadAllGroups() {
    }
}
