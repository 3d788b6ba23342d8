package com.zenrolio.foundation.layout;

import com.zenrolio.foundation.ratings.PlatformLayout;

public interface PlatformLayoutView extends LayoutView {
	/**
	 * Gives access to the layout object of the underlying platform.
	 */
	PlatformLayout getPlatformLayout();
}
