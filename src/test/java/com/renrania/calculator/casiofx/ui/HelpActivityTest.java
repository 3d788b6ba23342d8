/*
 * Opens help the way a user does: Shift then Mode for the settings screen, then its about/help
 * entry. It checks the URL the web view loaded and that the shipped asset is the help page.
 */
package com.renrania.calculator.casiofx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.StartApp;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help, reached through SET and About, shows the page the app ships. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheShippedHelpPage() throws Exception {
        HomeActivity home = (HomeActivity) StartApp.launch();
        home.findViewById(R.id.ButtonShift).performClick();
        home.findViewById(R.id.ButtonMode).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Idling lets the settings screen finish the work it posted before the help entry is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.about_help).performClick();

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) help.findViewById(R.id.webView);
        // The shadow records the last URL loaded into the web view, which shows which asset the
        // activity chose.
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("help.html")) {
            // The \A delimiter makes the scanner's first token the whole stream, so the page is
            // read as one string.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h2>Modes</h2>"));
        }
    }
}
