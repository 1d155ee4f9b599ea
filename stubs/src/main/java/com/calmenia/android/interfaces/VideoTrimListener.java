/*
 * Replacement for the video trimmer module (com.calmenia.android): what the trimmer view reports.
 */
package com.calmenia.android.interfaces;

public interface VideoTrimListener {
    void onStartTrim();

    void onFinishTrim(String outputPath);

    void onCancel();
}
