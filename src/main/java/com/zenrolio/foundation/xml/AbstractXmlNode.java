package com.zenrolio.foundation.xml;

/**
 * Provides implementation of some basic methods of the interface that don't need data access.
 *
 */
public abstract class AbstractXmlNode implements XmlNode {
  @Override
  public String requireAttribute(String name) throws XmlException {
    String value = getAttribute(name);
    // Only a null attribute is rejected; an empty string passes.
    if (value == null) {
      throw new XmlException("Required attribute '" + name + "' is missing.");
    }
    return value;
  }

  @Override
  public int getIntAttribute(String name, int defaultValue) {
    String valueStr = getAttribute(name);
    // An absent attribute gives the default, but a malformed value throws NumberFormatException.
    return valueStr == null ? defaultValue : parseInt(valueStr);
  }

  /**
   * Returns {@link String} representation of the node.
   * @return String representation.
   */
  public String toString() {
    return "(depth: " + getDepth() + ", line: " + getLine() + ", column: " + getColumn() + ")";
  }

  protected abstract int getColumn();
  protected abstract int getLine();
  protected abstract int getDepth();

  private static int parseInt(String value) {
    // Lowercase "0x" only, e.g. "0x1F" gives 31; "0X1F" fails to parse, and a hex value above
    // 0x7FFFFFFF throws instead of wrapping.
    if (value.startsWith("0x")) {
      return Integer.parseInt(value.substring(2), 16);
    } else {
      return Integer.parseInt(value);
    }
  }
}
