/*
 * Persists app state in the application's shared key-value store: the calculator mode, angle unit
 * and base, the last answer, the fx, gx and hx strings with their formatted forms, run and license
 * counters, and flags for first run, history tips and the rating dialog. It is a singleton that
 * init() must create before getInstance() is called, or getInstance() throws
 * IllegalStateException. Each getter reads one key and returns a default when the key is absent,
 * and each setter writes one key. clearAll() removes the whole key list, so every getter falls
 * back to its default.
 */
package com.renrania.calculator.casiofx.preferences;

import com.zenrolio.foundation.ratings.KeyValueStore;
import com.renrania.calculator.casiofx.CalculatorBaseApplication;

public class AppSettings {
    /**
     * Set only by init(), and null until then, which getInstance() reports as an exception.
     */
    private static AppSettings instance;
    /**
     * Lists every key this class reads or writes and is used only by clearAll(); a key added to a
     * new getter or setter must also be listed here, or it survives a reset.
     */
    private static final String[] keys = {"mode", "angleUnit", "base", "ans", "ans", "firstRun", "runCount", "showHistoryTips", "licenseCount", "ratingDialogDisplayed", "fx", "gx", "hx", "fxFormatted", "gxFormatted", "hxFormatted"};
    /**
     * Read from the application once, when init() constructs the instance, and then used by every
     * accessor.
     */
    private KeyValueStore store = CalculatorBaseApplication.getKeyValueStore();

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            throw new IllegalStateException("not initialized");
        }
        return instance;
    }

    /**
     * Each call builds a new instance and replaces the previous one; it must run before the first
     * getInstance().
     */
    public static void init() {
        instance = new AppSettings();
    }

    private AppSettings() {
    }

    /**
     * Removes each listed key, so afterwards isFirstRun() is true again, both counters restart
     * from 0 and each getter returns its default.
     */
    public void clearAll() {
        for (String key : keys) {
            this.store.remove2(key);
        }
    }

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install or a cleared store counts as a first run until
        // markFirstRunDone() stores false.
        return this.store.getBoolean2("firstRun", true);
    }

    public void markFirstRunDone() {
        this.store.putBoolean2("firstRun", false);
    }

    /**
     * Reads, adds one and writes back: with nothing stored it reads 0, then stores and returns 1,
     * and the next call stores and returns 2.
     */
    public int incrementRunCount() {
        int runCount = this.store.getInt2("runCount", 0) + 1;
        this.store.putInt2("runCount", runCount);
        return runCount;
    }

    public void resetLicenseCount() {
        this.store.putInt2("licenseCount", 0);
    }

    public int incrementLicenseCount() {
        int licenseCount = this.store.getInt2("licenseCount", 0) + 1;
        this.store.putInt2("licenseCount", licenseCount);
        return licenseCount;
    }

    /**
     * The caller supplies the default, so the caller decides the value used before any
     * setAngleUnit(); getMode and getBase work the same way.
     */
    public int getAngleUnit(int defaultValue) {
        return this.store.getInt2("angleUnit", defaultValue);
    }

    public void setAngleUnit(int angleUnit) {
        this.store.putInt2("angleUnit", angleUnit);
    }

    public int getMode(int defaultValue) {
        return this.store.getInt2("mode", defaultValue);
    }

    public void setMode(int mode) {
        this.store.putInt2("mode", mode);
    }

    public int getBase(int defaultValue) {
        return this.store.getInt2("base", defaultValue);
    }

    public void setBase(int base) {
        this.store.putInt2("base", base);
    }

    public String getAns() {
        return this.store.getString2("ans", "");
    }

    public void setAns(String ans) {
        this.store.putString2("ans", ans);
    }

    public String getGx() {
        return this.store.getString2("gx", "");
    }

    public void setGx(String gx) {
        this.store.putString2("gx", gx);
    }

    public String getGxFormatted() {
        return this.store.getString2("gxFormatted", "");
    }

    public void setGxFormatted(String gxFormatted) {
        this.store.putString2("gxFormatted", gxFormatted);
    }

    public String getHx() {
        return this.store.getString2("hx", "");
    }

    public void setHx(String hx) {
        this.store.putString2("hx", hx);
    }

    public String getHxFormatted() {
        return this.store.getString2("hxFormatted", "");
    }

    public void setHxFormatted(String hxFormatted) {
        this.store.putString2("hxFormatted", hxFormatted);
    }

    public String getFx() {
        return this.store.getString2("fx", "");
    }

    public void setFx(String fx) {
        this.store.putString2("fx", fx);
    }

    public String getFxFormatted() {
        return this.store.getString2("fxFormatted", "");
    }

    public void setFxFormatted(String fxFormatted) {
        this.store.putString2("fxFormatted", fxFormatted);
    }

    public boolean isShowHistoryTips() {
        return this.store.getBoolean2("showHistoryTips", true);
    }

    public void disableHistoryTips() {
        this.store.putBoolean2("showHistoryTips", false);
    }

    /**
     * One-way flag: nothing here sets it back to false, but clearAll() removes it, so
     * isRatingDialogDisplayed() then returns its default of false.
     */
    public void markRatingDialogDisplayed() {
        this.store.putBoolean2("ratingDialogDisplayed", true);
    }

    public boolean isRatingDialogDisplayed() {
        return this.store.getBoolean2("ratingDialogDisplayed", false);
    }
}
