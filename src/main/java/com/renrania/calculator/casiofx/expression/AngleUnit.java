/*
 * Three angle units; fromOrdinal maps an index to a unit and null to null.
 */
package com.renrania.calculator.casiofx.expression;

public enum AngleUnit {
	DEGREE,
	RADIAN,
	GRADE;

	public static AngleUnit fromOrdinal(Integer ordinal) {
		return ordinal == null ? null : AngleUnit.values()[ordinal];
	}
}
