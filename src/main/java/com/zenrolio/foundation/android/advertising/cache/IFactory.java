/*
 * Generic factory interface whose create method returns a T.
 */
package com.zenrolio.foundation.android.advertising.cache;

public interface IFactory<T> {
    T create();
}
