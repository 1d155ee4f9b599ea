/*
 * Message whose body is an AudioBody, created with the audio type code 5.
 */
package cn.talvozo.android.parent.im.message;

public class IMAudioMessage extends IMMessage<AudioBody> {
    private static final long serialVersionUID = 4473884155223672788L;

    public IMAudioMessage() {
        super(MSG_TYPE_AUDIO);
    }
}
