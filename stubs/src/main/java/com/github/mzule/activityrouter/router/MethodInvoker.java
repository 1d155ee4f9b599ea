// Replacement for ActivityRouter (com.github.mzule.activityrouter): a route target that is a method
// instead of an Activity; the route table may register one, and Routers then calls it.
package com.github.mzule.activityrouter.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {
    void invoke(Context context, Bundle bundle);
}
