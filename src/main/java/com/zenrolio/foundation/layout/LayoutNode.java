/*
 * Base class storing a settable reference to a parent layout.
 */
package com.zenrolio.foundation.layout;

/**
 * LayoutNode.
 */
public class LayoutNode {

	private Layout parent;
		
	public Layout getParentItem() {
		return parent;
	} 
	
	public void setParentItem(Layout value) {
		parent = value;
	}
}
