/*
 * Receives the outcome of a license check: access allowed or denied.
 */
package com.renrania.calculator.casiofx.license;

public interface AccessListener {
    void onAllowed();
    void onDenied();
}
