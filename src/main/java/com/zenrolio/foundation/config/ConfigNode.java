/*
 * Read-only configuration node offering its keys, string and int values, child nodes and a key
 * check; lookups may throw ConfigException.
 */
package com.zenrolio.foundation.config;

import java.util.List;

public interface ConfigNode {

	Iterable<String> getKeys();

	String getString(String key) throws ConfigException;

	int getInt(String key) throws ConfigException;

	ConfigNode getChild(String key) throws ConfigException;

	List<ConfigNode> getChildren(String key) throws ConfigException;

	boolean hasKey(String key);
}
