/*
 * Enumeration of six fit modes; only the constant names are defined.
 */
package com.zenrolio.foundation.layout;

public enum FitMode {
	FitXy,
	FitEnd,
	FitCenter,
	FitStart,
	FitLeftCenter,
	FitRightCenter	
}
