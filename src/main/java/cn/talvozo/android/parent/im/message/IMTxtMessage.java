/*
 * Message whose body is a TxtBody, created with the text type code 1.
 */
package cn.talvozo.android.parent.im.message;

public class IMTxtMessage extends IMMessage<TxtBody> {
    private static final long serialVersionUID = 2017553485941719090L;

    public IMTxtMessage() {
        super(MSG_TYPE_TXT);
    }
}
