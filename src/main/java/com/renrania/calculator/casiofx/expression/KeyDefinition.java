package com.renrania.calculator.casiofx.expression;

/**
 * Holds one key's two modes, its label, its size and its press and release units.
 */
public class KeyDefinition {
    CalcMode primary, secondary;
    String label;
    int width, height;
    AngleUnit onPress, onRelease;

    public KeyDefinition(CalcMode primary, CalcMode secondary, String label, AngleUnit onPress, AngleUnit onRelease) {
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        // The shorter constructor gives every key a default size of 10 by 10.
        this.width = 10;
        this.height = 10;
        this.onPress = onPress;
        this.onRelease = onRelease;
    }

    public KeyDefinition(CalcMode primary, CalcMode secondary, String label, AngleUnit onPress, AngleUnit onRelease, int width, int height) {
        this.primary = primary;
        this.secondary = secondary;
        this.label = label;
        this.width = width;
        this.height = height;
        this.onPress = onPress;
        this.onRelease = onRelease;
    }
}
