/*
 * Layout element whose getIsVariableWidth always returns false; the id is optional and defaults to
 * null.
 */
package com.zenrolio.foundation.layout;

public class FixedWidthElement extends LayoutBase {

	public FixedWidthElement(LayoutView parent) {
		this(parent, null);
	}
	
	public FixedWidthElement(LayoutView parent, String id) {
		super(parent, id);
	}

	@Override
	public boolean getIsVariableWidth() {
		return false;
	}
}
