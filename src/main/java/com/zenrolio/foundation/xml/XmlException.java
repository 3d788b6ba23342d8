package com.zenrolio.foundation.xml;

/**
 * Represent any exception within XML processing classes.
 */
public class XmlException extends Exception {
  /**
   * Constructor that creates instance.
   * @param message Message describing exception.
   */
  public XmlException(String message) {
    super(message);
  }

  /**
   * Constructor that creates instance.
   * @param message Message describing exception.
   * @param cause Native Java exception that caused the situation.
   */
  public XmlException(String message, Exception cause) {
    // The cause text goes into the message too, e.g. "Bad file. java.io.IOException: x"; a null
    // cause throws NullPointerException here.
    super(message + ". " + cause.toString(), cause);
  }
}
