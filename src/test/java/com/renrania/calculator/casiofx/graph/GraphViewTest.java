package com.renrania.calculator.casiofx.graph;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.renrania.calculator.casiofx.expression.constants.ExpressionConverter;
import com.renrania.calculator.casiofx.expression.constants.FormatOptions;
import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.zenrolio.foundation.android.localization.NumberSymbols;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphViewTest {

    private GraphView graph;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        LocaleNumberFormatter.getInstance().setLocale(Locale.US);
        LocaleNumberFormatter.getInstance().setSymbols(new NumberSymbols('.', ',', '-', true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        graph = new GraphView(activity, null);
        graph.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        graph.layout(0, 0, 400, 400);
        FormatOptions options = new FormatOptions(false);
        // As GraphInputActivity stores them: f(x) = x^2 and g(x) = sin(x), one grid cell per unit
        graph.setFunctions(ExpressionConverter.replaceRegex("X^(2)", "0", options),
                ExpressionConverter.replaceRegex("sin(X)", "0", options), "", 1, 0, 0);
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        graph.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A pixel of the colour within 3 pixels of (x, y): 40 pixels a unit, origin at the centre. */
    private static boolean near(Bitmap bitmap, int x, int y, int color) {
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                if (bitmap.getPixel(x + dx, y + dy) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsBothCurvesAndZoomsAndResets() {
        Bitmap bitmap = draw();
        assertTrue("x^2 at x=1", near(bitmap, 240, 160, Color.RED));
        assertTrue("x^2 at x=-2", near(bitmap, 120, 40, Color.RED));
        assertTrue("sin at x=1", near(bitmap, 240, 166, Color.BLUE));
        assertTrue("sin at x=-1.5", near(bitmap, 140, 240, Color.BLUE));

        graph.zoom(0.5f);
        bitmap = draw();
        assertTrue("x^2 at x=1 zoomed in", near(bitmap, 280, 120, Color.RED));

        graph.resetView();
        assertTrue("x^2 at x=1 after reset", near(draw(), 240, 160, Color.RED));
    }
}
