/*
 * Runs Action callbacks on a given Looper's thread. Immediate and delayed posts go through a
 * Handler, and idle-time actions go through the MessageQueue's idle handlers. cancelAll drops
 * pending posts and bumps the generation, so idle actions registered before it do nothing when
 * they finally run.
 */
package com.zenrolio.foundation.android.platform;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import com.zenrolio.foundation.logging.sink.LogSink;

import events.Action;

public class HandlerScheduler implements LogSink {

    private final Handler handler;
    // Incremented by cancelAll so that idle actions queued before it are skipped
    private int generation;
    private final MessageQueue queue;

    public HandlerScheduler(Looper looper, MessageQueue queue) {
        this.queue = queue;
        handler = new Handler(looper);
        generation = 1;
    }

    @Override
    public void write(final Action action) {
        handler.post(action);
    }

    @Override
    public void insert(final Action action, int milliseconds) {
        handler.postDelayed(action, milliseconds);

    }

    /**
     * Each idle handler snapshots the generation when it is registered. It fires on the first idle
     * period only, because returning false unregisters it.
     */
    public void postWhenIdle(final Action action) {
        queue.addIdleHandler(new MessageQueue.IdleHandler() {

            private int generation = HandlerScheduler.this.generation;

            @Override
            public boolean queueIdle() {
                if (HandlerScheduler.this.generation == generation) {
                    action.Invoke();
                }

                // NOTE: non-reusable handler
                return false;
            }
        });
    }

    @Override
    public void remove(Action action) {
        handler.removeCallbacks(action);
    }

    public void cancelAll() {
        // A null token removes every pending callback and message on this Handler, delayed ones
        // included.
        handler.removeCallbacksAndMessages(null);
        generation++;
    }
}
