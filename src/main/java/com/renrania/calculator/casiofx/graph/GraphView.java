/*
 * All drawing converts between plane units and pixels through one factor, unitsPerPixel, which the
 * grid, axes, curves and trace share. As a result, zoom and resetView move all of them together.
 * setFunctions stores the three functions, the grid spacing and the home centre, then resets the
 * view. onDraw then paints the grid, the axes, each non-empty function as a path of samples, and
 * finally the trace, so the trace lies on top. Every sample and every trace readout runs a fresh
 * CalculationTask on the function text with X substituted.
 */
package com.renrania.calculator.casiofx.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.CalculationTask;
import com.renrania.calculator.casiofx.expression.KeyDefinition;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Plots up to three functions of X on a grid, evaluating each sample through the calculation
 * engine in radians. The view has (x0, y0) at its centre and ten grid cells across; zoom scales
 * that, and while tracing a touch shows the functions' values at its x.
 */
public class GraphView extends View {

    /**
     * Index i gives the colour of function i (f, g, h) for both its curve and its trace readout.
     */
    private static final int[] CURVE_COLORS = { Color.RED, Color.BLUE, 0xFF008000 };
    /**
     * At scale 1, ten grid cells span the view's width, so the visible width in plane units is
     * gridSpacing × 10 × scale.
     */
    private static final int CELLS_ACROSS = 10;
    /**
     * Pixels between curve samples; each sample costs one engine evaluation.
     */
    private static final int SAMPLE_STEP = 2;

    private final Paint gridPaint = new Paint();
    private final Paint axisPaint = new Paint();
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String[] functions = new String[0];
    private float gridSpacing = 2;
    private float x0;
    private float y0;

    /**
     * The plane point drawn at the view's centre; only resetView sets it, to (x0, y0).
     */
    private double centerX;
    private double centerY;
    /**
     * Multiplier on the visible span; 1 is the home zoom.
     */
    private double scale = 1;

    private boolean tracing;
    /**
     * Pixel column of the trace line. It moves to the centre when tracing is switched and to the
     * touch x while tracing.
     */
    private float traceX = -1;

