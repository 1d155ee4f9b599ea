/*
 * A lazily created singleton that, on the first getInstance, creates the video, ad and voice
 * directories under a shared storage root and then exposes them through getters.
 */
package cn.talvozo.android.parent.utils;

import android.os.Environment;

import cn.talvozo.android.parent.app.AbstractApp;

import java.io.File;

public class MyPathUtils {
	
	public static final String videoPathName = "/video/";
	private File videoPath = null;
	public static final String adPathName = "/ad/";
	private File adPath = null;
    public static final String voicePathName = "/voice/";
    private File voicePath = null;
    public static String pathPrefix;
	
	public File getVideoPath() {
		return videoPath;
	}
	
	public File getAdPath() {
		return adPath;
	}

    public File getVoicePath() {
        return voicePath;
    }

	private void initDirs() {
		// pathPrefix must be set before the generate calls, because they read it statically. Each
		// directory becomes root + "/mfkj/batman" + subdirectory, e.g. ".../mfkj/batman/video/".
		pathPrefix = "/mfkj/batman";
		videoPath = generateVideoPath(videoPathName);
		// Creates the directory, along with any missing parents, when it does not exist yet.
		if (!videoPath.exists()) {
			videoPath.mkdirs();
		}
		adPath = generateAdPath(adPathName);
		if(!adPath.exists()){
			adPath.mkdirs();
		}

        voicePath = generateVoicePath(voicePathName);
        if (!voicePath.exists()) {
            voicePath.mkdirs();
        }
	}
	
	private MyPathUtils() {
		initDirs();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance and run initDirs once.
	 */
	public static synchronized MyPathUtils getInstance() {
		if (instance == null) {
			instance = new MyPathUtils();
		}
		return instance;
	}

	private static MyPathUtils instance = null;
	private static File storageDir;

	private static File generateVideoPath(String videoName) {
		String str = pathPrefix + videoName;

		return new File(getStorageDir(), str);
	}

	private static File generateAdPath(String videoName) {
		String str = pathPrefix + videoName;

		return new File(getStorageDir(), str);
	}

    private static File generateVoicePath(String videoName) {
        String str = pathPrefix + videoName;

        return new File(getStorageDir(), str);
    }

	private static File getStorageDir() {
		// Prefers the external storage directory when it exists, returning it without storing it.
		// Otherwise it stores and returns the app's internal files directory.
		if (storageDir == null){
			File file = Environment.getExternalStorageDirectory();
			if (file.exists()){
				return file;
			}
			storageDir = AbstractApp.getContext().getFilesDir();
		}
		return storageDir;
	}
}
