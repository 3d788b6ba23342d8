/*
 * Sets the current thread's logging context until close restores the previous one, so nested
 * scopes must close innermost first.
 */
package com.zenrolio.foundation.logging;

import com.zenrolio.foundation.logging.scope.Scope;

/**
 * LogScope.
 */
public class LogScope implements Scope {

	private final String previousContext;
	
	public LogScope(String context) {
		previousContext = LogFacade.getContext();
		LogFacade.setContext(context);
	}
		
	@Override
	public void close() {
		LogFacade.setContext(previousContext);
	}
}
