/*
 * Named element pairing a name with a Color2, built only through create. Two shared constants
 * exist: Transparent, and AppBackground using light gray.
 */
package com.zenrolio.foundation.layout;

public class NamedBrush extends NamedElement {

	public static final NamedBrush TRANSPARENT = create("Transparent", Color2.TRANSPARENT);
	public static final NamedBrush APP_BACKGROUND = create("AppBackground", Color2.LIGHT_GRAY);
	
	private final Color2 style;
	
	private NamedBrush(String name, Color2 style) {
		super(name, false);
		this.style = style;
	}
	
	@SuppressWarnings("unused")
	protected NamedBrush() {
		// Leaves both the name and the color null.
		this(null, null);
	}
	
	protected static NamedBrush create(String name, Color2 style) {
		return new NamedBrush(name, style);
	}

}
