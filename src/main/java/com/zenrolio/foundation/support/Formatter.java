/*
 * Builds a string from messageClass, id and marker, or throws FoundationException.
 */
package com.zenrolio.foundation.support;

public interface Formatter {

    String format(String messageClass, int id, long marker) throws FoundationException;
}
