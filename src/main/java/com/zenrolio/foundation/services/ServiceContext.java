/*
 * Empty interface declaring no members; implemented by ServiceContextWrapper.
 */
package com.zenrolio.foundation.services;

public interface ServiceContext {
}
