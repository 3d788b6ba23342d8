/*
 * Loads remote config from a Google Tag Manager container and hands results to the callback as
 * JsonConfigValues backed by the container's strings. doLoad first measures the bundled default
 * container resource for diagnostics, then pushes market and debug flags into the data layer. It
 * then asks for a saved or network container before the default. The initial result is delivered
 * once. Later container notifications are delivered again only when the callback wants updates and
 * the container's refresh time differs from the last one seen. Failures go to the platform usage
 * sink with the full status details.
 */
package com.zenrolio.foundation.android.remoteconfig.gtm;

import android.content.Context;
import android.content.res.Resources;

import com.zenrolio.foundation.android.platform.AndroidEnvironment;
import com.zenrolio.foundation.android.remoteconfig.JsonConfigValues;
import com.zenrolio.foundation.android.remoteconfig.RemoteConfigLoader;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.ratings.config.AppInfo2;
import com.zenrolio.foundation.usage.UsageSink;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class GtmRemoteConfig extends RemoteConfigLoader {

    /**
     * Captures the holder's container when built; doLoad creates a new instance for each delivery.
     */
    private static class GtmConfigValues extends JsonConfigValues {

        private final Container container;

        public GtmConfigValues(ContainerHolder holder) {
            container = holder.getContainer();
        }

        @Override
        public String getString(String name) {
            // JsonConfigValues.get parses this string as JSON for typed lookups.
            return container.getString(name);
        }
    }

    private static final LogFacade LOG = LoggerFactory.createLogger2("GoogleTagManagerRemoteConfig");
    private final Context context;
    private final AppInfo2 marketInfo;
    private final String containerId;
    private final int defaultResourceId;
    /**
     * Refresh time last seen by the availability listener; starts at 0, persists across doLoad
     * calls on this instance, and only that listener updates it.
     */
    private long lastRefreshTime;
    private final UsageSink logger;

    public GtmRemoteConfig(Context context, String containerId, int defaultResourceId) {
        this.context = context;
        // With no market info, doLoad pushes no marketName into the data layer.
        this.marketInfo = null; // may be null
        this.containerId = containerId;
        this.defaultResourceId = defaultResourceId;
        this.logger = BasePlatform.getInstance().getLogger();
    }


    public GtmRemoteConfig(Context context, AppInfo2 marketInfo, String containerId, int defaultResourceId) {
        this.context = context;
        this.marketInfo = marketInfo;
        this.containerId = containerId;
        this.defaultResourceId = defaultResourceId;
        this.logger = BasePlatform.getInstance().getLogger();
    }

    @Override
    protected void doLoad(final LoadCallback callback) {
        int defaultResourceSize = 0;
        final UsageSink usageSink = BasePlatform.getInstance().getLogger();
        boolean defaultResourceMissing = false;

        // -1 means no default resource; otherwise the resource is only probed so error reports can
        // include its size.
        if (defaultResourceId != -1) {
            try {
                // Throws NotFoundException for an unknown id before any stream is opened.
                context.getResources().getResourceName(defaultResourceId);
                InputStream inputStream = context.getResources().openRawResource(defaultResourceId);
                // The reported size stays 0 when the resource is missing or cannot be read.
                defaultResourceSize = inputStream.available();
                inputStream.close();
            } catch (Resources.NotFoundException e) {
                defaultResourceMissing = true;
                usageSink.logError("Default container resource is not found", e);
            } catch (IOException e) {
                defaultResourceMissing = true;
                usageSink.logError("Failed to open default container resource", e);
            }
        }
        // Copied into finals for the anonymous callbacks; the suffix is appended to every error
        // report from this load.
        final String defaultResourceMissingMessage = defaultResourceMissing ? " Previous error: no default resource." : "";
        final int defaultResourceSizeFinal = defaultResourceSize;

        // Logging builds turn on GTM verbose logging and are also flagged in the data layer under
        // debugBuild.
        boolean debuggable = AndroidEnvironment.getInstance().isLoggingEnabled();
        final TagManager tagManager = TagManager.getInstance(context);
        final String marketName;
        tagManager.setVerboseLoggingEnabled(debuggable);
        if (marketInfo != null) {
            marketName = marketInfo.getAppVersion();
            tagManager.getDataLayer().push("marketName", marketName);
        }
        tagManager.getDataLayer().push("debugBuild", debuggable);

        logger.logMessage("Load GTM container " + containerId);

        // Resolves with a saved or network container when one exists, otherwise with the bundled
        // default resource.
        PendingResult<ContainerHolder> pendingResult = tagManager.loadContainerPreferNonDefault(containerId, defaultResourceId);
        // With a null callback the load is still started, but nothing observes the result.
        if (callback != null) {
            pendingResult.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    // The raw ResultCallback receives a plain Result, so it is cast to the holder
                    // type requested above.
                    handleContainer((ContainerHolder)result);
                }

                public void handleContainer(ContainerHolder containerHolder) {
                    // Only logged here; the flag actually gates delivery in the availability
                    // listener below.
                    if (callback.wantUpdates()) {
                        logger.logMessage("wantUpdates is true (containerId " + containerId + ")");
                    }
                    // Observes later container loads and refreshes on this holder after the
                    // initial result.
                    containerHolder.setContainerAvailableListener(new ContainerHolder.ContainerAvailableListener() {
                        @Override
                        public void onContainerAvailable(ContainerHolder containerHolder, String version) {
                            if (containerHolder.getStatus().isSuccess()) {
                                Container container = containerHolder.getContainer();
                                long containerRefreshTime = container.getLastRefreshTime();
                                // Example: with lastRefreshTime 0, a container refreshed at time T
                                // is handled and T stored; a second notification carrying T is
                                // ignored.
                                if (containerRefreshTime != lastRefreshTime) {
                                    // This message prints the stored refresh time from before this
                                    // update, while the warning below prints the new one.
                                    logger.logMessage(String.format(Locale.getDefault(), "Loaded container %s, last refresh time %d, version %s", containerId, lastRefreshTime, version));
                                    LOG.warn("Loaded GTM container %s (last refresh time %d)%s%s", container.getContainerId(), containerRefreshTime, version == null ? "" : " - updating to version " + version, container.isDefault() ? " - default container" : "");
                                    // Without opt-in nothing is delivered, but the refresh time
                                    // below is still recorded.
                                    if (callback.wantUpdates()) {
                                        callback.onLoadSuccessful(new GtmConfigValues(containerHolder));
                                    }
                                    lastRefreshTime = containerRefreshTime;
                                } else {
                                    LOG.debug("Ignoring GTM container update (already seen)");
                                }
                            } else {
                                // A failed notification is reported together with the version it
                                // offered.
                                reportError(usageSink, defaultResourceMissingMessage, containerHolder.getStatus(), defaultResourceSizeFinal, version);
                            }
                        }
                    });

                    // The initial result is delivered regardless of wantUpdates and does not
                    // update lastRefreshTime.
                    if (containerHolder.getStatus().isSuccess()) {
                        logger.logMessage(String.format(Locale.getDefault(), "Loaded container %s, last refresh time %d", containerId, containerHolder.getContainer().getLastRefreshTime()));

                        callback.onLoadSuccessful(new GtmConfigValues(containerHolder));
                    } else {
                        // No version is known for an initial failure, so the report shows null.
                        reportError(usageSink, defaultResourceMissingMessage, containerHolder.getStatus(), defaultResourceSizeFinal, null);
                    }
                }
            });
        }
    }

    /**
     * Packs every Status field plus the default-resource size and missing-resource suffix into a
     * RuntimeException message, so the usage sink records it as an error. Example ending:
     * "defaultResourceSize 0, version null Previous error: no default resource."
     */
    private void reportError(UsageSink usageSink, String defaultResourceMissingMessage, Status status, int defaultResourceSize, String version) {
        String message = String.format(Locale.getDefault(), "Status message: %s, statusCode %d, isCanceled %b, isInterrupted %b, hasResolution %b, defaultResourceSize %d, version %s%s",
                status.getStatusMessage(), status.getStatusCode(), status.isCanceled(), status.isInterrupted(), status.hasResolution(), defaultResourceSize, version, defaultResourceMissingMessage);
        usageSink.logError("Failed to get remote config", new RuntimeException(message));
    }
}
