package com.zenrolio.foundation.xml;

/**
 * Interface used to lookup existing child node of the current one.
 *
 */
public interface XmlNodeProvider {
  /**
   * Returns a child node.
   * @return Child node.
   * @throws XmlException In case of exception reading children.
   */
  public XmlNode getNode() throws XmlException;
}
