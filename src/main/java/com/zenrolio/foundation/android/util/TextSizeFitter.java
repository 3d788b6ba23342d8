/*
 * Finds the largest text size that fits a TextView's measured box. It binary-searches pixel sizes
 * with one shared Paint and checks the text's width and height at each size, plus the word-wrapped
 * line count for multi-line options. The caller picks a preset FitOptions that sets the maximum
 * lines, a final scale factor, width overflow, which padding to subtract and whether super- and
 * subscript spans add height. The view must already be measured: zero usable width returns -1. The
 * single static Paint is reconfigured on every call and every probe.
 */
package com.zenrolio.foundation.android.util;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

public class TextSizeFitter {

    /**
     * Shared by all calls; its typeface and text size are overwritten for each fit and each probe.
     */
    private static final Paint paint = new Paint();

    /**
     * Returns the fitted size in pixels, already multiplied by the option's scale factor, or -1
     * when no width is available.
     */
    public static float fitTextSize(TextView textView, CharSequence text, FitOptions options) {
        return measureFittingSize(textView, options.getScaleFactor(), options.getMaxLines(), text,
                options.isAllowWidthOverflow(), options.isIgnoreInnerPadding(), options.isIgnoreBackgroundPadding(),
                options.isIgnoreSpanMetrics());
    }

    private static float measureFittingSize(TextView textView, float scaleFactor, int maxLines, CharSequence text,
                                            boolean allowWidthOverflow, boolean ignoreInnerPadding, boolean ignoreBackgroundPadding, boolean ignoreSpanMetrics) {
        // Only the typeface is copied from the view; other view text settings do not reach the
        // measuring Paint.
        paint.setTypeface(textView.getTypeface());
        // A null text means the view's current text is fitted.
        if (text == null) {
            text = textView.getText();
        }

        // Search upper bound: twice the measured height, or the dimension resource when the height
        // is 0. Example: a 100 px tall view searches sizes 0 to 199.
        int maxSize = textView.getMeasuredHeight() > 0 ? 2 * textView.getMeasuredHeight() :
                textView.getContext().getResources().getDimensionPixelOffset(ResourceIds.DimenIds.max_text_size);
        Rect padding = getPadding2(textView, ignoreInnerPadding, ignoreBackgroundPadding);
        // availableHeight can be zero or negative; then no size passes the strict height check and
        // the result is 0.
        int availableHeight = textView.getMeasuredHeight() - padding.top - padding.bottom;
        int availableWidth = textView.getMeasuredWidth() - padding.left - padding.right;
        if (availableWidth <= 0) {
            return -1; // -1 means not measured through construction tree
        }
        Rect rect = new Rect(0, 0, availableWidth, availableHeight);

        // maxLines becomes the checker's scale field; the best integer size is scaled afterwards,
        // e.g. a best fit of 40 with factor 0.6 returns 24.0.
        float size = binarySearchSize(0, maxSize, new FitChecker(paint, text, maxLines, allowWidthOverflow,
                ignoreSpanMetrics), rect) * scaleFactor;
        return size;
    }

    /**
     * Preset fit settings whose setters are private, so only the constants below exist; each
     * starts from one line, scale 1, inner padding ignored and background padding counted.
     */
    public static class FitOptions {

        private int maxLines;
        private float scaleFactor;
        private boolean allowWidthOverflow;
        private boolean ignoreInnerPadding;
        private boolean ignoreBackgroundPadding;
        private boolean ignoreSpanMetrics;

