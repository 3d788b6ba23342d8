/*
 * Immutable width and height in floats, with helpers for area, rounding, comparison and fitting an
 * aspect ratio.
 */
package com.zenrolio.foundation.layout;

import events.Property;

public class Size {
	
	public final static Size EMPTY = new Size(0, 0);
	
	public final static Property<Size, Float> WidthKey = new Property<Size, Float>() {};
	public final static Property<Size, Float> HeightKey = new Property<Size, Float>() {};

	public final float width;
	public final float height;

	public Size(float width, float height) {
		this.width = width;
		this.height = height;		
	}

	public float getArea() {
		return height * width;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
	
	/**
	 * Adds 0.5 and truncates, so 2.5 gives 3 and 2.4 gives 2.
	 */
	public static int round(float value) {
		return (int)(value + 0.5f);
	}

	public boolean isSameSize(Size other) {
		return other != null && other.height == this.height && other.width == this.width;
	}
	
	/**
	 * Shrinks one side to fit the ratio inside the current size: 200x100 with ratio 1 gives 2 > 1,
	 * so the result is 100x100; 100x200 gives 0.5, so the result is also 100x100.
	 */
	public Size withAspectRatio(float aspectRatio) {
		return (width / height > aspectRatio) ?
		  new Size(height * aspectRatio, height) :
		  new Size(width, width / aspectRatio);
	}
}
