package com.zenrolio.foundation.layout;

/**
 * Base of the named layout values, such as {@link NamedBrush} and {@link NamedString}.
 */
public abstract class NamedElement {

	private final String name;
	private final boolean flag;

	protected NamedElement(String name, boolean flag) {
		this.name = name;
		this.flag = flag;
	}
}
