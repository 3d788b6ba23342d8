/*
 * Contract for a layout node: a required size and an assigned size, a position within its parent,
 * a backing view, and steps to attach and place that view.
 */
package com.zenrolio.foundation.layout;

public interface Layout {
	
	     Size        getRequiredSize();
	     Size        getSize();
	     void        setSize(Size value);
	     Vector2     getPosition();
	     void        setPosition(Vector2 value);
	     String      getName();
	     LayoutView  getView();	
	     boolean     getIsVariableWidth();
	     void        Update(); 
         void        ApplyLayout(Vector2 offset);
         void        SetParent(LayoutView parent);	
         Layout      ScaleXY(float xScale, float yScale);
}
