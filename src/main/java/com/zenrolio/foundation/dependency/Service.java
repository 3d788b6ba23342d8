/*
 * Interface that declares no methods; DependencyHolder implements it.
 */
package com.zenrolio.foundation.dependency;

public interface Service {
}
