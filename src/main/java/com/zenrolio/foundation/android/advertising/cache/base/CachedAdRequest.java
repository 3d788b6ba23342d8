/*
 * Drives the lifecycle shared by cached banner and interstitial requests. It records its creation
 * time when constructed. start runs the wrapped request once. Provider events then arrive through
 * handleReceivedAd and handleAdFailure, and attach supplies the consumer listener and status
 * handler. A received ad that arrives before attach is buffered and delivered inside attach. A
 * soft timeout reports failure if the request has not completed, always detaches the listener, and
 * destroys a completed request. The first of receipt or failure marks the request completed, and
 * later events of either kind are ignored.
 */
package com.zenrolio.foundation.android.advertising.cache.base;

import android.app.Activity;

import com.zenrolio.foundation.advertising.mediation.IAdProviderStatus;
import com.zenrolio.foundation.advertising.provider.internal.IAdUnitListener;
import com.zenrolio.foundation.time.Clock;
import com.zenrolio.foundation.logging.LogFacade;

import events.Action;

public abstract class CachedAdRequest<TRequest extends ICacheableAdRequest<TAdRequestListener, TAdUnitListener>, TAdRequestListener extends IAdRequestListener, TAdUnitListener extends IAdUnitListener> implements
        ICachedAdRequest<TAdRequestListener> {
    private final LogFacade logger;
    private final long startTime;
    private final String requestKey;
    private final String label;
    private final TRequest request;
    private final Activity activity;
    private boolean started;
    private boolean completed;
    private boolean destroyed;
    private boolean pending;
    /**
     * Non-null only while a received ad is waiting for a listener. While it is set, isTimedOut
     * returns false, so the cache keeps returning this request regardless of its age.
     */
    private Action pendingCallback;
    private IAdProviderStatus statusHandler;
    private TAdRequestListener listener;

    /**
     * Only label and requestKey are null-checked, because the cache compares them with equals. The
     * start time is taken here, not in start(), so timeouts count from when the request was
     * cached.
     */
    public CachedAdRequest(LogFacade logger, Activity activity, String label, String requestKey, TRequest request) {
        if (requestKey == null) {
            throw new NullPointerException("requestKey is null for cached request!");
        }
        if (label == null) {
            throw new NullPointerException("label is null for cached request!");
        }
        this.logger = logger;
        this.activity = activity;
        this.requestKey = requestKey;
        this.label = label;
        this.request = request;
        startTime = Clock.currentMillis();
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getRequestKey() {
        return requestKey;
    }

    /**
     * The fields are assigned before the buffered callback runs, so the delivery reaches this
     * listener and its status goes to this handler. The callback reads the listener field at the
     * moment it runs rather than capturing it.
     */
    @Override
    public void attach(TAdRequestListener listener, IAdProviderStatus statusHandler) {
        this.listener = listener;
        this.statusHandler = statusHandler;

        if (pendingCallback != null) {
            pendingCallback.Invoke();
            pending = false;
            pendingCallback = null;
        }
    }

    /**
     * The listener is cleared even when no failure was reported. Later clicks, shows and
     * dismissals are therefore dropped, and a later receipt gets buffered as pending.
     */
    @Override
    public void handleSoftTimeout() {
        // Only notify if we have not yet completed.
        if (!completed && listener != null) {
            setStatus("Soft timeout.");
            notifyFailure();
        }

        listener = null;

        // A completed request is released once it has timed out.
        if (completed) {
            destroy();
        }
    }

    @Override
    public void start() {
        // The started flag ensures repeated calls start the wrapped request only once.
        if (!started) {
            started = true;
            request.start();
        }
    }

    /**
     * Treats Clock readings as milliseconds and truncates the result: for example, 2999 ms gives
     * 2.
     */
    private int elapsedSeconds() {
        final long millisecondsElapsed = (Clock.currentMillis() - startTime);
        return (int) (millisecondsElapsed / 1000);
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public String getSearchModifier() {
        return request.getSearchModifier();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    protected boolean hasListener() {
        return listener != null;
    }

    public void destroy() {
        if (!destroyed) {
            destroyed = true;
            request.destroy();
        }
    }

    /**
     * Uses a strict comparison on truncated seconds. With timeoutSeconds 30, 30.9 s gives elapsed
     * 30, which is not timed out; 31.0 s is.
     */
    public boolean isTimedOut(int timeoutSeconds) {
        return elapsedSeconds() > timeoutSeconds && pendingCallback == null;
    }

    @Override
    public boolean isPending() {
        return pending;
    }

    /**
     * The first terminal event wins. Unlike a received ad, a failure that arrives with no listener
     * is not buffered: it only reaches the status handler, if one is attached.
     */
    protected void handleAdFailure(final String error) {
        if (completed) {
            logger.info("Ignoring onAdFailure for '" + getLabel() + "' because it is already completed.");
            return;
        }
        completed = true;
        setStatus(error);
        notifyFailure();
    }

    protected void notifyFailure() {
        if (hasListener()) {
            listener.onAdFailure();
        }
    }

    /**
     * With a listener attached, the listener is handed to the wrapped request to deliver the ad,
     * and only then is the request marked completed.
     */
    protected void handleReceivedAd() {
        if (completed) {
            logger.info("Ignoring onReceivedAd for '" + getLabel() + "' because it is already completed.");
            return;
        }
        if (hasListener()) {
            setStatus("Received Ad");
            request.handleReceivedAd(listener);
            completed = true;
            return;
        }

        // With no listener, completed stays false and the ad is buffered. Completion is set inside
        // the callback when attach runs it.
        setStatus("Received Ad (pending)");
        pending = true;
        // Delivered once a listener is attached
        pendingCallback = new Action() {
            @Override
            public void Invoke() {
                completed = true;
                setStatus("Received Ad (delayed)");
                CachedAdRequest.this.request.handleReceivedAd(listener);
            }
        };
    }

    /**
     * Status updates are discarded until attach supplies a handler.
     */
    protected void setStatus(String status) {
        if (statusHandler != null) {
            statusHandler.setCurrentStatus(status);
        }
    }

    /**
     * Returns null before attach or after a soft timeout, so callers check hasListener first.
     */
    protected TAdRequestListener getListener() {
        return listener;
    }

    protected TRequest getRequest() {
        return request;
    }
}
