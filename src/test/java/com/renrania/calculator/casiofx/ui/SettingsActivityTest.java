/*
 * Shows that preferences changed in the settings screen take effect on the main screen that is
 * already open, without relaunching it. Before the change, a long press on 0 opens the constants
 * dialog, as SHIFT 0 does, and 7 SHIFT ) 3 does not give 1. SHIFT MODE then opens the settings,
 * two rows are toggled, and afterwards the long press does nothing and the same keys give 7 mod 3
 * = 1. The home field is shared by press and output and is set at the start of the test.
 */
package com.renrania.calculator.casiofx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SET opens the settings; changed preferences change how the main screen's keys act. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private HomeActivity home;

    /**
     * Clicks each key on the main screen and idles after each one so its effect is finished before
     * the next.
     */
    private void press(int... ids) {
        for (int id : ids) {
            home.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String output() {
        return ((TextView) home.findViewById(R.id.output)).getText().toString();
    }

    private void toggle(SettingsActivity settings, int position) {
        // The settings use a framework PreferenceFragment, so it is found through
        // getFragmentManager and not through the support manager.
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Clicking a row of the preference list toggles that preference; the idle lets the change
        // be stored.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changedPreferencesChangeTheKeys() {
        home = (HomeActivity) StartApp.launch();
        // The long press is idled before the check so the dialog it opens is attached and can be
        // found by its tag.
        home.findViewById(R.id.Button0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("long press is shift", home.getSupportFragmentManager().findFragmentByTag("dialog-constants"));
        ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog-constants")).dismiss();
        press(R.id.Button7, R.id.ButtonShift, R.id.ButtonParanthesesRight, R.id.Button3, R.id.ButtonEqualTo);
        // With the default preferences these keys do not work out 7 mod 3, which the final check
        // relies on.
        assertNotEquals("1", output());

        press(R.id.ButtonAC, R.id.ButtonShift, R.id.ButtonMode);
        // SHIFT MODE started the settings; the activity is built from that very intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup titles = (ViewGroup) settings.findViewById(R.id.pager_title_strip);
        // The pager title strip shows two titles, SETTINGS first and ABOUT second.
        assertEquals("SETTINGS", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("ABOUT", ((TextView) titles.getChildAt(1)).getText().toString());
        toggle(settings, 1);
        toggle(settings, 2);
        // Finishing the settings is enough: the home screen was never recreated, so it must read
        // the new values when the keys are pressed.
        settings.finish();

        home.findViewById(R.id.Button0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("long press is plain", home.getSupportFragmentManager().findFragmentByTag("dialog-constants"));
        press(R.id.Button7, R.id.ButtonShift, R.id.ButtonParanthesesRight, R.id.Button3, R.id.ButtonEqualTo);
        // 7 mod 3 = 1, since 7 = 2×3 + 1.
        assertEquals("7 mod 3", "1", output());
    }
}
