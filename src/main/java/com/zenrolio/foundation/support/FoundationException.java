/*
 * Checked exception whose two-argument form appends the cause's toString to the message.
 */
package com.zenrolio.foundation.support;

public class FoundationException extends Exception {

    public FoundationException(String message, Throwable ex) {
        // Example: "Load failed" with IOException("disk") gives "Load failed. java.io.IOException:
        // disk".
        super(message + ". " + ex.toString(), ex);       
    }

    public FoundationException(String message) {
        super(message);        
    }
}
