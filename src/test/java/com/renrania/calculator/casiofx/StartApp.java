package com.renrania.calculator.casiofx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrolio.foundation.android.advertising.exceptions.AdExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as its host does: the Application from the manifest, then the activity that
 * answers the launcher's intent; prints the texts on the screen and writes a screenshot to
 * target/start-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Other tests use this to start the app as the launcher would; it returns the activity once
     * the main looper has run what the start posted.
     */
    public static Activity launch() {
        // The ad exception handler runs the main looper nested inside a message, as on a device;
        // Robolectric's paused main looper cannot return from that, so it counts as installed.
        ReflectionHelpers.setStaticField(AdExceptionHandler.class, "handlerInstalled", true);
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        // The activity comes from the manifest, not from a class named here; the first match is
        // taken, and an empty list fails on get(0).
        List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(application, launchers.get(0).activityInfo.name);
        try {
            Class<? extends Activity> type = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            // The window gets focus as on a device, which starts the ads.
            Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
            // Runs the posted work, so the screen and the ads are in place before the caller
            // looks.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Reached only if the manifest names a class the test classpath does not have.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getName() + ", " + activity.getClass().getName());
        printTexts(root);
        // The bitmap takes the laid-out decor size; at xhdpi (2 px per dp) the 360x640 dp screen
        // is at most 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream fails to open.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Invisible or gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
