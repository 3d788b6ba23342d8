package com.zenrolio.foundation.layout;

/**
 * Base of the named layout values, such as {@link NamedBrush} and {@link NamedString}.
 */
public abstract class NamedElement {

	protected NamedElement(String name, boolean flag) {
	}
}
