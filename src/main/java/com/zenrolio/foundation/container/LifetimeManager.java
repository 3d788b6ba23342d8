/*
 * Holds scopes to be closed together. A manager starts with the Scope it was built for, and its
 * factory builds one around whatever Scope the resolver returns. On prepare it raises lock, closes
 * each held scope in insertion order, empties the list, and then calls the base onPrepare.
 */
package com.zenrolio.foundation.container;

import events.Event;

import com.zenrolio.foundation.m.registration.Instantiator;
import com.zenrolio.foundation.m.resolver.ServiceResolver;
import com.zenrolio.foundation.util.SingleRunAction;
import com.zenrolio.foundation.logging.LogFacade;
import com.zenrolio.foundation.logging.LoggerFactory;
import com.zenrolio.foundation.logging.scope.Scope;

import java.util.LinkedList;
import java.util.List;

/**
 * Closes the scopes it holds when it is disposed.
 */
public class LifetimeManager extends SingleRunAction implements Container2 {
    private static final LogFacade LOG = LoggerFactory.createLogger("LifetimeManager");

    /**
     * Raised with this manager before onPrepare closes any held scope.
     */
    public Event lock = new Event();
    private final List<Scope> disposables = new LinkedList<Scope>();
    
    public LifetimeManager(Scope context) {
    	disposables.add(context);
    }

    /**
     * ManagedContainer registers this factory for Container2 in every container it constructs.
     */
    static Instantiator<Container2> factory() {
    	return new Instantiator<Container2>() {
			@Override
			public Container2 create(ServiceResolver resolver) {
				Scope owner = resolver.resolve(Scope.class);
                return new LifetimeManager(owner);
			}
		};
    }

   
    @Override
    protected void onPrepare() {
        lock.raise(this);
        
        for (Scope scope: disposables)
        	scope.close();
        
        // Emptying the list means a later call finds nothing left to close.
        disposables.clear();
        
        super.onPrepare();
    }
}
