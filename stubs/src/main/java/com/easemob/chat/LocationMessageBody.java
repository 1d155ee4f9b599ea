// Stand-in for the Easemob IM SDK 2.x: a location message body.
package com.easemob.chat;

public class LocationMessageBody extends MessageBody {
    private final String address;

    public LocationMessageBody(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
