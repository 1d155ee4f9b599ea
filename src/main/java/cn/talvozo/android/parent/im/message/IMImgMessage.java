/*
 * Message whose body is an ImageBody, created with the image type code 2.
 */
package cn.talvozo.android.parent.im.message;

public class IMImgMessage extends IMMessage<ImageBody> {
    private static final long serialVersionUID = 4858846180991832603L;

    public IMImgMessage() {
        super(MSG_TYPE_IMG);
    }
}
