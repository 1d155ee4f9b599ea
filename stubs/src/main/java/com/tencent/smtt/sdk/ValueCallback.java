// Stand-in for the Tencent X5 web engine: the engine's value callback (file choosers, script
// results).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
