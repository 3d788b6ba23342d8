/*
 * Sets up the window for every calculator screen. On create and on each focus gain it applies
 * fullscreen and sticky immersive flags. An analytics session starts in onCreate and ends in
 * onStop. On each resume the keep-screen-on and portrait-lock preferences are applied to the
 * window. It also reports the display size in pixels, which subclasses use to size their content.
 */
package com.renrania.calculator.casiofx.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.zenrolio.foundation.android.BaseFragmentActivity;
import com.zenrolio.foundation.android.util.DeviceUtils;
import com.zenrolio.foundation.layout.Size;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.preferences.PreferenceSettings;

public class BaseCalculatorActivity extends BaseFragmentActivity
{
  protected PreferenceSettings settings;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Loaded before the window setup, and read on every onResume.
    settings = PreferenceSettings.getInstance();
    applyImmersiveMode();
    Analytics.startSession(this);
  }
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Reapplied on each focus gain, so the fullscreen flags are set again when the window comes
      // back.
      applyImmersiveMode();
    }
  }
  
  protected void applyImmersiveMode() {
    // Fullscreen window flags are set on all devices except Amazon ones
    if(!DeviceUtils.isAmazonDevice()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
    
    // The system UI flags are only set on Jelly Bean and newer; older devices get the window flags
    // alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      getWindow().getDecorView().setSystemUiVisibility(
          View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
      );
    }
  }
  
  @Override
  protected void onStop() {
    Analytics.endSession(this);
    super.onStop();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Both branches are set explicitly, so a preference turned off takes effect at the next resume
    // and does not stay in force.
    if (settings.isKeepScreenOnEnabled()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    if (settings.isLockScreenEnabled()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    else {
      // UNSPECIFIED lets the system choose the orientation again once the lock is turned off.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }
  
  /**
   * Width and height come from the display metrics in the current orientation; a portrait
   * 1080x1920 screen gives 1920x1080 after rotating.
   */
  public Size getScreenSize() {
    DisplayMetrics dm = getResources().getDisplayMetrics();
    return new Size(dm.widthPixels, dm.heightPixels);
  }
}
