/*
 * Coordinates ad diagnostics logging through a lazily created singleton that stays disabled until
 * a remote config, loaded by loadConfig, turns it on. applyConfig builds the sinks: a local sink
 * (in-memory, plus a file sink when the config asks for one), a remote sink wrapped in a throttle,
 * and a FilteredAdLogger that routes events to them under the keys "local" and "remote". It
 * installs the active sink and the set of enabled event types into DiagnosticsHooks. The status
 * methods write to the active sink and record session state in the platform usage sink. Calls to
 * addPending and startPanicLogging made before the config arrives are counted, then replayed once
 * logging is enabled.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.content.Context;

import com.zenrolio.foundation.advertising.mediation.IAdDiagnostics;
import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.RemoteValueLoader;
import com.zenrolio.foundation.android.advertising.ValueCallback;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogSink;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.CompositeAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.FilteredAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.LogcatAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.LoggerAdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.MemoryAdLogSink;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.file.FileAdLogger;
import com.zenrolio.foundation.platform.BasePlatform;
import com.zenrolio.foundation.usage.UsageSink;
import com.zenrolio.foundation.util.StringHelper;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdLogger implements IAdDiagnostics {
	private static final LogFacade LOG = LoggerFactory.createLogger("AdLogging");
	/**
	 * Created on first getInstance call; volatile so the double-checked lock hands other threads a
	 * fully constructed object.
	 */
	private static volatile AdLogger instance;
	/**
	 * Stays null unless the config enables file logging and the file is created without an
	 * IOException.
	 */
	private volatile FileAdLogger fileLogger;
	private volatile FilteredAdLogger compositeLogger;
    /**
     * Sink the status methods write to: the FilteredAdLogger, or a logcat sink in debugLocalOnly
     * mode.
     */
    private volatile AdLogSink activeLogger;
    private volatile AdLogSink remoteLogger;
    private volatile AdLogSink localLogger;
    private volatile AdLoggingConfig config;
	private volatile boolean enabled;
	/**
	 * Counts addPending calls; applyConfig flushes the file log once for each call counted before
	 * logging was enabled.
	 */
	private volatile int pendingCount;
	/**
	 * Nesting depth of panic logging; only the transitions 0 to 1 and 1 to 0 swap filter sets.
	 */
	private volatile int panicDepth;
	/**
	 * When true and platform logging is on, the loaded remote config is ignored and events go to
	 * logcat with every event type enabled.
	 */
	public static boolean debugLocalOnly = false;
	
	public static AdLogger getInstance() {
		if (instance == null) {
			synchronized (AdLogger.class) {
				if (instance == null)
				{
					instance = new AdLogger();
				}
			}
		}
		
		return instance;
	}

	private AdLogger() {}
	
	/**
	 * The callback may arrive later; until it applies a config, enabled stays false and the status
	 * methods only update session state.
	 */
	public void loadConfig(RemoteValueLoader loader) {
		loader.loadValue("ad_logger_config_v2", AdLoggingConfig.class, new ValueCallback() {			
			@Override
			public void onLoaded(Object value) {
				handleLoadedConfig((AdLoggingConfig)value);
			}
			
			public void handleLoadedConfig(AdLoggingConfig value) {
                if(debugLocalOnly && BasePlatform.getInstance().isLoggingEnabled())
                {
                    final Map<String, List<AdLoggingConfig.Filter>> localFilters = Collections.singletonMap(
                            "local",
                            Collections.singletonList(new AdLoggingConfig.Filter()));

                    AdLogger.this.applyConfig(new AdLoggingConfig() {{
                        this.enabled = true;
                        this.filters = localFilters;
                    }});
                }
                else if (value != null) {
                    AdLogger.this.applyConfig(value);
                }
			}
		});
	}
    /**
     * Increments the count even when enabled, but flushes right away in that case, so applyConfig
     * only replays flushes for calls made before it ran.
     */
    public synchronized void addPending()
    {
        if (enabled)
        {
            flushFileLog();
        }

        pendingCount++;
    }

    /**
     * For example ("P", "u") gives "P (u)", and ("P", null) gives "P".
     */
    private static String describeAd(String provider, String unit)
    {
        return provider + (unit == null ? "" : " (" + unit + ")");
    }
	
	@Override
	public void setCurrentlyDisplayingAd(String provider, String unit) {
        if(enabled)
        {
            // activeLogger is non-null whenever enabled is true, because applyConfig assigns it
            // before setting the flag.
            activeLogger.log(null, DiagnosticEvent.Status, "Displaying ad for " + describeAd(provider, unit), 0);
        }
		
	}

	@Override
	public void beginPreparingAd() {
        if(enabled) {
            activeLogger.log(null, DiagnosticEvent.Status, "Preparing ad", 0);
        }
		
		// Clears all three session status keys on every call, whether or not logging is enabled,
		// so statuses from the previous ad do not carry over.
		UsageSink usageSink = BasePlatform.getInstance().getLogger();
		usageSink.logSessionState("adSearchStatus", null);
		usageSink.logSessionState("adProviderStatus", null);	
		usageSink.logSessionState("adSequencerStatus", null);	
	}

	@Override
	public void setAdSearchStatus(String provider, String status) {		
		// For example provider "P" with status "s" gives "P: s"; a null provider gives just "s".
		String full = (provider != null ? (provider + ": ") : "") + status;
		
		if (enabled) {
			activeLogger.log(null, DiagnosticEvent.Status, "Searching ad: " + full, 0);
		}
		
		UsageSink usageSink = BasePlatform.getInstance().getLogger();
		usageSink.logSessionState("adSearchStatus", full);
	}
	
	@Override
	public void setAdProviderFailedStatus(String provider, String status) {
		// Status comes first here, for example "timeout - P".
		String full = status + " - " + provider;
		if (enabled) {
			activeLogger.log(null, DiagnosticEvent.Status, "message:   " + full, 0);
		}
		
		UsageSink usageSink = BasePlatform.getInstance().getLogger();
		usageSink.logSessionState("adProviderStatus", full);		
	}
	
	@Override
	public void setAdProviderStatus(String provider, String unit, String status) {
        if (enabled) {
            // Reuses the failed-status path with "provider (unit)" as the provider, so this
            // session state is only written while logging is enabled.
            setAdProviderFailedStatus(describeAd(provider, unit), status);
        }
    }

	@Override
	public void setAdSequencerStatus(String status) {
        if (enabled) {
            activeLogger.log(null, DiagnosticEvent.Status, "sequencer: " + status, 0);
        }
		
		UsageSink usageSink = BasePlatform.getInstance().getLogger();
		usageSink.logSessionState("adSequencerStatus", status);	
	}
	
	synchronized void startPanicLogging() {
		panicDepth++;
		// Only the first nested start swaps to panic filters; deeper calls just count, and a depth
		// above 10 logs a warning.
		if (panicDepth == 1) {
            if(enabled)
            {
                applyPanicConfig();
            }
		} else if (panicDepth > 10) {
			//Looks like code didn't call stopPanicLogging somewhere
			LOG.warn("Mismatched calls to start/stop panic logging? (too many calls to start)");
		}
	}
	
	synchronized void stopPanicLogging() {
		panicDepth--;
		// The filters return to the stored config only when the depth drops back to zero.
		if (panicDepth == 0) {
            if(enabled)
            {
                applyStoredConfig();
            }
		} else if (panicDepth < 0) {
			LOG.warn("Mismatched calls to start/stop panic logging! (too many calls to stop)");
		}
	}
	
	/**
	 * Writes straight to the remote sink, bypassing the filters and the throttle; before a config
	 * is applied, the message goes only to this class's log.
	 */
	void logToRemote(String provider, DiagnosticEvent type, String message){
        if(remoteLogger == null)
        {
            LOG.info("No remote ad logger available to log message: (%s, %s, %s)", provider, type, message);
        }
        else
        {
            remoteLogger.log(provider, type, message, 1);
        }
    }

    /**
     * Writes straight to the local sink, bypassing the filters; before a config is applied, the
     * message goes only to this class's log.
     */
    void logToLocal(String provider, DiagnosticEvent type, String message)
    {
        if(localLogger == null)
        {
            LOG.info("No local ad logger available to log message: (%s, %s, %s)", provider, type, message);
        }
        else
        {
            localLogger.log(provider, type, message, 1);
        }
    }
	private synchronized void applyConfig(AdLoggingConfig config) {
        // One-shot: after the first enabled config is applied, later configs are ignored, and a
        // config with enabled false is never applied.
        if(enabled || !config.enabled)
        {
            return;
        }

        int throttleSeconds = config.remoteThrottleSeconds;
        // An absent or zero value becomes 300 seconds.
        if(throttleSeconds == 0) throttleSeconds = 60 * 5;

        Context context = BaseApplication.getInstance().getApplicationContext();

        try
        {
            if(config.localFileLoggerEnabled)
            {
                fileLogger = new FileAdLogger(context);
            }
        }
        catch (IOException ex)
        {
            // Creation failure is logged, and the local sink then falls back to memory only.
            LOG.error("Failed to create file for storing ad logs", ex);
        }

        AdLogSink inMemory = new MemoryAdLogSink();
        localLogger = fileLogger != null ? new CompositeAdLogger(fileLogger, inMemory) : inMemory;

        remoteLogger = new LoggerAdLogger(BaseApplication.getSettings());

        HashMap<String, AdLogSink> logSinks = new HashMap<String, AdLogSink>();
        logSinks.put("local", localLogger);
        // Only the remote route is throttled; the unwrapped localLogger and remoteLogger fields
        // serve logToLocal and logToRemote.
        logSinks.put("remote", new ThrottledAdLogger(remoteLogger, throttleSeconds));

        activeLogger = compositeLogger = new FilteredAdLogger(logSinks);

        if(debugLocalOnly && BasePlatform.getInstance().isLoggingEnabled())
        {
            // compositeLogger is still built and configured, but neither the status methods nor
            // the hooks write to it in this mode.
            activeLogger = new LogcatAdLogger();
        }
                
        DiagnosticsHooks.setLogSink(activeLogger);

        // Stored before applyFilters so that stopPanicLogging can reapply it after panic mode.
        this.config = config;

        applyFilters(config);

        // Set last, after every sink exists, so code that checks enabled never sees a null
        // activeLogger.
        enabled = true;
		
		if(pendingCount > 0) {
            for(int i = 0; i < pendingCount; i++) {
                flushFileLog();
            }
		}
        // Panic mode started before the config arrived takes effect now.
        if(panicDepth > 0)
        {
            applyPanicConfig();
        }
	}

    /**
     * Merges the "local" and "remote" filter lists into one set of enabled event types for the
     * hooks. For example, {"local": [{category "Url"}, {category "Status", exclude true}]} enables
     * only Url, because an exclude filter with no message or provider does not enable its
     * category. Keys such as "panic" are skipped here, while compositeLogger receives the whole
     * config for per-sink filtering.
     */
    private void applyFilters(AdLoggingConfig config) {
        //Ad logging config is specified as a list of category filters per logging sink (local or remote).
        //The categories map to the names of the DiagnosticEvent values; an empty category enables all events.
        ArrayList<DiagnosticEvent> enabledEvents = new ArrayList<DiagnosticEvent>();
        if(config.filters != null)
        {
            boolean enableAll = false;
            Set<String> enabledCategories = new HashSet<String>();
            for(Map.Entry<String, List<AdLoggingConfig.Filter>> filterSet : config.filters.entrySet())
            {
                // After any filter with an empty category is seen, the remaining lists are skipped
                // and every event type is enabled.
                if(enableAll) break;
                if(filterSet == null) continue;
                if(!"local".equals(filterSet.getKey()) && !"remote".equals(filterSet.getKey())) continue;

                for(AdLoggingConfig.Filter filter : filterSet.getValue())
                {
                    if(filter == null) continue;
                    if(StringHelper.isNullOrEmpty(filter.category))
                    {
                        enableAll = true;
                        break;
                    }
                    // An exclude filter limited by message or provider drops only part of the
                    // category, so the category must still be enabled for the rest.
                    if(!filter.exclude || !StringHelper.isNullOrEmpty(filter.message) || !StringHelper.isNullOrEmpty(filter.provider)) {
                        enabledCategories.add(filter.category);
                    }
                }
            }

            for(DiagnosticEvent diagnosticEvent : DiagnosticEvent.values())
            {
                // Categories are matched against each event's string form; unknown category names
                // match nothing.
                if(!enableAll && !enabledCategories.contains(diagnosticEvent.toString())) continue;
                enabledEvents.add(diagnosticEvent);
            }
        }

        // With null filters the event list stays empty, so every hook flag is switched off.
        compositeLogger.configure(config);
        DiagnosticsHooks.setEnabledEvents(enabledEvents);
    }

    private void flushFileLog()
    {
        if(fileLogger != null)
        {
            fileLogger.flush();
        }
    }

    private void applyStoredConfig() {
        applyFilters(config);
    }

    /**
     * Keeps the stored "remote" filters and replaces "local" with the stored "panic" list. For
     * example, a config with only "local": [{category "Url"}] and no "panic" list gives a local
     * list of one empty filter, which enables every event type.
     */
    private void applyPanicConfig()
    {
        AdLoggingConfig panicConfig = new AdLoggingConfig();
        panicConfig.filters = new HashMap<String, List<AdLoggingConfig.Filter>>();

        List<AdLoggingConfig.Filter> panicFilter = null;

        if(config != null && config.filters != null) {
            if(config.filters.get("remote") != null) {
                panicConfig.filters.put("remote", config.filters.get("remote"));
            }
            panicFilter = config.filters.get("panic");
        }

        if(panicFilter == null)
        {
            // Transmit all local logs
            panicFilter = new ArrayList<AdLoggingConfig.Filter>();
            panicFilter.add(new AdLoggingConfig.Filter());
        }

        panicConfig.filters.put("local", panicFilter);

        applyFilters(panicConfig);
    }
}
