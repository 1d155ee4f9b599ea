/*
 * Message whose body is a VideoBody, created with the video type code 3.
 */
package cn.talvozo.android.parent.im.message;

public class IMVideoMessage extends IMMessage<VideoBody> {
    private static final long serialVersionUID = 377283498006681164L;

    public IMVideoMessage() {
        super(MSG_TYPE_VIDEO);
    }
}
