package com.zenrolio.foundation.android.advertising.diagnostics.loggers.file;

/**
 * Fixed-size ring of lines; once full, each add overwrites the oldest entry. Capacity must be
 * above zero, or the modulo in add fails.
 */
public class LogRingBuffer {
    private String[] items;
    private int nextIndex;
    private int size;
    private int capacity;

    public LogRingBuffer(int capacity) {
        this.capacity = capacity;
        this.items = new String[capacity];
    }

    public synchronized void add(String line) {
        items[nextIndex] = line;
        nextIndex = (nextIndex + 1) % capacity;
        // Example with capacity 3 after 5 adds: nextIndex is 2 and size stays 3.
        size = Math.min(size + 1, capacity);
    }

    public synchronized String[] toArray() {
        String[] copy;

        if (size == 0) {
            copy = new String[0];
        } else {
            copy = new String[size];

            // If the buffer has wrapped, copy the oldest entries (from nextIndex on) first
            int partialCopyLength;
            // For that example, items[2] goes first, then items[0..1], giving the oldest-to-newest
            // order. Before wrapping, size equals nextIndex and only the second copy runs.
            if (size > nextIndex) {
                partialCopyLength = size - nextIndex;
                System.arraycopy(items, nextIndex, copy, 0, partialCopyLength);
            } else {
                partialCopyLength = 0;
            }

            // Then copy the entries from the start of the array up to nextIndex
            if (nextIndex > 0) {
                System.arraycopy(items, 0, copy, partialCopyLength, nextIndex);
            }
        }

        return copy;
    }
}
