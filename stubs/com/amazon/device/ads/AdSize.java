// Stand-in for the Amazon Mobile Ads SDK's AdSize (com.amazon.device.ads): a width and height in dp.
package com.amazon.device.ads;

public class AdSize
{
	public static final AdSize SIZE_320x50 = new AdSize(320, 50);
	public static final AdSize SIZE_600x90 = new AdSize(600, 90);
	public static final AdSize SIZE_728x90 = new AdSize(728, 90);

	private final int width;
	private final int height;

	public AdSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
