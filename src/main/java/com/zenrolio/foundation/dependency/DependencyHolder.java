/*
 * Service that keeps the Dependency passed to its constructor.
 */
package com.zenrolio.foundation.dependency;

public class DependencyHolder implements Service {

    private Dependency dependency;

    public DependencyHolder(Dependency dependency) {
        this.dependency = dependency;
    }
}
