package com.renrania.calculator.casiofx.expression;

/**
 * A calculation request: its two modes, the expression, the source and target bases, and the
 * angle unit with the unit an angle conversion goes to.
 */
public class KeyDefinition {
    CalcMode primary, secondary;
    String expression;
    int sourceBase, targetBase;
    AngleUnit angleUnit, targetUnit;

    public KeyDefinition(CalcMode primary, CalcMode secondary, String expression, AngleUnit angleUnit, AngleUnit targetUnit) {
        this.primary = primary;
        this.secondary = secondary;
        this.expression = expression;
        // The shorter constructor converts from decimal to decimal.
        this.sourceBase = 10;
        this.targetBase = 10;
        this.angleUnit = angleUnit;
        this.targetUnit = targetUnit;
    }

    public KeyDefinition(CalcMode primary, CalcMode secondary, String expression, AngleUnit angleUnit, AngleUnit targetUnit, int sourceBase, int targetBase) {
        this.primary = primary;
        this.secondary = secondary;
        this.expression = expression;
        this.sourceBase = sourceBase;
        this.targetBase = targetBase;
        this.angleUnit = angleUnit;
        this.targetUnit = targetUnit;
    }
}
