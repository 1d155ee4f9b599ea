// Stand-in for the Easemob IM SDK 2.x: a image message body (a file body).
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(String fileName, String localUrl, String remoteUrl, String secret) {
        super(fileName, localUrl, remoteUrl, secret);
    }
}
