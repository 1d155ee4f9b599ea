// Stand-in for the Easemob IM SDK 2.x: a video message body (a file body).
package com.easemob.chat;

public class VideoMessageBody extends FileMessageBody {
    public VideoMessageBody(String fileName, String localUrl, String remoteUrl, String secret) {
        super(fileName, localUrl, remoteUrl, secret);
    }
}
