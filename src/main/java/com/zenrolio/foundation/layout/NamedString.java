/*
 * Named element holding a string value under a name, built through create; the no-argument
 * constructor leaves both null.
 */
package com.zenrolio.foundation.layout;

public class NamedString extends NamedElement {

	protected final String value;

	private NamedString(String name, String value) {
		super(name, false);		
		this.value = value;
	}

	@SuppressWarnings("unused")
	protected NamedString() {
		this(null, null);
	}

	protected static NamedString create(String name, String value) {
		return new NamedString(name, value);
	}
}
