/*
 * Drives the graph feature through its screens. It picks the graph entry in the mode dialog, fills
 * f and g by typing on the calculator each field opens, and draws. It then checks pixels of the
 * rendered graph view for both curves, after zooming in, after zooming out and resetting, and for
 * the trace line. The main looper is idled after each click, so posted work such as starting the
 * next activity has run before the next step.
 */
package com.renrania.calculator.casiofx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.StartApp;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * MODE, Graph, f(x) = x^2 and g(x) = sin(x) typed on the calculator, Draw: both curves on the grid,
 * zoom and reset. Writes the graph screen to target/graph-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GraphActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks each id in turn and idles the looper after every click.
     */
    private static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    /** Touches a function field, types the keys on the calculator it opens, and confirms with =. */
    private static void typeFunction(GraphInputActivity input, int field, int... keys) {
        input.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Touching the field starts the calculator for a result. The test builds that activity
        // itself from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(input).getNextStartedActivityForResult();
        HomeActivity calculator = Robolectric.buildActivity(HomeActivity.class, started.intent).setup().get();
        press(calculator, keys);
        press(calculator, R.id.ButtonEqualTo);
        // The calculator's result code and intent are handed back as if it had finished, which
        // fills the field.
        shadowOf(input).receiveResult(started.intent, shadowOf(calculator).getResultCode(), shadowOf(calculator).getResultIntent());
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the colour is within 3 pixels of the point (x, y) at the given pixels per unit. */
    private static boolean plotted(Bitmap graph, double x, double y, double pixelsPerUnit, int color) {
        // Moves the origin to the view's centre with y pointing up. In a 720 by 720 view at 72 px
        // per unit, the point (1, 1) is pixel (432, 288).
        int px = (int) Math.round(graph.getWidth() / 2.0 + x * pixelsPerUnit);
        int py = (int) Math.round(graph.getHeight() / 2.0 - y * pixelsPerUnit);
        // A 7 by 7 block around the point allows for rounding and for the width of the line.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -3; dy <= 3; dy++) {
                if (graph.getPixel(px + dx, py + dy) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsFunctionsTypedOnTheCalculator() throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch();
        press(home, R.id.ButtonMode);
        DialogFragment modes = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog-mode");
        ((AlertDialog) modes.getDialog()).getListView().performItemClick(null, 6, 6);
        GraphInputActivity input = Robolectric.buildActivity(GraphInputActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // Mode then Square types x^2, and Sin, Mode and a right parenthesis type sin(x), as the
        // curves checked below show.
        typeFunction(input, R.id.fx, R.id.ButtonMode, R.id.ButtonSquare);
        typeFunction(input, R.id.gx, R.id.ButtonSin, R.id.ButtonMode, R.id.ButtonParanthesesRight);
        ((EditText) input.findViewById(R.id.gridSpacing)).setText("1");
        press(input, R.id.ButtonDraw);
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, shadowOf(input).getNextStartedActivity()).setup().get();

        View graphView = graph.findViewById(R.id.graph);
        double unit = graphView.getWidth() / 10.0;
        Bitmap bitmap = draw(graphView);
        assertTrue("x^2 at 1", plotted(bitmap, 1, 1, unit, Color.RED));
        assertTrue("x^2 at -2", plotted(bitmap, -2, 4, unit, Color.RED));
        // f is drawn in red and g in blue.
        assertTrue("sin at 1", plotted(bitmap, 1, Math.sin(1), unit, Color.BLUE));
        assertTrue("sin at -4", plotted(bitmap, -4, Math.sin(-4), unit, Color.BLUE));
        View screen = graph.getWindow().getDecorView();
        try (FileOutputStream out = new FileOutputStream("target/graph-screen.png")) {
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        press(graph, R.id.buttonZoomUp);
        // Zooming in scales pixels per unit by 1 / 0.8 = 1.25, so (1, 1) moves 25% further from
        // the centre.
        assertTrue("zoomed in", plotted(draw(graphView), 1, 1, unit / 0.8, Color.RED));
        // Zooming out and then resetting brings back the first scale.
        press(graph, R.id.buttonZoomDown, R.id.buttonReset);
        assertTrue("reset", plotted(draw(graphView), 1, 1, unit, Color.RED));

        press(graph, R.id.buttonTrace);
        graphView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, graphView.getWidth() / 4f, 100, 0));
        // In trace mode, a touch at a quarter of the width draws a vertical black line there,
        // checked five pixels above the bottom edge.
        assertEquals("trace line", Color.BLACK, draw(graphView).getPixel(graphView.getWidth() / 4, graphView.getHeight() - 5));
    }
}
