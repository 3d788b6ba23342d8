/*
 * Implements XmlChildLookup by parsing the given string as XML text with a new XmlPullNavigator.
 * All navigators share one XmlPullParserFactory, created lazily.
 */
package com.zenrolio.foundation.android.xml;

import com.zenrolio.foundation.xml.XmlChildLookup;
import com.zenrolio.foundation.xml.XmlException;
import com.zenrolio.foundation.xml.XmlNodeProvider;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullFactoryProvider implements XmlChildLookup {
  private static final XmlPullFactoryProvider instance = new XmlPullFactoryProvider();

  private static XmlPullParserFactory factory;

  @Override
  public XmlNodeProvider lookup(String path) throws XmlException {
    // The argument reaches parser.setInput as XML content, not as a file path.
    return XmlPullNavigator.parse(path);
  }

  public static XmlPullParserFactory getFactory() throws XmlException {
    // If creation fails the field stays null, so the next call tries again.
    if (factory == null) {
      try {
        factory = XmlPullParserFactory.newInstance();
      }
      catch (XmlPullParserException e) {
        throw new XmlException("Failed to create XmlPullParserFactory.", e);
      }
    }
    return factory;
  }
}
