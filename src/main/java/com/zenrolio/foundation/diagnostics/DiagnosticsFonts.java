/*
 * Defines one shared NamedString constant that pairs the key "DiagnosticsText" with a TrueType
 * font file name.
 */
package com.zenrolio.foundation.diagnostics;

import com.zenrolio.foundation.layout.NamedString;

public class DiagnosticsFonts extends NamedString
{
	public static final NamedString diagnosticsFont = create( "DiagnosticsText", "OsloPlus-Light.ttf" );
}
