/*
 * Runs an action once a view has been laid out with a non-zero width and height, using a global
 * layout listener that removes itself before running the action. While the size is still zero it
 * requests another layout instead. GONE views are not observed; a warning is logged and the action
 * is not run.
 */
package com.zenrolio.foundation.android.util;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewLayoutUtils {

    public static void whenLaidOut(final View view, final Runnable action) {
        if (view.getVisibility() != View.GONE) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (view.getWidth() > 0 && view.getHeight() > 0) {
                                // Removed before running, so the action runs at most once even if
                                // it causes another layout pass.
                                removeLayoutListener(view, this);
                                action.run();
                            } else {
                                // Zero size asks for another layout pass, giving the listener
                                // another chance to see a real size.
                                view.requestLayout();
                            }
                        }
                    });
        } else {
            Log.w("ViewUtils", "Attempting to register global layout observer on a GONE view");
        }
    }

    private static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        // Before Jelly Bean only the older, differently spelled removal method exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }
}