        public static final FitOptions DEFAULT = create();
        public static final FitOptions OVERFLOW = create().setAllowWidthOverflow(true);
        /**
         * Ignoring both paddings makes getPadding2 return an empty Rect, so the whole measured
         * size is usable.
         */
        public static final FitOptions NO_PADDING = create().withReducedScale().setIgnoreInnerPadding(true).setIgnoreBackgroundPadding(true);
        /**
         * Counting both paddings subtracts the view's full compound padding.
         */
        public static final FitOptions SCALED_WITH_PADDING = create().withReducedScale().setIgnoreInnerPadding(false).setIgnoreBackgroundPadding(false);
        public static final FitOptions SCALED_DEFAULT = create().withReducedScale();
        public static final FitOptions SCALED_OVERFLOW = create().withReducedScale().setAllowWidthOverflow(true);
        public static final FitOptions SCALED_OVERFLOW_IGNORE_SPANS = create().setScaleFactor(0.8f).setIgnoreSpanMetrics(true).setAllowWidthOverflow(true);
        public static final FitOptions SMALL_SCALE_OVERFLOW = create().setScaleFactor(0.4f).setAllowWidthOverflow(true);
        public static final FitOptions SCALED = create().withReducedScale();
        public static final FitOptions SCALED_IGNORE_SPANS = create().withReducedScale().setIgnoreSpanMetrics(true);
        public static final FitOptions TWO_LINES = create().setMaxLines(2);
        public static final FitOptions TWO_LINES_SCALED_DOWN = create().setScaleFactor(0.8f).setMaxLines(2);

        private static FitOptions create() {
            return new FitOptions();
        }

        private FitOptions() {
            maxLines = 1;
            scaleFactor = 1;
            ignoreInnerPadding = true;
            ignoreBackgroundPadding = false;
            allowWidthOverflow = false;
            ignoreSpanMetrics = false;
        }

        private FitOptions setAllowWidthOverflow(boolean allowWidthOverflow) {
            this.allowWidthOverflow = allowWidthOverflow;
            return this;
        }

        private FitOptions setIgnoreInnerPadding(boolean ignoreInnerPadding) {
            this.ignoreInnerPadding = ignoreInnerPadding;
            return this;
        }

        private FitOptions setIgnoreBackgroundPadding(boolean ignoreBackgroundPadding) {
            this.ignoreBackgroundPadding = ignoreBackgroundPadding;
            return this;
        }

        private FitOptions setIgnoreSpanMetrics(boolean ignoreSpanMetrics) {
            this.ignoreSpanMetrics = ignoreSpanMetrics;
            return this;
        }

        private FitOptions setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        private FitOptions setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
            return this;
        }

        /**
         * 0.6 is the reduced scale shared by several presets.
         */
        private FitOptions withReducedScale() {
            return setScaleFactor(0.6f);
        }

        public boolean isAllowWidthOverflow() {
            return allowWidthOverflow;
        }

        public boolean isIgnoreInnerPadding() {
            return ignoreInnerPadding;
        }

        public boolean isIgnoreBackgroundPadding() {
            return ignoreBackgroundPadding;
        }

