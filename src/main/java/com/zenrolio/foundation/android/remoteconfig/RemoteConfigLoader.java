/*
 * Runs a subclass's doLoad. Called on the main thread, it moves that work to a background
 * AsyncTask and posts each success callback back to the main thread through a Handler. From any
 * other thread, doLoad runs directly on the caller's thread with the caller's own callback.
 */
package com.zenrolio.foundation.android.remoteconfig;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public abstract class RemoteConfigLoader {
    /**
     * wantUpdates defaults to false; a loader may read it to decide whether results after the
     * first are delivered.
     */
    public static abstract class LoadCallback {
        public boolean wantUpdates() {
            return false;
        }

        public abstract void onLoadSuccessful(RemoteConfigValues values);
    }

    public void load(final LoadCallback callback) {
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            // Created on the main thread, so it is bound to the main looper and everything posted
            // to it runs there.
            final Handler handler = new Handler();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // The wrapper passes wantUpdates through to the caller's callback.
                    doLoad(new LoadCallback() {
                        @Override
                        public boolean wantUpdates() {
                            return callback.wantUpdates();
                        }

                        @Override
                        public void onLoadSuccessful(final RemoteConfigValues values) {
                            // Each success, whichever thread doLoad reports it from, is handed to
                            // the main thread before the caller's callback runs.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoadSuccessful(values);
                                }
                            });
                        }
                    });
                    return null;
                }
            }.execute();
        } else {
            // Off the main thread the callback is not wrapped, so onLoadSuccessful runs on
            // whatever thread doLoad calls it from.
            doLoad(callback);
        }
    }

    protected abstract void doLoad(LoadCallback callback);
}
