/*
 * Scope type under which every container registers and closes its lifetime manager.
 */
package com.zenrolio.foundation.container;

import com.zenrolio.foundation.logging.scope.Scope;

public interface Container2 extends Scope {
	
}
