// Stand-in for the Easemob IM SDK 2.x: a voice message body (a file body).
package com.easemob.chat;

public class VoiceMessageBody extends FileMessageBody {
    public VoiceMessageBody(String fileName, String localUrl, String remoteUrl, String secret) {
        super(fileName, localUrl, remoteUrl, secret);
    }
}
