/*
 * Runs the calculator's process startup. onCreate opens the key-value store, runs any
 * version-upgrade migration, initialises the settings singletons and the shared database, and
 * seeds the memory table on the first run. Subclasses supply the settings object through the base
 * framework. The key-value store sits in a static field, so getKeyValueStore returns null until
 * onCreate has run.
 */
package com.renrania.calculator.casiofx;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.zenrolio.foundation.android.BaseApplication;
import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.zenrolio.foundation.android.localization.NumberSymbols;
import com.zenrolio.foundation.android.market.GooglePlayAppStore.GooglePlayStoreInfo;
import com.zenrolio.foundation.android.market.StoreInfo;
import com.zenrolio.foundation.android.platform.PreferencesStorage;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.ratings.KeyValueStore;
import com.renrania.calculator.casiofx.config.PreferencesMigration;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.preferences.PreferenceSettings;
import com.renrania.calculator.casiofx.preferences.database.MemoryTable;

public abstract class CalculatorBaseApplication extends BaseApplication {

    private static final LogFacade log = LoggerFactory.createLogger("CalculatorApplication");
    private static KeyValueStore settings = null;

    protected CalculatorBaseApplication() {
        super(log);
    }

    private StoreInfo appStore;

    @Override
    public void onCreate() {
        super.onCreate();
        appStore = new GooglePlayStoreInfo() {
        };
        // settings must be assigned before checkAppUpgrade, which reads the stored version from
        // it.
        settings = new PreferencesStorage();
        checkAppUpgrade();
        AppSettings.init();
        PreferenceSettings.init();
        // The database holder must be initialised here, before the first-run check below fetches
        // it through getInstance.
        AppDatabaseHolder.init(this);
        if (AppSettings.getInstance().isFirstRun()) {
            new MemoryTable(AppDatabaseHolder.getInstance().getDatabase()).initialize();
            // Marking the first run done after seeding keeps the memory table from being
            // initialised again on later launches.
            AppSettings.getInstance().markFirstRunDone();
        }
        //modify this LocaleNumberFormatter will globally modify using diffrent separator in the app
        LocaleNumberFormatter.getInstance().setSymbols(new NumberSymbols('.', ',', '-', true));
    }

    private void checkAppUpgrade() {
        KeyValueStore kvp = settings;
        // Reads 0 when no version has been stored yet.
        int version = kvp.getInt2("last_used_version", 0);
        try {
            int code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // Example: stored 6200 and installed 6400 on a launch that is not the first gives
            // upgradeFrom(6200, 6400); a first launch skips the upgrade.
            if (code > version && !isFirstRun()) {
                upgradeFrom(version, code);
            }
            // The current code is stored even when no upgrade ran, so the next launch compares
            // against it.
            kvp.putInt2("last_used_version", code);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void upgradeFrom(final int previousVersion, final int currentVersion) {
        log.info("Upgrading app from version %d to version %d", previousVersion, currentVersion);
        // Only versions below 6300 get their key-value preferences migrated into the default
        // shared preferences; e.g. 6250 migrates, 6300 does not.
        if (previousVersion < 6300) {
            final SharedPreferences db = getSharedPreferences(
                    "scientific_calculator_key_value", Context.MODE_PRIVATE);
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            new PreferencesMigration(db, preferences).migrate();
        }
    }

    private boolean isFirstRun() {
        SharedPreferences db = getSharedPreferences("scientific_calculator_key_value", Context.MODE_PRIVATE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A first run only while neither preferences file has firstRun set to false; a missing key
        // counts as true.
        return db.getBoolean("firstRun", true) &&
                preferences.getBoolean("firstRun", true);
    }

    public static KeyValueStore getKeyValueStore() {
        return settings;
    }

    public StoreInfo getAppStore() {
        return appStore;
    }

    public static CalculatorBaseApplication getCalculatorApplication() {
        // The cast holds only when the running BaseApplication instance is this class or a
        // subclass; otherwise it throws ClassCastException.
        return (CalculatorBaseApplication) BaseApplication.getInstance();
    }
}
