/*
 * format(String) scans the HTML once, appending text and recording each tag as a range {name,
 * start, end, order}; it then sorts the ranges and sets them as spans. format(Spanned) walks the
 * text position by position with a stack of open tags so the output nests properly. When a span
 * ends while one opened after it is still running, both close and the survivor reopens. Only sup,
 * sub, i and b spans are written back; the size spans from big and small have no tag in getTag.
 */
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The HTML of the key labels (big, small, sup, sub, i, br and character entities) to styled text,
 * and styled text back to HTML. The way back keeps sup, sub and i and leaves the sizes out, so
 * "log<sub><small><small>10</small></small></sub>(" comes back as "log<sub>10</sub>("; every
 * character past ASCII comes back as a numeric entity ("&#247;" for the division sign), and the
 * operators "<<", ">>" and "&" as they are, the way the expression engine reads them.
 */
public class ExpressionFormatter {

    public static Spanned format(String html) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Tags opened but not yet closed, each as {name, start, order}. order counts every tag
        // opened so far.
        List<Object[]> open = new ArrayList<>();
        // Finished ranges as {name, start, end, order}.
        List<Object[]> closed = new ArrayList<>();
        int i = 0;
        while (i < html.length()) {
            char c = html.charAt(i);
            int end;
            // A '<' opens a tag only when a letter or '/' follows and a '>' comes later. Operators
            // such as "<<" or "a < b" therefore stay text.
            if (c == '<' && i + 1 < html.length() && (Character.isLetter(html.charAt(i + 1)) || html.charAt(i + 1) == '/')
                    && (end = html.indexOf('>', i)) > 0) {
                // Trimmed and lowercased, so "<SUB >" reads as sub.
                String tag = html.substring(i + 1, end).trim().toLowerCase();
                i = end + 1;
                // Any tag starting with br, such as <br> or <br/>, becomes a line break and is
                // never recorded as a range.
                if (tag.startsWith("br")) {
                    text.append('\n');
                } else if (tag.startsWith("/")) {
                    tag = tag.substring(1).trim();
                    // The innermost open tag of that name closes; a closing tag with no match is
                    // dropped.
                    for (int k = open.size() - 1; k >= 0; k--) {
                        if (open.get(k)[0].equals(tag)) {
                            Object[] span = open.remove(k);
                            closed.add(new Object[] {span[0], span[1], text.length(), span[2]});
                            break;
                        }
                    }
                } else if (!tag.endsWith("/")) {
                    // Self-closing tags other than br add nothing. Any other tag opens, even one
                    // createSpan later has no span for.
                    open.add(new Object[] {tag, text.length(), open.size() + closed.size()});
                }
            } else if (c == '&' && (end = html.indexOf(';', i)) > 0 && html.substring(i + 1, end).matches("#?[0-9a-zA-Z]{1,8}")) {
                // An entity is 1 to 8 letters or digits, optionally after '#', up to the next ';'.
                // A lone "&" followed by a space stays text, and "&lt;" puts a literal '<' into
                // the text.
                text.append(decodeEntity(html.substring(i + 1, end)));
                i = end + 1;
            } else {
                text.append(c);
                i++;
            }
        }
        // a tag left open runs to the end of the text
        for (Object[] span : open) {
            // For example, "<sup>2" puts a superscript over the "2" through to the end.
            closed.add(new Object[] {span[0], span[1], text.length(), span[2]});
        }
        // outer tags first, so that text with equal ranges gives its tags back in the order written
        Collections.sort(closed, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                // Sorting is by earlier start, then longer range, then the tag written first.
                // <sub><small>10</small></sub> gives sub then small on the same range.
                int start = (Integer) a[1] - (Integer) b[1];
                int end = (Integer) b[2] - (Integer) a[2];
                return start != 0 ? start : end != 0 ? end : (Integer) a[3] - (Integer) b[3];
            }
        });
        for (Object[] range : closed) {
            Object span = createSpan((String) range[0]);
            // Unknown tags set no span, and neither do empty ranges such as <sup></sup>.
            if (span != null && (Integer) range[1] < (Integer) range[2]) {
                // Exclusive at both ends, so text typed later at either edge does not join the
                // span.
                text.setSpan(span, (Integer) range[1], (Integer) range[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    public static String format(Spanned text) {
        StringBuilder html = new StringBuilder();
        List<Object> spans = new ArrayList<>();
        // Only spans that getTag names and that cover at least one character are written.
        for (Object span : text.getSpans(0, text.length(), Object.class)) {
            if (getTag(span) != null && text.getSpanStart(span) < text.getSpanEnd(span)) {
                spans.add(span);
            }
        }
        List<Object> stack = new ArrayList<>();
        // Runs one past the last character, so spans ending at the text's end close there.
        for (int i = 0; i <= text.length(); i++) {
            // spans ending here close, with the ones opened after them, which open again
            List<Object> reopen = new ArrayList<>();
            // lowest is the deepest stack slot whose span has ended. Everything above it must
            // close too, since tags can only close innermost first.
            int lowest = stack.size();
            for (int k = 0; k < stack.size(); k++) {
                if (text.getSpanEnd(stack.get(k)) <= i) {
                    lowest = Math.min(lowest, k);
                }
            }
            // Example: in "abcdef", sup over 0–3 and i over 1–5 give
            // "<sup>a<i>bc</i></sup><i>de</i>f".
            for (int k = stack.size() - 1; k >= lowest; k--) {
                Object span = stack.remove(k);
                html.append("</").append(getTag(span)).append('>');
                // A span still running was closed only so an outer one could end. It is queued to
                // reopen in its old order.
                if (text.getSpanEnd(span) > i) {
                    reopen.add(0, span);
                }
            }
            if (i == text.length()) {
                break;
            }
            // Spans starting here open after the reopened ones, in getSpans order.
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
            // Other styles, such as bold-italic, have no tag and are left out.
            return style == Typeface.ITALIC ? "i" : style == Typeface.BOLD ? "b" : null;
        }
        return null;
    }

    private static String decodeEntity(String entity) {
        // #x and #X are hexadecimal, so "&#xF7;" and "&#247;" give the same character.
        if (entity.startsWith("#x") || entity.startsWith("#X")) {
            return new String(Character.toChars(Integer.parseInt(entity.substring(2), 16)));
        } else if (entity.startsWith("#")) {
            // A plain '#' is decimal.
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
                // An unknown name is kept as written: "&foo;" stays "&foo;".
                return "&" + entity + ";";
        }
    }

    private static void appendEscaped(StringBuilder html, char c) {
        if (c == '\n') {
            html.append("<br/>");
        } else if (c > '~' || c < ' ') {
            // Each char outside space to '~' becomes a decimal entity. A character beyond the
            // Basic Multilingual Plane therefore comes out as two entities, one per UTF-16 unit.
            html.append("&#").append((int) c).append(';');
        } else {
            html.append(c);
        }
    }
}
