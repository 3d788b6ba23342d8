/*
 * Timestamps ad log lines and hands them to an AdLogWriterHandler on its own HandlerThread, which
 * writes logs/adlogs.txt under the app's files directory. Before open, each line is appended to
 * the file at once. After open, lines are queued and saved in batches: every 60 seconds by a
 * timer, on flush, or once more than 30 lines are queued. Nothing is logged if free space was too
 * low when the logger was built.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers.file;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.HandlerThread;

import com.zenrolio.foundation.android.advertising.diagnostics.DiagnosticEvent;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogSink;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class FileAdLogger implements AdLogSink {
    private final File logFile;
    private final DateFormat dateFormat;
    /**
     * Checked once in the constructor and not refreshed afterwards, so a later change in free
     * space has no effect.
     */
    private boolean hasFreeSpace;

    private volatile AdLogWriterHandler writer;
    /**
     * Written only inside the synchronized open, so concurrent first calls load the file and start
     * the timer just once.
     */
    private volatile int openCount;

    private HandlerThread handlerThread;
    private Timer saveTimer;

    @SuppressLint("SimpleDateFormat")
    public FileAdLogger(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        logFile = new File(dir, "adlogs.txt");
        logFile.createNewFile();

        dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

        startThread();
    }

    public synchronized void open() {
        if (openCount == 0) {
            // The load is posted before openCount rises, so any save triggered by queued lines
            // runs after the file's old lines are in the buffer.
            writer.requestLoad();
            startSaveTimer();
        }

        openCount++;
    }

    public synchronized boolean isOpen() {
        return openCount > 0;
    }

    private void startThread() {
        handlerThread = new HandlerThread("url_database_thread");
        handlerThread.start();

        writer = new AdLogWriterHandler(handlerThread.getLooper(), logFile);

        hasFreeSpace = writer.hasFreeSpace();
    }

    private void startSaveTimer() {
        saveTimer = new Timer("save_ad_logs");
        // The first save comes 60 seconds after open and then every 60 seconds on the timer's
        // thread; each run only posts a SAVE to the handler.
        saveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                writer.requestSave();
            }
        }, 60000, 60000);
    }

    /**
     * Saves the lines queued while open; a logger that was never opened has none.
     */
    public void flush() {
        writer.requestSave();
    }

    @Override
    public void log(String label, DiagnosticEvent event, String message, int stackDepth) {
        if (!hasFreeSpace) return;

        String formattedMessage = formatLine(message, label);
        if (isOpen()) {
            writer.enqueue(formattedMessage);
        } else {
            writer.requestAppend(formattedMessage);
        }
    }

    /**
     * Synchronized because SimpleDateFormat keeps mutable state, so calls from several threads are
     * serialized here.
     */
    private synchronized String formatLine(String message, String label) {
        String timestamp = dateFormat.format(new Date());
        if (label == null || label.equals("Unknown")) {
            return String.format("%s: %s", timestamp, message);
        } else {
            return String.format("%s: %s: %s", timestamp, label, message);
        }
    }
}
