/*
 * Defines two shared NamedBrush constants for diagnostics: a background built from Color2(0, 0, 0,
 * 180) and a white text brush.
 */
package com.zenrolio.foundation.diagnostics;

import com.zenrolio.foundation.layout.Color2;
import com.zenrolio.foundation.layout.NamedBrush;

public class DiagnosticsStyles extends NamedBrush
{
	public static final NamedBrush diagnosticsBackground = create( "DiagnosticsBackground", new Color2( 0, 0, 0, 180 ) );
	public static final NamedBrush diagnosticsText = create( "DiagnosticsText", Color2.WHITE );
}
