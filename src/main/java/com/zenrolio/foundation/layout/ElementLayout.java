package com.zenrolio.foundation.layout;

/**
 * ElementLayout.
 */
public interface ElementLayout extends Layout, AttributeView {
}
