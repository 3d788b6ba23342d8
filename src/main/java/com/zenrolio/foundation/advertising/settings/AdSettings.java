package com.zenrolio.foundation.advertising.settings;

import java.util.List;
import java.util.Map;

/**
 * The downloaded ad settings: one entry per segment.
 */
public class AdSettings {
    private final List<AdSegmentSettings> segments;
    private final AdSegmentSettings defaultSegment;

    public AdSettings(List<AdSegmentSettings> segments, String version, AdSegmentSettings defaultSegment) {
        this.segments = segments;
        this.defaultSegment = defaultSegment;
    }

    /**
     * A segment fits when each of its selectors equals (ignoring case) the criterion of the same key;
     * of the fitting segments, the one whose selectors weigh most wins, the first on a tie. A segment
     * without selectors fits every device with weight 0.
     */
    public AdSegmentSettings findForSegment(Map<String, SegmentCriterion> criteria) {
        // Settings built by parseJsonAdSettings have no default segment, so the result may be
        // null.
        AdSegmentSettings best = defaultSegment;
        // Starting at -1 lets a fitting segment of weight 0 replace the default.
        int bestWeight = -1;
        if (segments == null) {
            return best;
        }

        for (AdSegmentSettings segment : segments) {
            int weight = 0;
            boolean fits = true;
            if (segment.getSelectors() != null) {
                for (Map.Entry<String, String> selector : segment.getSelectors().entrySet()) {
                    SegmentCriterion criterion = criteria.get(selector.getKey());
                    // A selector without a criterion of its key rules the segment out.
                    if (criterion == null || !selector.getValue().equalsIgnoreCase(criterion.getValue())) {
                        fits = false;
                        break;
                    }
                    // With criteria weighted 2 and 3 for both selectors, a segment gets weight 5.
                    weight += criterion.getWeight();
                }
            }
            // The strict comparison keeps the first segment on a tie.
            if (fits && weight > bestWeight) {
                best = segment;
                bestWeight = weight;
            }
        }
        return best;
    }
}
