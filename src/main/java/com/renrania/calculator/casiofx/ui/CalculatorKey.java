/*
 * Lists every logical key the keyboard can produce, each with the text it adds to an expression.
 * Some labels carry markup such as small, sup, sub and i tags for raised or styled text. Keys that
 * act rather than insert text have an empty label. Two lists group the operator keys and the four
 * navigation keys, so callers can test membership.
 */
package com.renrania.calculator.casiofx.ui;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;

import java.util.Arrays;
import java.util.List;

public enum CalculatorKey
{
  ZERO("0"),
  ONE("1"),
  TWO("2"),
  THREE("3"),
  FOUR("4"),
  FIVE("5"),
  SIX("6"),
  SEVEN("7"),
  EIGHT("8"),
  NINE("9"),
  /**
   * Read once, when the enum class loads; a later change of locale does not update this label.
   */
  POINT(String.valueOf(LocaleNumberFormatter.getInstance().getDecimalSeparator())),
  ADD("+"),
  SUBTRACT("-"),
  MULTIPLY("<small>x</small>"),
  /**
   * KeyMapper picks this slash or the division sign below, depending on its fraction flag.
   */
  DIVIDE_FRAC("/"),
  DIVIDE("\u00F7"),
  /**
   * Empty labels mark keys handled as actions or mode changes rather than text added to the
   * expression.
   */
  EQUAL_TO(""),
  PERMUTATION("P"),
  COMBINATION("C"),
  PI("\u03C0"),
  COMPLEX_IMAGINARY_I("i"),
  COMPLEX_ARG("arg("),
  ANS("Ans"),
  E("<i>e</i>"),
  NEGATE(""),
  RANDOM("rnd"),
  /**
   * Like several labels below, this ends with an open parenthesis that the user's input must
   * close.
   */
  MULTIPLY_TEN_POWER_X("<small>x</small>10^("),
  
  CONSTANT(""),
  CONVERT(""),
  OK(""),
  AC(""),
  HIST(""),
  SET(""),
  DEL(""),
  COMPLEX_REC_POL(""),
  COMPLEX_ANGLE(String.valueOf('\u2220')),
  BASE_IN_AND("&"),
  BASE_IN_OR("|"),
  BASE_IN_XOR("#"),
  BASE_IN_NOT("~"),
  BASE_IN_RIGHT_BIT_SHIFT(">>"),
  BASE_IN_LEFT_BIT_SHIFT("<<"),
  
  MATRIX_DIMENSION(""),
  MATRIX_DATA(""),
  MATRIX_MAT(""),
  MATRIX_TRANSPOSE(""),
  MATRIX_INVERSE(""),
  /**
   * Labels are not unique; COMBINATION and BASE_IN_C both show C. A label cannot be mapped back to
   * a single key.
   */
  MATRIX_DETERMINANT("det("),
  EQUATION_SOLVE(""),

  PARENTHESES_LEFT("("),
  PARENTHESES_RIGHT(")"),
  RECIPROCAL("^(-1)"),
  SQUARE_ROOT("<sup><small><small>2</small></small></sup>\u221A("),
  SQUARE("^(2)"),
  Y_POWER_X("^("),
  ABS("abs("),
  MODULO("%"),
  FACTORIAL("!"),
  CUBE_ROOT("<sup><small><small>3</small></small></sup>\u221A("),
  CUBE("^(3)"),
  /**
   * Starts with a closing parenthesis and ends with an opening one, so the root is written between
   * the two operands.
   */
  X_ROOT(")<sup><small><small><i>x</i></small></small></sup>\u221A("),
  HYPERBOLIC(""),
  SIN("sin("),
  COS("cos("),
  TAN("tan("),
  
  SIN_INVERSE("sin<sup><small><small>-1</small></small></sup>("),
  COS_INVERSE("cos<sup><small><small>-1</small></small></sup>("),
  TAN_INVERSE("tan<sup><small><small>-1</small></small></sup>("),
  
  SINH("sinh("),
  COSH("cosh("),
  TANH("tanh("),
  
  SINH_INVERSE("sinh<sup><small><small>-1</small></small></sup>("),
  COSH_INVERSE("cosh<sup><small><small>-1</small></small></sup>("),
  TANH_INVERSE("tanh<sup><small><small>-1</small></small></sup>("),

  LN("ln("),
  LOG_BASE_10("log<sub><small><small>10</small></small></sub>("),
  FRACTION(""),
  E_POWER_X("<i>e</i>^("),
  /**
   * Holds both parentheses, with a semicolon between them.
   */
  LOG_BASE_N("logn(;)"),

  MEMORY_READ_0(""),
  MEMORY_STORE_0(""),
  MEMORY_PLUS(""),
  MEMORY_READ(""),
  MEMORY_STORE(""),
  MEMORY_MINUS(""),
  SHIFT(""), 
  MODE_SELECT(""),
  DRG_TOGGLE(""), 
  DRG_CONVERT(""),

  BASE_IN_A("A"),
  BASE_IN_B("B"),
  BASE_IN_C("C"),
  BASE_IN_D("D"),
  BASE_IN_E("E"),
  BASE_IN_F("F"),
  BASE_IN_DECIMAL(""),
  BASE_IN_BINARY(""),
  BASE_IN_OCT(""),
  BASE_IN_HEX(""),

  GRAPH_VARIABLE_X("X"),
  GRAPH_SET_RESULT(""),

  NAVIGATION_DOWN(""),
  NAVIGATION_UP(""),
  NAVIGATION_LEFT(""),
  NAVIGATION_RIGHT("");
  
  /**
   * Public and final, and read directly by callers instead of through a getter.
   */
  public final String label;

  private CalculatorKey(String label){
    this.label = label;
  }

  /**
   * Fixed-size list; contains does a linear scan of the 19 operators.
   */
  public static final List<CalculatorKey> operatorKeys = Arrays.asList(
    ADD,
    SUBTRACT,
    MULTIPLY,
    DIVIDE,
    DIVIDE_FRAC,
    MULTIPLY_TEN_POWER_X,
    PERMUTATION,
    COMBINATION,
    SQUARE,
    CUBE,
    Y_POWER_X,
    FACTORIAL,
    RECIPROCAL,
    MODULO,
    BASE_IN_AND,
    BASE_IN_OR,
    BASE_IN_XOR,
    BASE_IN_LEFT_BIT_SHIFT,
    BASE_IN_RIGHT_BIT_SHIFT
  );
  
  /**
   * Only the four direction keys; the navigation control is wired apart from the other buttons.
   */
  public static final List<CalculatorKey> navigationKeys = Arrays.asList(
      NAVIGATION_DOWN,
      NAVIGATION_LEFT,
      NAVIGATION_RIGHT,
      NAVIGATION_UP
    );

}
