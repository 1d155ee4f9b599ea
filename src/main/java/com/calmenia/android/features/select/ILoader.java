/*
 * Declares a single load step that takes a Context and reports its outcome through a
 * SimpleCallback.
 */
package com.calmenia.android.features.select;

import android.content.Context;

import iknow.android.utils.callback.SimpleCallback;

public interface ILoader {

    void load(final Context mContext, final SimpleCallback callback);
}
