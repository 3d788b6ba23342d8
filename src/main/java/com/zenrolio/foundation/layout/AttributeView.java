package com.zenrolio.foundation.layout;

public interface AttributeView extends LayoutView {
            /**
             * Shows the given text; returns true when it differs from the text shown before.
             */
            boolean setText(String text);
	}
