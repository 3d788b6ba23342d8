/*
 * Calculator modes; fromOrdinal maps a stored ordinal back to its mode, null to null, and throws
 * for an index outside 0 to 12.
 */
package com.renrania.calculator.casiofx.expression;

public enum CalcMode {
    NULL,
    NORMAL,
    COMPLEX,
    BASEIN,
    MATRIX,
    EQUATION,
    ANGLECONVERT,
    BASECONVERT,
    GRAPH,
    BASIC,
    FRACTION,
    COMPLEX_RECT,
    COMPLEX_POLAR;

    public static CalcMode fromOrdinal(Integer x) {
        return x == null ? null : CalcMode.values()[x];
    }

}
