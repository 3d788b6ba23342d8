package com.renrania.calculator.casiofx;

import com.zenrolio.foundation.platform.BasePlatform;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric builds the application from the manifest again for every test in one JVM, where a
 * device starts a new process: the platform the previous test's application installed is dropped
 * before the next one is built.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // Without this the static platform would outlive the test, and the next application would
        // reuse what the previous one installed.
        ReflectionHelpers.setStaticField(BasePlatform.class, "instance", null);
    }
}
