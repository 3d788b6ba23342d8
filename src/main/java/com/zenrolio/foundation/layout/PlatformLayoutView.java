/*
 * Layout view that also exposes a platform layout event.
 */
package com.zenrolio.foundation.layout;

import events.Event;

public interface PlatformLayoutView extends LayoutView {
	Event getPlatformLayout();
}
