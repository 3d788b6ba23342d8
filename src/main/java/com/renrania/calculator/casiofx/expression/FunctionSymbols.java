/*
 * Holds two static tables from names to single-character codes, filled once when the class loads;
 * the getters return the maps themselves, not copies.
 */
package com.renrania.calculator.casiofx.expression;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FunctionSymbols {

  private static final Map<String, Character> symbolMap = new HashMap<String, Character>();
  /**
   * LinkedHashMap keeps insertion order, so iterating it meets each longer name before the shorter
   * one it contains, such as asinh before sinh and sin.
   */
  private static final Map<String, Character> functionMap = new LinkedHashMap<String, Character>();

  static {
    functionMap.put("asinh", 'S');
    functionMap.put("acosh", 'T');
    functionMap.put("atanh", 'U');
    functionMap.put("sinh", 'F');
    functionMap.put("cosh", 'G');
    functionMap.put("tanh", 'H');
    functionMap.put("asin", 'I');
    functionMap.put("acos", 'J');
    functionMap.put("atan", 'K');
    functionMap.put("sin", 'A');
    functionMap.put("cos", 'B');
    functionMap.put("tan", 'D');
    functionMap.put("ln", 'L');
    functionMap.put("log10", 'M');
    functionMap.put("exp", 'N');
    functionMap.put("abs", 'O');
    functionMap.put("arg", 'Q');
    functionMap.put("+%", '@');
    functionMap.put("-%", '$');
    functionMap.put("!", '!');
    functionMap.put("%", '%');
    functionMap.put("~", '~');

    //map functions everything should be put above
    //symbols map begins
    symbolMap.put("det", (char) 0x2116);
    // '#' is the placeholder that MatrixExpression.preprocess writes in place of each matrix
    // letter while the text is rewritten.
    symbolMap.put("matrix", '#');
  }

  public static Map<String, Character> getFunctionMap() {
    return functionMap;
  }

  public static Map<String, Character> getSymbolMap() {
    return symbolMap;
  }
}
