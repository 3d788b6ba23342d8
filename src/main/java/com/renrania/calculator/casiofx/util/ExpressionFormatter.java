package com.renrania.calculator.casiofx.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The HTML of the key labels (big, small, sup, sub, i, br and character entities) to styled text,
 * and styled text back to HTML. The way back keeps sup, sub and i and leaves the sizes out, so
 * "log<sub><small><small>10</small></small></sub>(" comes back as "log<sub>10</sub>("; every
 * character past ASCII comes back as a numeric entity ("&#247;" for the division sign).
 */
public class ExpressionFormatter {

    public static Spanned format(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        List<Object[]> open = new ArrayList<>();
        int i = 0;
        while (i < html.length()) {
            char c = html.charAt(i);
            int end;
            if (c == '<' && (end = html.indexOf('>', i)) > 0) {
                String tag = html.substring(i + 1, end).trim().toLowerCase();
                i = end + 1;
                if (tag.startsWith("br")) {
                    text.append('\n');
                } else if (tag.startsWith("/")) {
                    tag = tag.substring(1).trim();
                    for (int k = open.size() - 1; k >= 0; k--) {
                        if (open.get(k)[0].equals(tag)) {
                            Object span = createSpan(tag);
                            int start = (Integer) open.remove(k)[1];
                            if (span != null && start < text.length()) {
                                text.setSpan(span, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            break;
                        }
                    }
                } else if (!tag.endsWith("/")) {
                    open.add(new Object[] {tag, text.length()});
                }
            } else if (c == '&' && (end = html.indexOf(';', i)) > 0 && end - i < 10) {
                text.append(decodeEntity(html.substring(i + 1, end)));
                i = end + 1;
            } else {
                text.append(c);
                i++;
            }
        }
        // a tag left open runs to the end of the text
        for (int k = open.size() - 1; k >= 0; k--) {
            Object span = createSpan((String) open.get(k)[0]);
            int start = (Integer) open.get(k)[1];
            if (span != null && start < text.length()) {
                text.setSpan(span, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sortSpans(text);
    }

    public static String format(Spanned text) {
        StringBuilder html = new StringBuilder();
        List<Object> spans = new ArrayList<>();
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (getTag(span) != null && text.getSpanStart(span) < text.getSpanEnd(span)) {
                spans.add(span);
            }
        }
        List<Object> stack = new ArrayList<>();
        for (int i = 0; i <= text.length(); i++) {
            // spans ending here close, with the ones opened after them, which open again
            List<Object> reopen = new ArrayList<>();
            int lowest = stack.size();
            for (int k = 0; k < stack.size(); k++) {
                if (text.getSpanEnd(stack.get(k)) <= i) {
                    lowest = Math.min(lowest, k);
                }
            }
            for (int k = stack.size() - 1; k >= lowest; k--) {
                Object span = stack.remove(k);
                html.append("</").append(getTag(span)).append('>');
                if (text.getSpanEnd(span) > i) {
                    reopen.add(0, span);
                }
            }
            if (i == text.length()) {
                break;
            }
            for (Object span : spans) {
                if (text.getSpanStart(span) == i) {
                    reopen.add(span);
                }
            }
            for (Object span : reopen) {
                html.append('<').append(getTag(span)).append('>');
                stack.add(span);
            }
            appendEscaped(html, text.charAt(i));
        }
        return html.toString();
    }

    private static Object createSpan(String tag) {
        switch (tag) {
            case "big":
                return new RelativeSizeSpan(1.25f);
            case "small":
                return new RelativeSizeSpan(0.8f);
            case "sup":
                return new SuperscriptSpan();
            case "sub":
                return new SubscriptSpan();
            case "i":
                return new StyleSpan(Typeface.ITALIC);
            case "b":
                return new StyleSpan(Typeface.BOLD);
            default:
                return null;
        }
    }

    private static String getTag(Object span) {
        if (span instanceof SuperscriptSpan) {
            return "sup";
        } else if (span instanceof SubscriptSpan) {
            return "sub";
        } else if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            return style == Typeface.ITALIC ? "i" : style == Typeface.BOLD ? "b" : null;
        }
        return null;
    }

    /**
     * Spans are set when their tag closes, inner ones first; they are set again outer ones first,
     * so that text with equal ranges gives its tags back in the order they were written.
     */
    private static Spanned sortSpans(final SpannableStringBuilder text) {
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        Arrays.sort(spans, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                int start = text.getSpanStart(a) - text.getSpanStart(b);
                return start != 0 ? start : text.getSpanEnd(b) - text.getSpanEnd(a);
            }
        });
        Object[][] ranges = new Object[spans.length][];
        for (int k = 0; k < spans.length; k++) {
            ranges[k] = new Object[] {spans[k], text.getSpanStart(spans[k]), text.getSpanEnd(spans[k])};
            text.removeSpan(spans[k]);
        }
        for (Object[] range : ranges) {
            text.setSpan(range[0], (Integer) range[1], (Integer) range[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    private static String decodeEntity(String entity) {
        if (entity.startsWith("#x") || entity.startsWith("#X")) {
            return new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
        } else if (entity.startsWith("#")) {
            return new String(Character.toChars(Integer.parseInt(entity.substring(1))));
        }
        switch (entity) {
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "amp":
                return "&";
            case "quot":
                return "\"";
            case "nbsp":
                return "\u00A0";
            default:
                return "&" + entity + ";";
        }
    }

    private static void appendEscaped(StringBuilder html, char c) {
        if (c == '<') {
            html.append("&lt;");
        } else if (c == '>') {
            html.append("&gt;");
        } else if (c == '&') {
            html.append("&amp;");
        } else if (c == '\n') {
            html.append("<br/>");
        } else if (c > '~' || c < ' ') {
            html.append("&#").append((int) c).append(';');
        } else {
            html.append(c);
        }
    }
}
