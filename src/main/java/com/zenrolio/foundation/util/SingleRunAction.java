package com.zenrolio.foundation.util;

import com.zenrolio.foundation.logging.scope.Scope;

/**
 * Runs {@link #onPrepare()} and {@link #onExecute()} at most once,
 * on the first call to {@link #close()}.
 */
public class SingleRunAction implements Scope {

    private boolean started;
    private boolean finished;

    public void close() {
        runOnce(true);
    }

    /**
     * Runs the action unless it has already been started or finished.
     * 
     * @param prepare whether {@link #onPrepare()} is called before {@link #onExecute()}.
     */
    private void runOnce(boolean prepare) {
        // Once finished, later calls do nothing.
        if (finished) {
            return;
        }
        // A second call during the run, or after onExecute throws, also returns here, so the
        // action never runs twice.
        if (started) {
            return;
        }
        started = true;
        if (prepare) {
            onPrepare();
        }
        onExecute();
        // Left false if onExecute throws, but started stays true, so the action still does not run
        // again.
        finished = true;
    }

    /**
     * Called before {@link #onExecute()} when preparation is requested.
     */
    protected void onPrepare() {
    }

    /**
     * Performs the action for this operation.
     */
    protected void onExecute() {
    }

    
    /**
     * Closes the object if it is a {@link Scope}.
     */
    public static void closeIfScope(Object object) {
        // Objects that are not a Scope, including null, are ignored.
        if (object instanceof Scope) {
            ((Scope)object).close();
        }
    }
}
