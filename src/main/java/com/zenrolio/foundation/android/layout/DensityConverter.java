package com.zenrolio.foundation.android.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenrolio.foundation.layout.Size;

/**
 * Provides conversions for views size on different screen densities.
 */
public class DensityConverter
{
	private final DisplayMetrics metrics;

	/**
	 * Initializes a new instance of the DensityConverter class based on the given context.
	 * 
	 * @param context Context.
	 */
	public DensityConverter(Context context)
	{
		// The metrics are read once; later density or configuration changes are not picked up.
		metrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * Initializes a new instance of the DensityConverter class based on the
	 * given display metrics.
	 * 
	 * @param metrics The source metrics.
	 */
	public DensityConverter(DisplayMetrics metrics)
	{
		this.metrics = metrics;
	}

	/**
	 * Converts a size from device-independent pixels to pixels.
	 * 
	 * @param size Size in device-independent pixels.
	 * @return Size in pixels.
	 */
	public Size toPixelSize(Size size)
	{
		return new Size(
		        toPixels(size.width),
		        toPixels(size.height));
	}

	/**
	 * Converts a size from pixels to device-independent pixels.
	 * 
	 * @param size Size in pixels.
	 * @return Size in device-independent pixels.
	 */
	public Size toDipSize(Size size)
	{
		return new Size(
		        toDips(size.width),
		        toDips(size.height));
	}

	/**
	 * Converts a value from device-independent pixels to pixels.
	 * 
	 * @param value Value in device-independent pixels.
	 * @return Value in pixels.
	 */
	public float toPixels(float value)
	{
		// With dip units this multiplies by metrics.density, for example 10 dp at density 2.0
		// gives 20 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        value,
		        metrics);
	}

	/**
	 * Converts a value from pixels to device-independent pixels.
	 * 
	 * @param value Value in pixels.
	 * @return Value in device-independent pixels.
	 */
	public float toDips(float value)
	{
		// The inverse of toPixels: 20 px at density 2.0 gives 10 dp. A density of 0 would give
		// infinity or NaN.
		return value / metrics.density;
	}
}
