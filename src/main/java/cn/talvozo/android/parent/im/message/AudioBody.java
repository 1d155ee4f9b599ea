package cn.talvozo.android.parent.im.message;

import com.google.gson.annotations.Expose;

/**
 * Voice body: the file URL (remote, or a local path once downloaded) and its length.
 */
public class AudioBody extends MessageBody {
    private static final long serialVersionUID = 3372186190561870416L;
    @Expose
    private String url;
    @Expose
    private int length;

    public AudioBody() {
        super("audio");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
