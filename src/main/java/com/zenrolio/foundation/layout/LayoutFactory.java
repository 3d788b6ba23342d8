/*
 * Creates platform views and element layouts, and attaches a brush to a view.
 */
package com.zenrolio.foundation.layout;

public interface LayoutFactory {
 
	PlatformLayoutView createView(boolean isRoot);
	ElementLayout createLayout(NamedString text, NamedBrush brush, String layoutPolicy);

	void attach(LayoutView element, NamedBrush brush);
}
