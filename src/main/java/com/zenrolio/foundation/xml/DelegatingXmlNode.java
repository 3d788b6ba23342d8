package com.zenrolio.foundation.xml;

/**
 * Node that delegates data access to another node.
 *
 */
public abstract class DelegatingXmlNode extends AbstractXmlNode {
  /**
   * Empty node that holds no data. 
   */
  public static final XmlNode EMPTY = new EmptyNode();

  /**
   * Only appears in toString; lookups never use it.
   */
  private String name; // for diagnostics
  private XmlNode delegate;
  /**
   * Depth belongs to this wrapper, not the delegate, so toString reports it rather than the
   * delegate's.
   */
  private final int depth;

  /**
   * Constructor that creates instance.
   * @param delegate Instance of the node to delegate calls to.
   * @param depth Depth of the node (diagnostics).
   */
  public DelegatingXmlNode(XmlNode delegate, int depth) {
    this.delegate = delegate;
    this.depth = depth;
  }

  @Override
  public String getAttribute(String name) {
    return delegate.getAttribute(name);
  }

  @Override
  public XmlNode getChild(String name) throws XmlException {
    return delegate.getChild(name);
  }

  @Override
  public XmlNode getParent() {
    return delegate.getParent();
  }

  @Override
  public String getTagName() {
    return delegate.getTagName();
  }

  @Override
  protected int getDepth() {
    return depth;
  }

  /**
   * Sets the name of the node (diagnostics)
   * @param name Name of the node.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns {@link String} representation of the node.
   * @return String representation.
   */
  public String toString() {
    // Line and column come from getLine and getColumn, which subclasses supply.
    return "Children of '" + (name == null ? "(null)" : name) + "' - " + super.toString();
  }

  /**
   * Null-object node: every lookup returns null and isValid is false, so callers can chain without
   * null checks.
   */
  private static class EmptyNode extends AbstractXmlNode {

    public String getAttribute(String name) {
      return null;
    }

    public XmlNode getChild(String tagName) {
      return null;
    }

    public XmlNode getParent() {
      return null;
    }

    public String getTagName() {
      return null;
    }

    @Override
    protected int getColumn() {
      return 0;
    }

    @Override
    protected int getLine() {
      return 0;
    }

    @Override
    protected int getDepth() {
      return 0;
    }

    @Override
    public boolean isValid() {
      return false;
    }
  }
}
