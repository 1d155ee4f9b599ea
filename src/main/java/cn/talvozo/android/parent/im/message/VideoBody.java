/*
 * Message body for a video, labelled "video" by its constructor. It holds the video URL, a
 * thumbnail URL and an integer length, each marked @Expose for Gson.
 */
package cn.talvozo.android.parent.im.message;

import com.google.gson.annotations.Expose;

/**
 * Video body: the video URL, its thumbnail URL and its length.
 */
public class VideoBody extends MessageBody {
    private static final long serialVersionUID = -6512204317923093857L;
    @Expose
    private String url;
    @Expose
    private String thumb;
    @Expose
    private int length;

    /**
     * Fixes the type label; callers then fill the fields through the setters.
     */
    public VideoBody() {
        super("video");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
