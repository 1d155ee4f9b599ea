// Stand-in for Getui push: the result of a push command (only passed through by the app).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
