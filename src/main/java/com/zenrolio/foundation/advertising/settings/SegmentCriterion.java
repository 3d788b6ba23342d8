package com.zenrolio.foundation.advertising.settings;

/**
 * The value a segment selector must have, and the weight a match adds to the segment.
 */
public class SegmentCriterion {
    private final String value;
    /**
     * Added to the segment's weight for each selector it matches; the heaviest fitting segment
     * wins.
     */
    private final int weight;

    public SegmentCriterion(String value, int weight) {
        this.value = value;
        this.weight = weight;
    }

    public String getValue() {
        return value;
    }

    public int getWeight() {
        return weight;
    }
}
