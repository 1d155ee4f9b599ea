/*
 * One shared instance holds at most one MediaPlayer and the listener of its clip. playAudio stops
 * the current clip, whose listener gets onStop, then prepares the new one asynchronously.
 * onPrepared starts it, and the updater reports the position every 200 ms until release.
 * Completion, errors and stopAudio all end in release, which frees the player and clears the
 * listener and the playing flag.
 */
package cn.talvozo.android.parent.widget.voice;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice clip at a time (a file path or a URL) with MediaPlayer. Starting a clip stops the
 * one playing; the listener hears start, position updates, stop and completion.
 */
public class AudioPlaybackManager {

    private static final int UPDATE_INTERVAL_MS = 200;
    private static AudioPlaybackManager instance;

    /**
     * Bound to the main looper, so position updates and their listener calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private OnPlayingListener listener;
    private boolean playing;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the player is gone or playing is false.
            if (player != null && playing) {
                if (listener != null) {
                    listener.onUpdate(player.getCurrentPosition());
                }
                handler.postDelayed(this, UPDATE_INTERVAL_MS);
            }
        }
    };

    private AudioPlaybackManager() {
    }

    public static synchronized AudioPlaybackManager getInstance() {
        if (instance == null) {
            instance = new AudioPlaybackManager();
        }
        return instance;
    }

    /**
     * True from playAudio until the clip completes, fails or is stopped.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void playAudio(String url, OnPlayingListener onPlayingListener) {
        stopAudio();
        listener = onPlayingListener;
        // Set before preparing, so isPlaying is true while the clip loads.
        playing = true;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                // Callbacks from a player that has since been replaced or released are ignored.
                if (player != p) {
                    return;
                }
                p.start();
                if (listener != null) {
                    listener.onStart();
                }
                handler.post(updater);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (player != p) {
                    return;
                }
                // Saved first, because release clears the field.
                OnPlayingListener l = listener;
                release();
                if (l != null) {
                    l.onComplete();
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener after it.
                if (player == p) {
                    stopAudio();
                }
                return true;
            }
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            // A bad source or state ends here. stopAudio releases the player, and the new listener
            // gets onStop at once.
            stopAudio();
        }
    }

    public void stopAudio() {
        if (player == null) {
            playing = false;
            return;
        }
        OnPlayingListener l = listener;
        try {
            // stop throws IllegalStateException on a player that is still preparing; the player is
            // released either way.
            player.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        release();
        // Called after release, so isPlaying is already false when the listener runs.
        if (l != null) {
            l.onStop();
        }
    }

    private void release() {
        handler.removeCallbacks(updater);
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
        playing = false;
    }

    public interface OnPlayingListener {
        void onStart();

        /**
         * @param duration the playback position in milliseconds
         */
        void onUpdate(int duration);

        void onStop();

        void onComplete();
    }
}
