package com.zenrolio.foundation.layout;

/**
 * Alignment. Represents desired layout positioning relative to two axes - Horizontal and Vertical.
 * Example: TopLeft means aligned to top-left corner of container.
 */
public enum Alignment {
	/**
	 * Row-major order: the vertical position comes first, the horizontal second.
	 */
	TopLeft,
	TopCenter,
	TopRight,
	
	CenterLeft,
	Center,
	CenterRight,
	
	BottomLeft,
	BottomCenter,
	BottomRight
}
