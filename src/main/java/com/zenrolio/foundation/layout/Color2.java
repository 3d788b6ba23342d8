/*
 * Immutable RGBA color with named constants. Components are stored as given with no range check,
 * and the three-argument constructor makes the color fully opaque.
 */
package com.zenrolio.foundation.layout;

/**
 * Color.
 */
public class Color2 {

	// named color constants
	
	public static final Color2 BLACK = new Color2(0x00, 0x00, 0x00);
	public static final Color2 STEEL = new Color2(0x4D, 0x70, 0x7B);
	public static final Color2 DARK_GRAY = new Color2(0x40, 0x40, 0x40);
	public static final Color2 SLATE = new Color2(0x39, 0x54, 0x5B);
	/**
	 * Alpha is 0, so the color is fully transparent whatever its RGB components.
	 */
	public static final Color2 TRANSPARENT = new Color2(0, 0, 0, 0);
	public static final Color2 WHITE = new Color2(0xff, 0xff, 0xff);
	public static final Color2 DARK_RED = new Color2(0xA0, 0x0A, 0x0A);
	public static final Color2 LIGHT_GRAY = new Color2(0xCF, 0xCF, 0xCF);
	/**
	 * Black with an alpha below 0xff, so it is partly transparent.
	 */
	public static final Color2 SHADOW = new Color2(0, 0, 0, 0xa0);
	
	private final int red;
	private final int green;
	private final int blue;
	private final int alpha;
	
	public Color2(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = 0xff;
	}
	
	public Color2(int red, int green, int blue, int alpha)
	{
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
