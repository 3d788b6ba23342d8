/*
 * Interface that declares no methods; DependencyHolder keeps one.
 */
package com.zenrolio.foundation.dependency;

public interface Dependency {
}
