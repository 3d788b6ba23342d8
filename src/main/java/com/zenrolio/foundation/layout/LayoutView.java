/*
 * View behind a layout: it is named, attaches to a parent, holds child views, is placed by
 * setBounds, and reports its offset, size and content offset.
 */
package com.zenrolio.foundation.layout;

public interface LayoutView {
		
	String getName2();
	void setName(String name);
	
	Object getTag();
	
	void attachTo(LayoutView parent);
	void addChildAt(LayoutView child, Vector2 offset, Size size);
	void addChild(LayoutView child);

	void removeChild(LayoutView child);
	
	void setStyle(Visibility visibility);

	void setBounds(Vector2 offset, Size size);

	Vector2 getOffset();
	
	Size getSize2();
	
	Vector2 getContentOffset();
	
	void clear();

	void invalidate();
}
