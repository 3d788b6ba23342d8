/*
 * Presents a single forward-only XmlPullParser as a navigable XML node tree. parse sets the input
 * text, and getNode must be called first, while the parser is still at START_DOCUMENT, to move it
 * onto the root start tag. Child nodes are cursors cached one per depth, and they all share this
 * parser, so advancing one changes what every node sees. isValid on a child steps the parser to
 * that element's next direct child, so calls must follow document order.
 */
package com.zenrolio.foundation.android.xml;

import com.zenrolio.foundation.xml.AbstractXmlNode;
import com.zenrolio.foundation.xml.DelegatingXmlNode;
import com.zenrolio.foundation.xml.XmlException;
import com.zenrolio.foundation.xml.XmlNode;
import com.zenrolio.foundation.xml.XmlNodeProvider;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullNavigator extends AbstractXmlNode implements XmlNodeProvider {
  private final XmlPullParser parser;
  /**
   * Holds one cached child node per depth, indexed by parser depth. The array is created with 10
   * slots and grows when a deeper element is reached.
   */
  private XmlPullChildNode[] children;

  public XmlPullNavigator() throws XmlException {
    XmlPullParserFactory factory = XmlPullFactoryProvider.getFactory();

    try {
      parser = factory.newPullParser();
    }
    catch (XmlPullParserException e) {
      throw new XmlException("Failed to create XmlPullParser.", e);
    }

    // Depth is used directly as the index, so the slots initially cover depths 0 through 9.
    // getParent enlarges the array when a start tag sits at depth 10 or deeper.
    children = new XmlPullChildNode[10];
  }

  /**
   * Returns the navigator before any parsing is done; the parser stays at START_DOCUMENT until
   * getNode is called.
   */
  public static XmlNodeProvider parse(String xml) throws XmlException {
    XmlPullNavigator navigator = new XmlPullNavigator();
    navigator.setInputText(xml);
    return navigator;
  }

  @Override
  public XmlNode getNode() throws XmlException {
    expectEventType(XmlPullParser.START_DOCUMENT);
    // Non-whitespace text before the root tag makes nextTag throw, which surfaces as XmlException.
    moveToNextStartTag();
    expectEventType(XmlPullParser.START_TAG);
    return this;
  }

  @Override
  public String getAttribute(String name) {
    // Linear scan of the current element's attributes. Outside a start tag XmlPull reports a count
    // of -1, so the result is null.
    for (int i = 0; i < parser.getAttributeCount(); i++) {
      if (parser.getAttributeName(i).equals(name)) {
        return parser.getAttributeValue(i);
      }
    }

    return null;
  }

  @Override
  public XmlNode getChild(String tag) throws XmlException {
    expectEventType(XmlPullParser.START_TAG);
    // Compares the name of the element the parser is on, not of its children. A different name
    // yields the shared EMPTY node, and a match yields the cached node for this depth.
    return !getTagName().equals(tag) ? XmlPullChildNode.EMPTY : getParent();
  }

  @Override
  public XmlNode getParent() {
    // one reusable node per depth level
    int depth = parser.getDepth();
    if (depth >= children.length) {
      // Doubling with a floor of depth+1: depth 10 on 10 slots gives 20 slots, and depth 25 gives
      // 26.
      children = Arrays.copyOf(children, Math.max(depth + 1, children.length * 2));
    }
    XmlPullChildNode child = children[depth];
    if (child == null) {
      child = new XmlPullChildNode(depth);
      children[depth] = child;
    }

    // The cached node is renamed on every call, so a node obtained earlier at this depth now
    // reports the new tag.
    child.setName(getTagName());
    return child;
  }

  @Override
  public String getTagName() {
    return parser.getName();
  }

  private boolean moveToNextStartTag() throws XmlException {
    try {
      // True only when the parser lands on a start tag; getNode ignores this result and checks the
      // state itself.
      return (parser.nextTag() == XmlPullParser.START_TAG);
    }
    catch (XmlPullParserException e) {
      throw new XmlException("Failed to move to next tag.", e);
    }
    catch (IOException e) {
      throw new XmlException("Failed to move to next tag.", e);
    }
  }

  @Override
  public boolean isValid() {
    return false;
  }

  private int currentEventType() throws XmlException {
    try {
      return parser.getEventType();
    }
    catch (XmlPullParserException e) {
      throw new XmlException("Error getting current parser event type.", e);
    }
  }

  private void expectEventType(int eventType) throws XmlException {
    int currentEvent = currentEventType();
    if (currentEvent != eventType) {
      throw new XmlException("Parser was not in required state '" + eventType
                             + "' (was '" + currentEvent + "')");
    }
  }

  private void setInputText(String text) throws XmlException {
    try {
      parser.setInput(new StringReader(text));
    }
    catch (XmlPullParserException e) {
      throw new XmlException("Failded to init with text.", e);
    }
  }

  @Override
  protected int getColumn() {
    return parser.getColumnNumber();
  }

  @Override
  protected int getLine() {
    return parser.getLineNumber();
  }

  @Override
  protected int getDepth() {
    return parser.getDepth();
  }

  /**
   * Node fixed to one depth, whose isValid walks the shared parser forward to the next direct
   * child of the element at that depth.
   */
  private class XmlPullChildNode extends DelegatingXmlNode {
    public XmlPullChildNode(int i) {
      super(XmlPullNavigator.this, i);
    }

    @Override
    public boolean isValid() throws XmlException {
      int depth = getDepth();

      try {
        // No children remain when the parser already sits on this element's end tag, or on a
        // self-closing start tag such as <a/>.
        if ((parser.getDepth() == depth)
            && ((parser.getEventType() == XmlPullParser.END_TAG)
                || ((parser.getEventType() == XmlPullParser.START_TAG)
                    && (parser.isEmptyElementTag())))) {
          return false;
        }

        int nextEvent = parser.nextTag();
        // Worked case for <a><b><c/></b><d/></a>, with a at depth 1. The first call stops at b
        // (depth 2) and returns true. The next call skips c and b's end tag and stops at d. The
        // third sees d's end tag at depth 2, then a's end tag at depth 1, and returns false.
        while (nextEvent != XmlPullParser.END_DOCUMENT) {
          switch (nextEvent) {
          case XmlPullParser.START_TAG:
            if (parser.getDepth() == (depth + 1)) {
              return true;
            }
            break;
          case XmlPullParser.END_TAG:
            // XmlPull gives an end tag the same depth as its start tag, so this matches the
            // element's own closing tag.
            if (parser.getDepth() == depth) {
              return false;
            }
            break;
          }

          nextEvent = parser.nextTag();
        }

        return false;
      }

      catch (XmlPullParserException e) {
        throw new XmlException(
                               "Failed to get next sibling at depth " + depth + ".", e);
      }

      catch (IOException e) {
        throw new XmlException(
                               "Failed to get next sibling at depth " + depth + ".", e);
      }
    }

    @Override
    protected int getColumn() {
      return parser.getColumnNumber();
    }

    @Override
    protected int getLine() {
      return parser.getLineNumber();
    }
  }
}
