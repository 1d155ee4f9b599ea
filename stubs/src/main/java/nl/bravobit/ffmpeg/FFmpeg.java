// Replacement for nl.bravobit android-ffmpeg: reports ffmpeg as supported only where an ffmpeg
// executable is found on this machine (on the PATH or in the usual bin folders).
package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.File;

public class FFmpeg {

    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public boolean isSupported() {
        return findBinary() != null;
    }

    private static File findBinary() {
        String path = System.getenv("PATH");
        String dirs = (path == null ? "" : path) + File.pathSeparator + "/usr/bin" + File.pathSeparator
                + "/usr/local/bin" + File.pathSeparator + "/system/bin";
        for (String dir : dirs.split(File.pathSeparator)) {
            if (dir.isEmpty()) {
                continue;
            }
            File file = new File(dir, "ffmpeg");
            if (file.isFile() && file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}
