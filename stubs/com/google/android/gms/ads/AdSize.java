// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads): a width and height in dp.
package com.google.android.gms.ads;

/**
 * Keeps a dp width and height; -1 means full width, -2 automatic height.
 */
public final class AdSize
{
	public static final int FULL_WIDTH = -1;
	public static final int AUTO_HEIGHT = -2;

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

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

	public boolean isFullWidth()
	{
		return width == FULL_WIDTH;
	}

	public boolean isAutoHeight()
	{
		return height == AUTO_HEIGHT;
	}
}
