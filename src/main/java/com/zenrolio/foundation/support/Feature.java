/*
 * Empty interface declaring no members.
 */
package com.zenrolio.foundation.support;

public interface Feature {
}
