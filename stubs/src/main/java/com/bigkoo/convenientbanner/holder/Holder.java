// Replacement for ConvenientBanner 2.0.x: the page holder contract.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/** Creates one page view, then binds it to the data of a position. */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
