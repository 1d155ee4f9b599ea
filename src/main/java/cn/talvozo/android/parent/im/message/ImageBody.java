/*
 * Message body for an image. Its constructor sets the type label "img", and it holds the URL and
 * an ImgSize.
 */
package cn.talvozo.android.parent.im.message;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Image body: the image URL (remote, or a local path) and its pixel size.
 */
public class ImageBody extends MessageBody {
    private static final long serialVersionUID = -2838526130462870713L;
    @Expose
    private String url;
    @Expose
    private ImgSize size;

    public ImageBody() {
        super("img");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(ImgSize size) {
        this.size = size;
    }

    /**
     * Width and height in pixels.
     */
    public static class ImgSize implements Serializable {
        /**
         * ImgSize must be Serializable because ImageBody is, and serializing the body also writes
         * this field.
         */
        private static final long serialVersionUID = 6120843507315790412L;
        @Expose
        private int width;
        @Expose
        private int height;

        /**
         * Factory for a size: for example, build(640, 480) describes a 640 by 480 pixel image.
         */
        public static ImgSize build(int width, int height) {
            ImgSize size = new ImgSize();
            size.width = width;
            size.height = height;
            return size;
        }
    }
}
