// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): the base of requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
