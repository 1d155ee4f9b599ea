/*
 * Replacement for Aurora IMUI (cn.jiguang.imui): remembers the voice clip being played so it can be
 * started again (e.g. after switching to the earpiece).
 */
package cn.jiguang.imui.messages;

import android.media.MediaPlayer;

import java.io.IOException;

public class ViewHolderController {
    private static final ViewHolderController INSTANCE = new ViewHolderController();
    private MediaPlayer player;
    private String path;

    public static ViewHolderController getInstance() {
        return INSTANCE;
    }

    void play(MediaPlayer mediaPlayer, String voicePath) {
        player = mediaPlayer;
        path = voicePath;
        replayVoice();
    }

    /** Plays the last voice clip again from its start; nothing when none was played. */
    public void replayVoice() {
        if (player == null || path == null) {
            return;
        }
        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            path = null;
        }
    }
}
