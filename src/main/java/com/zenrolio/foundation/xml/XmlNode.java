package com.zenrolio.foundation.xml;

/**
 * Provides interface for accessing readonly XML (or similar) models in application.
 *
 */
public interface XmlNode {
  /**
   * Reads node's attribute in form of int.
   * @param name Name of the attribute.
   * @param defaultValue If attribute does not exists - this value is returned.
   * @return Integer value.
   */
  public int getIntAttribute(String name, int defaultValue);

  /**
   * Returns parent node of the object within XML document.
   * @return Parent node.
   */
  public XmlNode getParent();

  /**
   * Reads attribute of the node by name.
   * @param tagName Name of the attribute.
   * @return String value of the attribute.
   */
  public String getAttribute(String tagName);

  /**
   * Retrieves child provider by the name of the tag.
   * @param tagName Name of the tag.
   * @return Children of the supplied tag.
   * @throws XmlException In case of error reading the child.
   */
  public XmlNode getChild(String tagName) throws XmlException;

  /**
   * Returns name of the current XML tag.
   * @return Name of the tag.
   */
  public String getTagName();

  /**
   * Reads attribute's value and ensures it's exists (i.e. is not null)
   * @param name Name of the attribute.
   * @return Value of the attribute.
   * @throws XmlException If value does not exists.
   */
  public String requireAttribute(String name) throws XmlException;

  /**
   * Checks whether node is valid or not (valid nodes can be used to retrieve data).
   * @return Boolean value.
   */
  public boolean isValid() throws XmlException;
}
