package com.zenrolio.foundation.layout;

public interface AttributeView extends LayoutView {
            /**
             * Tests whether the named attribute is present.
             */
            boolean hasAttribute(String name);
	}
