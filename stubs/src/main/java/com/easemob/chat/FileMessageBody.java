// Stand-in for the Easemob IM SDK 2.x: a message body that carries a file (local copy, server
// URL and access secret); it travels in intents as a Parcelable.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class FileMessageBody extends MessageBody implements Parcelable {

    protected String fileName;
    protected String localUrl;
    protected String remoteUrl;
    protected String secret;

    public FileMessageBody(String fileName, String localUrl, String remoteUrl, String secret) {
        this.fileName = fileName;
        this.localUrl = localUrl;
        this.remoteUrl = remoteUrl;
        this.secret = secret;
    }

    protected FileMessageBody(Parcel in) {
        fileName = in.readString();
        localUrl = in.readString();
        remoteUrl = in.readString();
        secret = in.readString();
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(localUrl);
        dest.writeString(remoteUrl);
        dest.writeString(secret);
    }

    public static final Creator<FileMessageBody> CREATOR = new Creator<FileMessageBody>() {
        @Override
        public FileMessageBody createFromParcel(Parcel in) {
            return new FileMessageBody(in);
        }

        @Override
        public FileMessageBody[] newArray(int size) {
            return new FileMessageBody[size];
        }
    };
}
