/*
 * Three visibility states, VISIBLE, INVISIBLE and GONE, with no behaviour.
 */
package com.zenrolio.foundation.layout;

public enum Visibility {
	VISIBLE,
	INVISIBLE,
	GONE
}
