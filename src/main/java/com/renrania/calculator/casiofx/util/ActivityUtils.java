/*
 * Sound and vibration are gated by two different sources. The click sound follows the edition's
 * settings holder, while vibration follows the user's preferences. A missing system service simply
 * gives no feedback.
 */
package com.renrania.calculator.casiofx.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.renrania.calculator.casiofx.preferences.PreferenceSettings;
import com.renrania.calculator.casiofx.settings.CalculatorSettingsHolder;

/**
 * Key feedback (click sound, vibration) as the settings and preferences say, and the screen
 * transition.
 */
public class ActivityUtils {

    public static void playClickFeedback(Context context) {
        playClickSound(context);
        if (PreferenceSettings.getInstance().isVibrationEnabled()) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A 20 ms pulse.
                vibrator.vibrate(20);
            }
        }
    }

    public static void playClickSound(Context context) {
        if (CalculatorSettingsHolder.getInstance().isSoundEnabled()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Without the audio service, the effect is skipped instead of failing.
            if (audioManager != null) {
                audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        }
    }

    public static void applyTransition(Activity activity) {
        // Takes effect when called right after startActivity or finish.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
