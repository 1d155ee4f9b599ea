// Stand-in for Getui push: a notification message (only passed through by the app).
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
