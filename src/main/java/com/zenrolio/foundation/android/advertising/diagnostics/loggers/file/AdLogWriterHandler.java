/*
 * Does the ad log's file work on its looper's thread, so loads, saves and appends run one at a
 * time in the order they were posted. Lines logged in open mode collect in a queue. A save drains
 * that queue into a ring buffer of the last 1000 lines and rewrites the whole file from the
 * buffer. A load fills the buffer from the file, and an append writes one line straight to the
 * file without touching the buffer.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.loggers.file;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenrolio.foundation.android.util.DeviceUtils;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class AdLogWriterHandler extends Handler {
    private final static int LOAD_MESSAGE = 1;
    private final static int SAVE_MESSAGE = 2;
    private final static int ADD_MESSAGE = 3;
    private static final int MAX_LOG_LINES = 1000;
    /**
     * Queue length beyond which enqueue asks for an early save instead of waiting for the next
     * requestSave.
     */
    private static final int MAX_LOG_QUEUE_LENGTH = 30;

    private final LogRingBuffer buffer;
    private final File logFile;
    private final LinkedBlockingQueue<String> queue;

    private static final LogFacade logger = LoggerFactory.createLogger2("AdLogWriterHandler");

    public AdLogWriterHandler(Looper looper, File logFile) {
        super(looper);
        this.logFile = logFile;
        this.buffer = new LogRingBuffer(MAX_LOG_LINES);
        this.queue = new LinkedBlockingQueue<String>();
    }

    public void requestLoad() {
        sendMessage(Message.obtain(this, LOAD_MESSAGE));
    }

    /**
     * Runs on the caller's thread. Any thread may call it, because the queue is a
     * LinkedBlockingQueue.
     */
    public void enqueue(String message) {
        try {
            queue.put(message);

            // If the queue is getting big, flush it.
            if (queue.size() > MAX_LOG_QUEUE_LENGTH) {
                removeMessages(AdLogWriterHandler.SAVE_MESSAGE);
                sendMessage(Message.obtain(this, AdLogWriterHandler.SAVE_MESSAGE));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void requestSave() {
        sendMessage(Message.obtain(this, SAVE_MESSAGE));
    }

    public void requestAppend(String message) {
        sendMessage(Message.obtain(this, ADD_MESSAGE, message));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LOAD_MESSAGE:
                loadFromFile();
                break;

            case SAVE_MESSAGE:
                // A save with nothing new in the queue skips the rewrite and leaves the file as it
                // is.
                if (drainQueue()) {
                    saveToFile();
                }
                break;

            case ADD_MESSAGE:
                appendToFile((String) msg.obj);
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }

    public boolean hasFreeSpace() {
        // True only when DeviceUtils.getFreeSpaceMb reports more than 100 for logFile.
        return DeviceUtils.getFreeSpaceMb(logFile) > 100;
    }

    private boolean drainQueue() {
        ArrayList<String> messages = new ArrayList<String>();
        queue.drainTo(messages);
        if (!messages.isEmpty()) {
            for (String message : messages) {
                buffer.add(message);
            }
            return true;
        }

        return false;
    }

    /**
     * Lines are added after whatever the buffer already holds, and only the last 1000 are kept. A
     * missing or unreadable file is logged, and the buffer keeps whatever was read before the
     * failure.
     */
    private void loadFromFile() {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(logFile));

            String line;
            while ((line = reader.readLine()) != null) {
                buffer.add(line);
            }
        } catch (IOException e) {
            logger.error("Failed to read ad log file", e);
        } finally {
            closeQuietly(reader);
        }
    }

    private void saveToFile() {
        // The file is replaced by the buffer's contents, oldest line first, so after a save it
        // holds at most 1000 lines.
        logFile.delete();

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(logFile));

            String[] log = buffer.toArray();
            for (String message : log) {
                writer.write(message);
                writer.newLine();
            }

            writer.flush();
        } catch (IOException e) {
            logger.error("Failed to write ad log file", e);
        } finally {
            closeQuietly(writer);
        }
    }

    private void appendToFile(String message) {
        BufferedWriter writer = null;
        try {
            // Append mode keeps the existing content. Lines written here reach the buffer only
            // through a later load.
            writer = new BufferedWriter(new FileWriter(logFile, true));
            writer.write(message);
            writer.newLine();
            writer.flush();
        } catch (IOException e) {
            logger.error("Failed to write ad log file", e);
        } finally {
            closeQuietly(writer);
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Ignore
            }
        }
    }
}
