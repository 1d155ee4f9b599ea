package cn.talvozo.android.parent.event;

/**
 * Posted when a recorded or trimmed video is ready: its file, its thumbnail file and its length.
 */
public class VideoReadyEvent {
    private String path;
    private String thumb;
    private int lenght;

    public VideoReadyEvent(String path, String thumb, int lenght) {
        this.path = path;
        this.thumb = thumb;
        this.lenght = lenght;
    }

    public String getPath() {
        return path;
    }

    public String getThumb() {
        return thumb;
    }

    public int getLenght() {
        return lenght;
    }
}