        public boolean isIgnoreSpanMetrics() {
            return ignoreSpanMetrics;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }
    }

    /**
     * When ignoreInnerPadding is false, the inner part of compound padding is added. When
     * ignoreBorder is false, the background padding is added. When both are false, the full
     * compound padding is used.
     */
    private static Rect getPadding2(TextView textView, boolean ignoreInnerPadding, boolean ignoreBorder) {
        Rect padding = null;

        // with mode "use only inner padding but don't not consider border" - add to left, right, top, bottom
        // from compound padding only difference between compound padding and border padding
        // 
        // with mode "use only border padding but don't consider inner padding" -  add to left, right, top, bottom
        // from compound padding only difference between compound padding and inner padding
        //
        // with mode "ignore both inner and border padding" - just use zeros in all fields
        //
        // with mode "consider both inner and border padding" - just all padding (see TextView#compoundPaddingLeft)
        if (ignoreInnerPadding && ignoreBorder) {
            padding = new Rect();
        } else if (!ignoreInnerPadding && !ignoreBorder) {
            padding = getCompoundPadding(textView);
        } else {
            // Exactly one of the two flags is false here, so only one branch below adds to the
            // zero Rect.
            padding = new Rect();

            if (!ignoreInnerPadding) {
                // consider inner frame padding
                Rect innerPadding = getInnerPadding(textView);
                addRect(padding, innerPadding);
            }

            if (!ignoreBorder) {
                // consider background padding
                Rect borderPadding = getBackgroundPadding(textView);
                addRect(padding, borderPadding);
            }
        }

        return padding;
    }

    private static Rect getCompoundPadding(TextView textView) {
        Rect compoundPadding = new Rect(textView.getCompoundPaddingLeft(), textView.getCompoundPaddingTop(), textView.getCompoundPaddingRight(), textView.getCompoundPaddingBottom());
        return compoundPadding;
    }

    private static void addRect(Rect destRect, Rect sourceRect) {
        destRect.left += sourceRect.left;
        destRect.top += sourceRect.top;
        destRect.right += sourceRect.right;
        destRect.bottom += sourceRect.bottom;
    }

    /**
     * Per side, compound padding minus background padding, e.g. compound left 20 and background
     * left 8 give 12; the Rect is freshly created by getCompoundPadding, so subtracting in place
     * changes no other object.
     */
    private static Rect getInnerPadding(TextView textView) {
        // compound padding includes background padding 
        // thus it must be decreased by difference between compound and inner
        Rect compoundPadding = getCompoundPadding(textView);

        Rect backgroundPadding = getBackgroundPadding(textView);

        Rect innerPadding = compoundPadding;

        innerPadding.left -= backgroundPadding.left;
        innerPadding.top -= backgroundPadding.top;
        innerPadding.right -= backgroundPadding.right;
        innerPadding.bottom -= backgroundPadding.bottom;

        return innerPadding;
    }

    /**
     * Zero on all sides when the view has no background.
     */
    private static Rect getBackgroundPadding(TextView textView) {
        Rect backgroundPadding = new Rect();
        if (textView.getBackground() != null) {
            textView.getBackground().getPadding(backgroundPadding);
        }
        return backgroundPadding;
    }

    /**
     * Returns the largest size in [lowerBound, upperBound) whose check is negative, assuming fits
     * shrink as size grows, or lowerBound if none fits. Example with bounds 0 and 200: the first
     * probe is 99; if it fits the search continues in 100..199, otherwise in 0..98.
     */
    private static int binarySearchSize(int lowerBound, int upperBound, FitChecker predictate, Rect additionalInfo) {
        int result = lowerBound;
        upperBound -= 1;

        int mid;
        int val;

        while (lowerBound <= upperBound) {
            // The unsigned shift keeps the midpoint non-negative even if the sum overflowed int.
            mid = (lowerBound + upperBound) >>> 1;
            val = predictate.checkFit(mid, additionalInfo);
            if (val < 0) {
                lowerBound = mid + 1;
                result = mid;
            } else {
                // checkFit returns only -1 or 1, so every probe moves one bound.
                if (val > 0) {
                    upperBound = mid - 1;
                }
            }
        }
        return result;
    }

    /**
     * Tests one candidate pixel size against the box; the field named scale holds the maximum line
     * count, not the FitOptions scale factor.
     */
    private static class FitChecker {
        private final Paint paint;
        private boolean ignoreSpanMetrics;
        private final CharSequence text;
        private final int scale;
        private final boolean allowWidthOverflow;

        public FitChecker(Paint paint, CharSequence text, int scale, boolean allowWidthOverflow, boolean ignoreSpanMetrics) {
            this.paint = paint;
            this.text = text;
            this.scale = scale;
            this.allowWidthOverflow = allowWidthOverflow;
            this.ignoreSpanMetrics = ignoreSpanMetrics;
        }

        public int checkFit(int pixel, Rect rect) {
            // Sets the size on the shared Paint, so every measurement below uses this candidate.
            paint.setTextSize(pixel);

            // Width is measured as one unbroken line of plain text, ignoring spans.
            int textWidth = (int) Math.ceil(paint.measureText(text.toString()));
            FontMetrics fontMetrics = paint.getFontMetrics();
            // Ascent is negative, so e.g. ascent -30 and descent 8 give a 38 px line.
            float textHeight = fontMetrics.descent - fontMetrics.ascent;

            if (!ignoreSpanMetrics) {
                textHeight += getSpanOffset(text, fontMetrics);
            }

            // Example: two lines of 38 px give 76 px before inter-line spacing is added.
            int scaledHeight = (int) Math.ceil(textHeight * scale);

            // If the scale is greater than 1, assume we're used lines and should leave some space 
            // between lines. To do this, we modify the scaledHeight by spacing difference between 
            // vertical space and decent and bottom and descent of the text.
            if (scale > 1) {
                // Example: top -33 and ascent -30 give 3, bottom 10 and descent 8 give 2, so two
                // lines add (2 + 3) * 2 = 10 px.
                float originalSpacing = -(fontMetrics.top - fontMetrics.ascent);
                float spacingDifference = fontMetrics.bottom - fontMetrics.descent;
                scaledHeight += (spacingDifference + originalSpacing) * scale;
            }

            // Width is multiplied by the line count, e.g. 300 px and 2 lines accept a one-line
            // measurement under 600 px; countLines then checks the real wrap.
            int fitableWidth = rect.width() * scale;
            int fitableHeight = rect.height();

            // Strict comparisons: text exactly as wide or as tall as the box does not fit.
            boolean widthFits = allowWidthOverflow ? true : textWidth < fitableWidth;
            boolean heightFits = scaledHeight < fitableHeight;
            // Single-line options skip the wrap count; multi-line ones need the greedy wrap at the
            // box width to use no more than maxLines lines.
            boolean scaledLinesFit = scale == 1 || scale >= countLines(rect.width());
            boolean fits = widthFits && heightFits && scaledLinesFit;
            return fits ? -1 : 1;
        }

        /**
         * Extra height for the first SuperscriptSpan and for any SubscriptSpan. Example: ascent
         * -30 with size change 0.5 adds -15 + 15 = 0, with change 1 adds -15 + 30 = 15, and a
         * subscript adds 15.
         */
        private float getSpanOffset(CharSequence charSequence, FontMetrics metrics) {
            float spanOffset = 0;
            if (charSequence instanceof Spanned) {
                Spanned spanned = (Spanned) text;
                int start = findSpanStart(spanned, SuperscriptSpan.class);
                if (start >= 0) {
                    // Only RelativeSizeSpans covering the superscript's first character are used;
                    // with none the size change is 1.
                    RelativeSizeSpan[] relativeSizeSpans = spanned.getSpans(start, start + 1, RelativeSizeSpan.class);
                    float sizeChange = relativeSizeSpans.length > 0 ? relativeSizeSpans[0].getSizeChange() : 1.0f;
                    // Simulate a new ascent considering the span using metrics. To be clear:
                    // new ascent = old ascent * sizeChange + heightOfUpperHalfOfText()
                    // For superscript, we add the upper height.
                    // Then, the size of the upper and lower words around the baseline will be symmetrical.
                    spanOffset += metrics.ascent / 2 - metrics.ascent * sizeChange;
                }
                if (findSpanStart(spanned, SubscriptSpan.class) >= 0) {
                    // Same as above, but subscript shifts text down and so we subtract from ascent above.
                    spanOffset += -(metrics.ascent / 2);
                }
            }
            return spanOffset;
        }

        /**
         * Start of the first span of that type across the whole text, or -1 when there is none.
         */
        private int findSpanStart(Spanned spanned, Class spanType) {
            Object[] spans = spanned.getSpans(0, spanned.length(), spanType);
            return spans.length > 0 ? spanned.getSpanStart(spans[0]) : -1;
        }

        private int countLines(int availableWidth_px) {
            int lines = 1;
            float lineWidth_px = 0;
            float spaceWidth_px = paint.measureText(" ");
            String[] words = text.toString().split(" ");
            for (String word : words) {
                float wordWidth_px = paint.measureText(word);
                if (lineWidth_px + wordWidth_px + spaceWidth_px > availableWidth_px) {
                    // A new line starts with just the word's width, without its trailing space.
                    lineWidth_px = wordWidth_px;
                    lines++;
                } else {
                    lineWidth_px += wordWidth_px + spaceWidth_px;
                }
            }

            // special case for long words
            if (lineWidth_px > availableWidth_px) {
                lines++;
            }

            return lines;
        }
    }
}
