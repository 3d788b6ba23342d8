package com.zenrolio.foundation.xml;

/**
 * Looks up child nodes by name.
 *
 */
public interface XmlChildLookup {
  /**
   * Returns child node by the node name.
   * @param nodeName Name of the node.
   * @return Implementation of {@link XmlNodeProvider}
   * @throws XmlException In case of exception reading the node.
   */
  public XmlNodeProvider lookup(String nodeName) throws XmlException;
}
