/*
 * Text helpers for expression strings: expandLogn rewrites logn calls into log10 quotients, using
 * findClosingParen to locate each call's end, and the remaining methods search a string or array
 * for any of several characters.
 */
package com.renrania.calculator.casiofx.expression;

import java.util.Collection;
import java.util.Stack;

public class ExpressionUtils {
  public static String expandLogn(String expression, int start) {

    int logn_index = expression.indexOf("logn", start);
    int end_logn;
    if (logn_index != -1)
    {
      // Later occurrences are expanded first, so the text after this call is final before its
      // closing paren is found, and any nested logn inside its base or argument is already
      // rewritten.
      expression = expandLogn(expression, logn_index + 1);

      end_logn = findClosingParen(expression, logn_index + 4);

      int comma_index = expression.indexOf(";", logn_index);
      // The base runs from after "logn(" to the first ';', and the argument from there to the
      // matching paren: "logn(2;8)" becomes "(log10(8)/log10(2))".
      String sBase = expression.substring(logn_index + 5, comma_index);
      String sResult = "(log10(" + expression.substring(comma_index + 1, end_logn) + ")/log10(" + sBase + "))";
      expression = new StringBuffer(expression).replace(logn_index, end_logn + 1, sResult).toString();
    }
    return expression;
  }

  public static int findClosingParen(String sExpression, int start) {
    Stack<Character> stack = new Stack<Character>();
    // '@' marks depth zero; start must point at '(' or the scan returns start at once, and with no
    // matching ')' charAt throws StringIndexOutOfBoundsException.
    stack.push('@');
    for (int i = start; ;) {
      char ch = sExpression.charAt(i++);
      if (ch == ')') {
        stack.pop();
      } else if (ch == '(') {
        stack.push('(');
      }
      if (stack.peek() == '@') {
        return i - 1;
      }
    }
  }

  /**
   * Searches any of the characters in <code>charStrings</code>
   * and returns the lowest index of the first one found, or -1
   * if none of them is found in <code>source</code>.
   */
  public static int indexOfAnyChar(String source, int fromIndex, Collection<Character> charStrings) {
    // MAX_VALUE means nothing found yet; an empty collection yields -1.
    int lowestIdx = Integer.MAX_VALUE;
    for(Character charString : charStrings) {
      int idx = source.indexOf(charString, fromIndex);
      if(idx < lowestIdx && idx != -1) {
        lowestIdx = idx;
      }
    }

    return lowestIdx != Integer.MAX_VALUE ? lowestIdx : -1;
  }
  
  public static boolean containsAnyChar(String queryString, char... chars) {
    boolean containsAny = false;
    for (char c : chars) {
      if (queryString.indexOf(c) != -1) {
        containsAny = true;
        break;
      }      
    }
    
    return containsAny;
  }
  
  public static boolean containsChar(char[] queryChars, char queryChar) {
    boolean containsChar = false;
    for (int i = 0; i < queryChars.length; i++) {
      if (queryChars[i] == queryChar) {
        containsChar = true;
        break;
      }
    }
    
    return containsChar;
  }
}
