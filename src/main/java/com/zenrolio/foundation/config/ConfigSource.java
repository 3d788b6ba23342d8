/*
 * Supplies a named configuration node, or throws ConfigException.
 */
package com.zenrolio.foundation.config;

public interface ConfigSource {
	ConfigNode getNode(String node) throws ConfigException;
}