    public GraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.LTGRAY);
        axisPaint.setColor(Color.BLACK);
        axisPaint.setStrokeWidth(2);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(3);
        textPaint.setTextSize(32);
    }

    public void setFunctions(String fx, String gx, String hx, float gridSpacing, float x0, float y0) {
        this.functions = new String[] { fx, gx, hx };
        this.gridSpacing = gridSpacing;
        this.x0 = x0;
        this.y0 = y0;
        resetView();
    }

    /**
     * A factor below 1 shows less of the plane (zooms in), one above 1 shows more.
     */
    public void zoom(float factor) {
        // Zoom compounds: zoom(0.5) twice gives scale 0.25, a quarter of the home span.
        scale *= factor;
        invalidate();
    }

    public void resetView() {
        scale = 1;
        centerX = x0;
        centerY = y0;
        invalidate();
    }

    public void setTracing(boolean tracing) {
        this.tracing = tracing;
        // The trace starts at the middle column, which maps to centerX.
        traceX = getWidth() / 2f;
        invalidate();
    }

    private double unitsPerPixel() {
        // Example: spacing 2, scale 1 and width 1000 px give 2 × 10 / 1000 = 0.02 units per pixel.
        // The max with 1 keeps the divisor nonzero before layout.
        return gridSpacing * CELLS_ACROSS * scale / Math.max(getWidth(), 1);
    }

    private double toX(float px) {
        // Inverse of toPixelX; the middle column maps to centerX.
        return centerX + (px - getWidth() / 2f) * unitsPerPixel();
    }

    private float toPixelX(double x) {
        return (float) ((x - centerX) / unitsPerPixel() + getWidth() / 2f);
    }

    private float toPixelY(double y) {
        // Screen y grows downward, so plane y is subtracted from the middle row. Both axes use the
        // same factor, so cells stay square.
        return (float) (getHeight() / 2f - (y - centerY) / unitsPerPixel());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.WHITE);

        // Grid lines at every multiple of the spacing, left out when they would crowd together
        if (gridSpacing / unitsPerPixel() >= 4) {
            // Lines are drawn only when they are at least 4 px apart; at 0.02 units per pixel and
            // spacing 2 they are 100 px apart. The first line is at the first multiple of the
            // spacing at or right of the left edge: a left edge of -10.3 gives ceil(-5.15) × 2 =
            // -10.
            for (double x = Math.ceil(toX(0) / gridSpacing) * gridSpacing; x <= toX(width); x += gridSpacing) {
                canvas.drawLine(toPixelX(x), 0, toPixelX(x), height, gridPaint);
            }
            // Plane y of the bottom and top edges, half the height in each direction from centerY.
            double bottom = centerY - height / 2f * unitsPerPixel();
            double top = centerY + height / 2f * unitsPerPixel();
            for (double y = Math.ceil(bottom / gridSpacing) * gridSpacing; y <= top; y += gridSpacing) {
                canvas.drawLine(0, toPixelY(y), width, toPixelY(y), gridPaint);
            }
        }
        // The axes pass through plane 0 wherever it falls and are drawn after the grid so they lie
        // over it.
        canvas.drawLine(toPixelX(0), 0, toPixelX(0), height, axisPaint);
        canvas.drawLine(0, toPixelY(0), width, toPixelY(0), axisPaint);

        for (int i = 0; i < functions.length; i++) {
            // Null or empty entries are skipped, so a missing g or h leaves its colour unused.
            if (functions[i] == null || functions[i].length() == 0) {
                continue;
            }
            curvePaint.setColor(CURVE_COLORS[i]);
            canvas.drawPath(plot(functions[i], width, height), curvePaint);
        }

        // The trace comes last so its line and dots sit over the curves.
        if (tracing) {
            drawTrace(canvas, height);
        }
    }

    /**
     * Joins the samples that have a value; an undefined or far off-screen sample breaks the line.
     */
    private Path plot(String function, int width, int height) {
        Path path = new Path();
        boolean drawing = false;
        for (int px = 0; px <= width; px += SAMPLE_STEP) {
            double y = evaluate(function, toX(px));
            float py = toPixelY(y);
            // NaN is tested first. A point more than ten view heights off centre ends the segment
            // instead of drawing a long near-vertical line toward it.
            if (Double.isNaN(y) || Double.isInfinite(y) || Math.abs(py) > 10f * height) {
                drawing = false;
            } else if (drawing) {
                path.lineTo(px, py);
            } else {
                // Starts a new segment at the first defined sample or after a break.
                path.moveTo(px, py);
                drawing = true;
            }
        }
        return path;
    }

    private void drawTrace(Canvas canvas, int height) {
        // The readout evaluates the functions at the exact plane x of the trace column, not at the
        // nearest sample.
        double x = toX(traceX);
        canvas.drawLine(traceX, 0, traceX, height, axisPaint);
        // Row height is 1.2 text sizes. The x readout goes on row 1 and function i on row i + 2.
        float line = textPaint.getTextSize() * 1.2f;
        textPaint.setColor(Color.BLACK);
        // Locale.US keeps the decimal point a dot; %.6g gives six significant digits.
        canvas.drawText(String.format(Locale.US, "x = %.6g", x), 8, line, textPaint);
        for (int i = 0; i < functions.length; i++) {
            if (functions[i] == null || functions[i].length() == 0) {
                continue;
            }
            double y = evaluate(functions[i], x);
            textPaint.setColor(CURVE_COLORS[i]);
            canvas.drawText(String.format(Locale.US, "%c(x) = %.6g", "fgh".charAt(i), y), 8, line * (i + 2), textPaint);
            // The dot is drawn with the text paint, so it takes the function's colour.
            canvas.drawCircle(traceX, toPixelY(y), 6, textPaint);
        }
    }

    /**
     * The function's X is replaced by the value, then the engine computes it; NaN when it can't.
     */
    private double evaluate(String function, double x) {
        // Every X becomes the value in parentheses, written without an exponent. With x =
        // -0.00001, X^2 becomes (-0.000010)^2.
        String expression = function.replace("X", "(" + BigDecimal.valueOf(x).toPlainString() + ")");
        // Both angle units are fixed to radians, so trigonometric functions read X in radians
        // whatever the user has chosen.
        CalculationTask task = new CalculationTask(new KeyDefinition(CalcMode.NORMAL, CalcMode.NULL,
                expression, AngleUnit.RADIAN, AngleUnit.RADIAN));
        // A nonzero status yields NaN, which breaks the curve at that sample.
        if (task.getStatus() != 0) {
            return Double.NaN;
        }
        try {
            // The result text passes through the app's number formatter before parseDouble; text
            // it still cannot read gives NaN.
            return Double.parseDouble(LocaleNumberFormatter.getInstance().toAppFormat(task.getResult()));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside tracing, touches get the default view handling.
        if (!tracing) {
            return super.onTouchEvent(event);
        }
        traceX = event.getX();
        invalidate();
        // Returning true claims the whole gesture, so each move updates the trace.
        return true;
    }
}
