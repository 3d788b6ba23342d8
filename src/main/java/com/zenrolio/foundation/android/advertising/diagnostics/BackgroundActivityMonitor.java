/*
 * Watches this app's own network traffic while it is in the background, and escalates as the byte
 * count grows. The constructor loads a remote monitoring config, and once a non-null config
 * arrives it starts a timer. On every one-second tick, checkTraffic either resets the baseline
 * while the app is visible or compares the uid's byte counters against the baseline. The growth
 * since the baseline drives local reports, then panic logging, then a remote warning, and finally
 * a process exit. The baseline and the panic and warning flags carry over from one tick to the
 * next and reset when the app comes back to the foreground.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.net.TrafficStats;
import android.os.Process;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.advertising.RemoteValueLoader;
import com.zenrolio.foundation.android.advertising.ValueCallback;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.util.Timer;
import java.util.TimerTask;

public class BackgroundActivityMonitor  {

    /**
     * Created once by initialize and never replaced.
     */
    private static BackgroundActivityMonitor instance;

    private final AdLogger reporter;
    private final int uid;

    private int logThreshold;
    private int warnThreshold;
    private int shutdownThreshold;
    private int reportingInterval;
    /**
     * Per-uid counters captured at the first background tick, so the differences measure traffic
     * since the app left the foreground.
     */
    private long baseRxBytes;
    private long baseTxBytes;
    private boolean hasBaseline;
    private boolean panicStarted;
    private boolean warningShown;
    /**
     * Total byte count at the last local report, reset to 0 with each new baseline.
     */
    private long lastReportedBytes;

    private TimerTask monitorTask;
    private Timer timer;

    private static LogFacade logger = LoggerFactory.createLogger2("BackgroundActivityMonitor");

    private BackgroundActivityMonitor(AdLogger reporter, RemoteValueLoader remoteValueLoader) {
        this.reporter = reporter;
        this.uid  = Process.myUid();
        remoteValueLoader.loadValue("monitoring_config", MonitoringConfig.class, new ValueCallback() {
            @Override
            public void onLoaded(Object object) {
                onConfigLoaded((MonitoringConfig)object);
            }

            public void onConfigLoaded(MonitoringConfig config) {
                if (config != null) {
                    logThreshold = config.logThreshold;
                    warnThreshold = config.warnThreshold;
                    shutdownThreshold = config.shutdownThreshold;
                    // A zero interval becomes 25000 bytes, while a negative one turns local
                    // reporting off through the greater-than-zero check in evaluateUsage.
                    reportingInterval = config.reportingInterval == 0 ? 25000 : config.reportingInterval;
                    startMonitoring();
                }
            }
        });
    }

    public static void initialize(AdLogger reporter, RemoteValueLoader remoteValueLoader){
        // Only the first call constructs the monitor, so later calls with other arguments have no
        // effect.
        if (instance == null) {
            instance = new BackgroundActivityMonitor(reporter, remoteValueLoader);
        }
    }

    private void startMonitoring() {
        if (timer != null) {
            logger.warn("Already running.");
            return;
        }

        // With all three thresholds at zero no timer is created, so local reports never run
        // either, even when reportingInterval is set.
        if (logThreshold == 0 && warnThreshold == 0 && shutdownThreshold == 0) {
            logger.debug("Not running yet because all thresholds are disabled.");
            return;
        }

        hasBaseline = false;
        // This first check runs on the caller's thread and takes the baseline at once if the app
        // is already in the background, before the timer's first tick one second later.
        checkTraffic();
        timer = new Timer("BackgroundActivityMonitor");
        monitorTask = new TimerTask() {
            @Override
            public void run() {
                checkTraffic();
            }
        };
        timer.scheduleAtFixedRate(monitorTask, 1000L, 1000L);
    }

    private void checkTraffic() {
        BaseApplication application = BaseApplication.getInstance();
        if (application.isApplicationVisible()) {
            // Panic logging is stopped and the flags are cleared only when a background period
            // actually had a baseline, which lets the next background period escalate again from
            // the start.
            if (hasBaseline) {
                stopPanicLog();
            }
            hasBaseline = false;
            return;
        }

        long rxBytes = TrafficStats.getUidRxBytes(this.uid);
        long txBytes = TrafficStats.getUidTxBytes(this.uid);

        if (hasBaseline) {
            evaluateUsage(txBytes, rxBytes);
        } else {
            baseRxBytes = rxBytes;
            baseTxBytes = txBytes;
            lastReportedBytes = 0;
            hasBaseline = true;
        }
    }

    private void stopPanicLog() {
        if (panicStarted) {
            reporter.stopPanicLogging();
        }
        panicStarted = false;
        warningShown = false;
    }

    private void evaluateUsage(long txBytes, long rxBytes) {
        long rxBytesSinceStart = rxBytes - baseRxBytes;
        long txBytesSinceStart = txBytes - baseTxBytes;
        long totalByesSinceStart = rxBytesSinceStart + txBytesSinceStart;

        // Example with an interval of 25000: a total of 30000 against a last report of 0 logs and
        // stores 30000, and a later total of 50000 adds only 20000, so nothing is logged.
        if (reportingInterval > 0 && totalByesSinceStart - lastReportedBytes > reportingInterval) {
            reporter.logToLocal("BackgroundActivityMonitor", DiagnosticEvent.BackgroundDataUsage, rxBytesSinceStart + " bytes received and " + txBytesSinceStart + " bytes transmitted in background");
            lastReportedBytes = totalByesSinceStart;
        }

        // Only one branch runs per tick, so escalation takes successive ticks. With thresholds
        // 1000, 5000 and 10000 and a total of 12000, the first tick starts panic logging, the
        // second warns, and the third shuts down.
        if (panicStarted == false && logThreshold > 0 && totalByesSinceStart > logThreshold) {
            startPanicLog(rxBytesSinceStart, txBytesSinceStart);
        } else if (warningShown == false && warnThreshold > 0 && totalByesSinceStart > warnThreshold) {
            warn(rxBytesSinceStart, txBytesSinceStart);
        } else if (shutdownThreshold > 0 && totalByesSinceStart > shutdownThreshold) {
            shutDown(rxBytesSinceStart, txBytesSinceStart);
        }
    }

    private void shutDown(long rxBytesSinceStart, long txBytesSinceStart) {
        // Cancelling the task stops further checks, so shutDown runs once. The exit with status 5
        // is scheduled on the same timer one second later.
        monitorTask.cancel();
        reporter.logToRemote("System", DiagnosticEvent.BackgroundDataUsage, "Shutting down... " + rxBytesSinceStart  + " bytes received and " + txBytesSinceStart + " bytes transmitted in background!");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.exit(5);
            }
        }, 1000);
    }

    private void warn(long rxBytesSinceStart, long txBytesSinceStart) {
        // Setting this lets the warn branch run once per background period, until stopPanicLog
        // clears it.
        warningShown = true;
        reporter.logToRemote("System", DiagnosticEvent.BackgroundDataUsage, rxBytesSinceStart + " bytes received and " + txBytesSinceStart + " bytes transmitted in background!");
        BaseApplication.getSettings().logEvent(DiagnosticEvents.panicWarning);
    }

    private void startPanicLog(long rxBytesSinceStart, long txBytesSinceStart) {
        panicStarted = true;
        reporter.startPanicLogging();
        logger.warn("Starting panic log with %d bytes received and %d bytes transmitted in background.", rxBytesSinceStart, txBytesSinceStart);
        BaseApplication.getSettings().logEvent(DiagnosticEvents.startPanicLog);
    }
}
