package com.zenrolio.foundation.util;

public class Iterables {

    /**
     * Counts the number of elements in a source sequence.
     */
    public static <TSource> int count(Iterable<TSource> source) {
        int tally = 0;
        // Walks the whole sequence, so an endless iterable never returns.
        for (TSource source0 : source) {
            tally++;
        }
        return tally;
    }
}
