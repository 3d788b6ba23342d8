/*
 * Single-method callback that receives a loaded value of type T.
 */
package com.zenrolio.foundation.android.advertising;

public interface ValueCallback<T extends Object>
{
    void onLoaded(T value);
}
