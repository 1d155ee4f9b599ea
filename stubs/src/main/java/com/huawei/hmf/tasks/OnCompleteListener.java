// Stand-in for Huawei HMS push: the listener called when a task completes.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
