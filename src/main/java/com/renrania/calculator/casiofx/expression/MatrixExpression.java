/*
 * Evaluates a calculator expression that may mix numbers with the matrices A, B, D and F; plain
 * numbers travel as 1x1 arrays. evaluate first checks the syntax. preprocess then rewrites the
 * text: it passes it through Expression, inserts implicit multiplication and replaces each
 * det(...) by its computed value. toPostfix turns the result into postfix tokens, and
 * evaluatePostfix runs them on a stack. getStatus and isResultMatrix report the outcome of the
 * last evaluate, and inverse and transpose are standalone helpers.
 */
package com.renrania.calculator.casiofx.expression;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.DecompositionSolver;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.util.ArithmeticUtils;
import java.math.BigDecimal;
import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import java.util.Collections;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class MatrixExpression {

  /**
   * Operand matrices for the letters A, B, D and F; the constructor and setMatrix store the
   * caller's arrays themselves, and evaluatePostfix pushes these same references.
   */
  private double[][] matrixA = null;
  private double[][] matrixB = null;
  private double[][] matrixD = null;
  private double[][] matrixF = null;
  /**
   * preprocess overwrites this with the rewritten form, so after evaluate it no longer holds the
   * text that was set.
   */
  private String expression = "";
  /**
   * Postfix tokens appended by toPostfix and read from index 0 by evaluatePostfix.
   */
  private Vector<String> postfixTokens = new Vector<String>();
  /**
   * Only passed on to Expression in preprocess and to nested det evaluations; the matrix
   * arithmetic itself does not read it.
   */
  private AngleUnit angleUnit = AngleUnit.DEGREE;
  // 0 = ok, 1 = evaluation error, 2 = invalid syntax
  private int status;
  /**
   * Set by evaluatePostfix: true for a matrix result under the rules there, false for a scalar
   * one.
   */
  private boolean resultIsMatrix = false;

  public MatrixExpression() {
  }

  /**
   * Takes the matrices in the order A, B, F, D, which the nested det evaluation in preprocess also
   * follows.
   */
  public MatrixExpression(String e, AngleUnit angleUnit, double[][] matAData,
                          double[][] matBData, double[][] matFData, double[][] matDData) {
    expression = e;
    this.angleUnit = angleUnit;
    matrixA = matAData;
    matrixB = matBData;
    matrixF = matFData;
    matrixD = matDData;
  }

  public void setExpression(String e) {
    expression = e;
  }

  public void setAngleUnit(AngleUnit angleUnit) {
    this.angleUnit = angleUnit;
  }

  /**
   * Stores the array itself under A, B, F or D; any other name is ignored.
   */
  public void setMatrix(double[][] matrixData, char matrixName) {
    switch (matrixName) {
      case 'A':
        matrixA = matrixData;
        break;
      case 'B':
        matrixB = matrixData;
        break;
      case 'F':
        matrixF = matrixData;
        break;
      case 'D':
        matrixD = matrixData;
        break;
    }
  }

  /**
   * Letters other than A, B, D and F count as not set.
   */
  private boolean isMatrixSet(char name) {
    boolean isSet = false;

    switch (name) {
      case 'A':
        isSet = hasData(matrixA);
        break;
      case 'B':
        isSet = hasData(matrixB);
        break;
      case 'D':
        isSet = hasData(matrixD);
        break;
      case 'F':
        isSet = hasData(matrixF);
        break;
    }
    return isSet;
  }


  /**
   * Checks only the first row's length, so a ragged array passes as long as row 0 is non-empty.
   */
  private static boolean hasData(double[][] matrix)
  {
    return matrix != null && matrix.length > 0 && matrix[0].length > 0;
  }

  /**
   * Returns null for an empty, non-square or singular input; otherwise it returns the inverse from
   * the LU decomposition as a new array.
   */
  public static double[][] inverse(double[][] matrixData) {
    if (hasData(matrixData)) {
      RealMatrix matrix = new Array2DRowRealMatrix(matrixData);
      if (matrix.isSquare()) {
        DecompositionSolver value = new LUDecomposition(matrix).getSolver();
        if (value.isNonSingular()) {
          return value.getInverse().getData();
        }
      }
    }

    return null;
  }

  /**
   * Returns null when the input has no data; otherwise a new transposed array, e.g. 2x3 becomes
   * 3x2.
   */
  public static double[][] transpose(double[][] matrixData) {
    return hasData(matrixData) ? new Array2DRowRealMatrix(matrixData).transpose().getData() : null;
  }

  /**
   * The result stays an empty array unless every step finishes; status is 2 for a syntax failure,
   * 1 for any exception in the later steps, and 0 otherwise.
   */
  public double[][] evaluate() {
    status = 0;
    double[][] result = new double[0][0];
    try {

      if (!isValidSyntax()) {
        status = 2;
      } else {
        // Order matters: preprocess must turn det and implicit products into text the tokenizer in
        // toPostfix can split, and evaluatePostfix reads the tokens toPostfix leaves.
        preprocess();
        toPostfix();
        result = evaluatePostfix();
      }
    } catch (Exception e) {
      // Also catches library exceptions, such as dimension mismatches, non-numeric tokens and
      // negative factorial arguments, so callers see status 1 instead of a throw.
      status = 1;
    }

    return result;
  }

  public boolean isResultMatrix() {
    return resultIsMatrix;
  }

  public int getStatus() {
    return status;
  }

  /**
   * Shunting-yard conversion: operands go straight to the output, and operators wait on a stack
   * until an incoming operator of equal or lower precedence pops them.
   */
  private void toPostfix() {
    Stack<String> stack = new Stack<>();
    Vector<String> inLine = tokenize(this.expression);
    // The sentinel '(' and the appended ')' make the last token flush every waiting operator;
    // since '(' has precedence 0, the pop loops stop at it instead of emptying the stack.
    stack.push("(");
    inLine.addElement(")");
    for (int i = 0; i < inLine.size(); i++) {
      if (inLine.elementAt(i).equals("+") || inLine.elementAt(i).equals("-")
          || inLine.elementAt(i).equals("*") || inLine.elementAt(i).equals("/")
          || inLine.elementAt(i).equals("Z") || inLine.elementAt(i).equals("^")
          || inLine.elementAt(i).equals("P") || inLine.elementAt(i).equals("C")
          || inLine.elementAt(i).equals("R") || inLine.elementAt(i).equals("(")
          || inLine.elementAt(i).equals(")")) {
        if (inLine.elementAt(i).equals("(")) {
          stack.push(inLine.elementAt(i));
        } else if (inLine.elementAt(i).equals("+") || inLine.elementAt(i).equals("-")
            || inLine.elementAt(i).equals("*") || inLine.elementAt(i).equals("/")
            || inLine.elementAt(i).equals("Z") || inLine.elementAt(i).equals("^")
            || inLine.elementAt(i).equals("P") || inLine.elementAt(i).equals("C")
            || inLine.elementAt(i).equals("R")) {
          // Using >= pops equal-precedence operators first, so all operators associate left: 8-3-2
          // gives 8 3 - 2 -, and 2^3^2 gives 2 3 ^ 2 ^.
          while (precedence(stack.peek().charAt(0)) >= precedence(inLine.elementAt(i).charAt(0))) {
            postfixTokens.addElement(stack.pop());
          }
          stack.push(inLine.elementAt(i));
        } else if (inLine.elementAt(i).equals(")")) {
          // Moves operators out down to the matching '('; that '(' is then dropped and never
          // reaches the output.
          while (!(stack.peek().equals("("))) {
            postfixTokens.addElement(stack.pop());
          }
          stack.pop();
        }
      } else {
        this.postfixTokens.addElement(inLine.elementAt(i));
      }
    }
  }

  /**
   * Any character not listed, including '(', gets 0, below every real operator.
   */
  private int precedence(char op) {
    int p;

    switch (op) {
      case '+':
      case '-':
        p = 2;
        break;
      case '*':
      case '/':
      case 'Z':
        p = 3;
        break;
      case 'P':
      case 'C':
      case 'R':
        p = 4;
        break;
      case '^':
        p = 5;
        break;
      default:
        p = 0;
        break;
    }
    return p;
  }

  /**
   * Each operator letter and bracket becomes its own token and the text between them is one
   * operand, e.g. A*2.5 yields A, *, 2.5; a '-' therefore always splits off as a binary operator.
   */
  private static Vector<String> tokenize(String exp) {
    Vector<String> tokens = new Vector<String>();
    StringTokenizer st = new StringTokenizer(exp, "+-*/^()PCRZ", true);
    while (st.hasMoreTokens()) {
      tokens.addElement(st.nextToken());
    }
    return tokens;
  }

  /**
   * Scalars are held as 1x1 arrays; each operator pops right then left and uses the parallel flags
   * to decide which rule applies.
   */
  private double[][] evaluatePostfix() {
    Stack<double[][]> stack = new Stack<>();
    // parallel to stack: true when the operand is one of the matrices A, B, D, F
    Stack<Boolean> signs = new Stack<>();
    boolean rightIsValue;
    boolean leftIsValue;

    // A lone matrix letter is the only case with no operator to set resultIsMatrix, so it is set
    // here; a lone number stays false.
    if (this.postfixTokens.size() == 1 && (this.postfixTokens.elementAt(0).equals(String.valueOf('A'))
        || this.postfixTokens.elementAt(0).equals(String.valueOf('B'))
        || this.postfixTokens.elementAt(0).equals(String.valueOf('D'))
        || this.postfixTokens.elementAt(0).equals(String.valueOf('F')))) {
      resultIsMatrix = true;
    } else {
      resultIsMatrix = false;
    }

    for (int i = 0; i < postfixTokens.size(); i++) {
      if (this.postfixTokens.elementAt(i).equals("+")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        // Every operator rewrites resultIsMatrix, so the last token decides: false only when it
        // joins two scalars, e.g. 2 3 + gives false and A 2 * gives true.
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        RealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        RealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        // Two matrices need equal dimensions or add throws; two scalars add as 1x1 arrays and stay
        // scalar.
        if (rightIsValue && leftIsValue) {
          stack.push(leftMatrix.add(rightMatrix).getData());
          signs.push(true);
        } else if (!rightIsValue && !leftIsValue) {
          stack.push(leftMatrix.add(rightMatrix).getData());
          signs.push(false);
        } else if (rightIsValue && !leftIsValue) {
          if (left[0][0] == 0)
            stack.push(rightMatrix.getData());
          else
            throw new ArithmeticException();
          signs.push(true);
        } else {
          throw new ArithmeticException();
        }

      } else if (this.postfixTokens.elementAt(i).equals("-")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        RealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        RealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        if (rightIsValue && leftIsValue) {
          stack.push(leftMatrix.subtract(rightMatrix).getData());
          signs.push(true);
        } else if (!rightIsValue && !leftIsValue) {
          stack.push(leftMatrix.subtract(rightMatrix).getData());
          signs.push(false);
        } else if (rightIsValue && !leftIsValue) {
          // Zero minus a matrix gives its negation, e.g. 0-A with A=[[1,2]] yields [[-1,-2]]; any
          // other scalar minus a matrix throws, and so does a matrix minus a scalar.
          if (left[0][0] == 0)
            stack.push(rightMatrix.scalarMultiply(-1).getData());
          else
            throw new ArithmeticException();
          signs.push(true);
        } else {
          throw new ArithmeticException();
        }

      } else if (this.postfixTokens.elementAt(i).equals("*")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        RealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        RealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        // Two matrices use the matrix product, so the left column count must equal the right row
        // count; a matrix with a scalar on either side scales every entry by the scalar's [0][0].
        if (rightIsValue && leftIsValue) {
          stack.push(leftMatrix.multiply(rightMatrix).getData());
          signs.push(true);
        } else if (!rightIsValue && leftIsValue) {
          stack.push(leftMatrix.scalarMultiply(right[0][0]).getData());
          signs.push(true);
        } else if (rightIsValue && !leftIsValue) {
          stack.push(rightMatrix.scalarMultiply(left[0][0]).getData());
          signs.push(true);
        } else if (!rightIsValue && !leftIsValue) {
          // Two 1x1 arrays multiply to their plain product, e.g. [[2]]*[[3]] = [[6]].
          stack.push(leftMatrix.multiply(rightMatrix).getData());
          signs.push(false);
        }
      } else if (this.postfixTokens.elementAt(i).equals("/")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        Array2DRowRealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        RealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        // Any matrix divisor throws; a scalar divisor scales by its reciprocal, so a zero divisor
        // yields infinite or NaN entries rather than an exception.
        if (rightIsValue) {
          throw new ArithmeticException();
        } else if (!rightIsValue && leftIsValue) {
          stack.push(leftMatrix.scalarMultiply(1 / right[0][0]).getData());
          signs.push(true);
        } else if (!rightIsValue && !leftIsValue) {
          stack.push(leftMatrix.scalarMultiply(1.0 / right[0][0]).getData());
          signs.push(false);
        }
      } else if (this.postfixTokens.elementAt(i).equals("^")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        Array2DRowRealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        RealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        if (rightIsValue) {
          throw new ArithmeticException();
        } else if (!rightIsValue && leftIsValue) {
          // Multiplies by the base right[0][0]-1 times, so exponent 3 gives A*A*A and an exponent
          // of 1 or below returns A unchanged; A must be square for the products.
          RealMatrix leftMatrixTemp = leftMatrix;
          for (int n = 0; n < right[0][0] - 1; n++)
            leftMatrixTemp = leftMatrixTemp.multiply(leftMatrix);
          stack.push(leftMatrixTemp.getData());
          signs.push(true);
        } else if (!rightIsValue && !leftIsValue) {
          // Overwrites right in place. Scalar-flagged arrays are always 1x1 holders made during
          // this evaluation, never the stored matrices, so no caller data changes.
          right[0][0] = Math.pow(left[0][0], right[0][0]);
          stack.push(right);
          signs.push(false);
        }
      } else if (this.postfixTokens.elementAt(i).equals("P")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        Array2DRowRealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        Array2DRowRealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        // Both operands must be integral scalars; nPr = n!/(n-r)! with left n and right r, e.g.
        // 5P2 = 120/6 = 20, and an r above n makes factorialDouble throw on the negative argument.
        if (rightIsValue || leftIsValue) {
          throw new ArithmeticException();
        } else {
          if ((right[0][0] - Math.rint(right[0][0]) == 0) && (left[0][0] - Math.rint(left[0][0]) == 0)) {
            right[0][0] = ArithmeticUtils.factorialDouble((int) (left[0][0])) / (ArithmeticUtils.factorialDouble((int) (left[0][0] - right[0][0])));
            stack.push(right);
          } else
            throw new ArithmeticException();
          signs.push(false);
        }
      } else if (this.postfixTokens.elementAt(i).equals("C")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        Array2DRowRealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        Array2DRowRealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        // Same checks as P; nCr = n!/((n-r)!*r!), e.g. 5C2 = 120/(6*2) = 10.
        if (rightIsValue || leftIsValue) {
          throw new ArithmeticException();
        } else {
          if ((right[0][0] - Math.rint(right[0][0]) == 0) && (left[0][0] - Math.rint(left[0][0]) == 0)) {
            right[0][0] = ArithmeticUtils.factorialDouble((int) (left[0][0])) / (ArithmeticUtils.factorialDouble((int) (left[0][0] - right[0][0])) * ArithmeticUtils.factorialDouble((int) (right[0][0])));
            stack.push(right);
          } else
            throw new ArithmeticException();
          signs.push(false);
        }
      } else if (this.postfixTokens.elementAt(i).equals("Z")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        Array2DRowRealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        Array2DRowRealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        // Integral scalars only; the remainder uses long %, so its sign follows the left operand
        // (-7Z3 = -1) and a zero divisor throws ArithmeticException.
        if (rightIsValue || leftIsValue) {
          throw new ArithmeticException();
        } else {
          if ((right[0][0] - Math.rint(right[0][0]) == 0) && (left[0][0] - Math.rint(left[0][0]) == 0)) {
            right[0][0] = Math.rint((long) (left[0][0]) % (long) (right[0][0]));
            stack.push(right);
          } else
            throw new ArithmeticException();
          signs.push(false);
        }
      } else if (this.postfixTokens.elementAt(i).equals("R")) {
        double[][] right = stack.pop();
        rightIsValue = signs.pop();
        double[][] left = stack.pop();
        leftIsValue = signs.pop();
        if (i == this.postfixTokens.size() - 1 && !rightIsValue && !leftIsValue)
          resultIsMatrix = false;
        else
          resultIsMatrix = true;
        Array2DRowRealMatrix rightMatrix = new Array2DRowRealMatrix(right);
        Array2DRowRealMatrix leftMatrix = new Array2DRowRealMatrix(left);
        // Left is the root degree and right the radicand, so 3R8 = 8^(1/3), about 2.
        if (rightIsValue || leftIsValue) {
          throw new ArithmeticException();
        } else {
          right[0][0] = Math.pow(right[0][0], 1 / left[0][0]);
          stack.push(right);
          signs.push(false);
        }
      } else {
        // Any token that is not an operator is an operand, and its first character decides whether
        // it is flagged as a matrix.
        stack.push(parseOperand(postfixTokens.elementAt(i)));
        if (this.postfixTokens.elementAt(i).charAt(0) == 'A' || this.postfixTokens.elementAt(i).charAt(0) == 'B'
            || this.postfixTokens.elementAt(i).charAt(0) == 'F' || this.postfixTokens.elementAt(i).charAt(0) == 'D') {
          signs.push(true);
        } else {
          signs.push(false);
        }
      }
    }
    // The value left on top of the stack after the last token is the result.
    return stack.pop();
  }

  /**
   * A matrix letter returns the stored array itself; any other token is parsed with Double.valueOf
   * into a new 1x1 array, so text it cannot parse throws NumberFormatException.
   */
  private double[][] parseOperand(String operand) {
    double value[][] = new double[1][1];
    switch (operand.charAt(0)) {
      case 'A':
        value = matrixA;
        break;
      case 'B':
        value = matrixB;
        break;
      case 'F':
        value = matrixF;
        break;
      case 'D':
        value = matrixD;
        break;
      default:
        value[0][0] = Double.valueOf(operand);
        break;
    }
    return value;
  }

  /**
   * Matrix letters become placeholders and 'det' becomes its symbol, and the text goes through
   * Expression. Then '*' is added next to placeholders and det, the letters are put back, and each
   * det(...) is replaced by its number.
   */
  private void preprocess() {
    int currentIndex = 0;
    StringBuffer newExpression = new StringBuffer(expression);
    Stack<Character> stack = new Stack<>();
    Map<String, Character> map = FunctionSymbols.getSymbolMap();
    char matrixSymbol = map.get("matrix");
    char det = map.get("det");

    for (int i = 0; i < newExpression.length(); i++) {
      // Only uppercase letters match, so the lowercase det text is left for the replacement below;
      // letters are pushed left to right, so the rightmost ends on top.
      if ((newExpression.charAt(i) == 'A' || newExpression.charAt(i) == 'B'
          || newExpression.charAt(i) == 'D' || newExpression.charAt(i) == 'F')) {
        stack.push(newExpression.charAt(i));
        newExpression.replace(i, i + 1, String.valueOf(matrixSymbol));
      }
    }

    newExpression = new StringBuffer(newExpression.toString().replace("det", String.valueOf(det)));

    // The placeholder text is handed to Expression with ExpressionEvaluator2, and processing
    // continues on the string from getResult.
    ExpressionEvaluator2 evaluator = new ExpressionEvaluator2();
    Expression<ExpressionEvaluator2> expressionEvaluator =
        new Expression<>(newExpression.toString(), angleUnit, evaluator);
    StringBuffer postfixExp = new StringBuffer(expressionEvaluator.getResult());

    char[] specialCharacters = new char[]{'+', '-', '*', '/', 'Z', '^', '(', 'R', 'P', 'C'};
    char[] specialCharacterForClosedParanthesis = new char[]{'+', '-', '*', '/', 'Z', '^', ')', 'R', 'P', 'C'};
    // Adds '*' where a placeholder meets something other than an operator or bracket, e.g. 2#(3)
    // becomes 2*#*(3): '*' goes after '#' before '(' or a digit, and before '#' or det after a
    // digit or ')'.
    for (int i = 0; i < postfixExp.length(); i++) {
      if (i != postfixExp.length() - 1) {
        if (postfixExp.charAt(i) == matrixSymbol
            && !ExpressionUtils.containsChar(specialCharacterForClosedParanthesis, postfixExp.charAt(i + 1))) {
          postfixExp.insert(i + 1, "*");
        }
      }
      if (i != 0 && (postfixExp.charAt(i) == matrixSymbol || postfixExp.charAt(i) == det)
          && !ExpressionUtils.containsChar(specialCharacters, postfixExp.charAt(i - 1))) {
        // Inserting at i shifts the current character to i+1, where the '*' now in front of it
        // prevents a second insertion.
        postfixExp.insert(i, "*");
      }
    }

    // Walking from the end pops letters in matching order; for A+B, A and B were pushed, so the
    // right placeholder gets B and the left gets A. This relies on one placeholder per pushed
    // letter.
    for (int i = postfixExp.length() - 1; i >= 0; i--) {
      if (postfixExp.charAt(i) == matrixSymbol) {
        postfixExp.replace(i, i + 1, stack.pop().toString());
      }
    }


    expression = postfixExp.toString();
    String s = postfixExp.toString();

    // currentIndex is not advanced because the matched det(...) is replaced, so the next search
    // from the same spot finds the following det symbol or ends.
    while ((currentIndex = ExpressionUtils.indexOfAnyChar(s, currentIndex, Collections.singletonList(det))) != -1) {
      // The argument runs from the character after det through closingIndex, brackets included,
      // and is evaluated as its own MatrixExpression with the same matrices. A failed or
      // non-square result makes the matrix or LU step throw, which the outer evaluate reports as
      // status 1.
      int closingIndex = ExpressionUtils.findClosingParen(s, currentIndex + 1);
      String det_string = s.substring(currentIndex + 1, closingIndex + 1);
      MatrixExpression mat = new MatrixExpression(det_string, angleUnit, matrixA, matrixB, matrixF, matrixD);
      double[][] matVal = mat.evaluate();
      Array2DRowRealMatrix m = new Array2DRowRealMatrix(matVal);

      double detValue = new LUDecomposition(m).getDeterminant();

      // A negative value becomes (0-x), e.g. -2.5 becomes (0-2.5), because the tokenizer treats
      // '-' as binary and needs an operand before it; String.replace also substitutes every
      // identical copy of the same det(...) text.
      if (detValue < 0)
        s = s.replace(s.substring(currentIndex, closingIndex + 1),
            "(" + 0 + plainNumber(detValue) + ")");
      else
        s = s.replace(s.substring(currentIndex, closingIndex + 1), plainNumber(detValue));
    }
    expression = s;
  }

  /**
   * Writes finite values without exponent notation, e.g. 1.0E-5 becomes 0.000010, since the
   * tokenizer would split an exponent at its '-'; NaN and infinities go through String.valueOf
   * because BigDecimal.valueOf rejects them.
   */
  private static String plainNumber(double v) {
    if (Double.isNaN(v) || Double.isInfinite(v)) {
      return String.valueOf(v);
    }
    return BigDecimal.valueOf(v).toPlainString();
  }


  /**
   * Returns false in these cases: a used matrix letter has no data, the brackets do not balance,
   * or a number holds two separators. The text starts or ends with an operator, two operators
   * meet, '(' is followed by an operator or ')', or a separator has no digit after it.
   */
  boolean isValidSyntax() {
    boolean result = false;
    // 65, 66, 68 and 70 are the character codes of A, B, D and F.
    if ((expression.indexOf(65) == -1 || isMatrixSet('A')) && (expression.indexOf(66) == -1 || isMatrixSet('B'))
        && (expression.indexOf(68) == -1 || isMatrixSet('D')) && (expression.indexOf(70) == -1 || isMatrixSet('F'))) {
      Stack<Character> stack = new Stack<Character>();
      for (int i = 0; i < expression.length(); i++) {
        if (expression.charAt(i) == '(') {
          stack.push('(');
        } else if (expression.charAt(i) == ')') {
          // A ')' with nothing open fails at once.
          if (stack.isEmpty()) {
            return result;
          }
          stack.pop();
        }
      }

      if (stack.isEmpty()) {
        int i = 0;
        // Scans each run of digits and separators, counting separators, and the outer i++ skips
        // the character that ends a run; e.g. 1.2.3 fails at its second separator while 1.2+3.4
        // passes.
        while (i < expression.length()) {
          int j = 0;
          while ((expression.charAt(i) >= '0' && expression.charAt(i) <= '9') ||
              (expression.charAt(i) == LocaleNumberFormatter.getInstance().getDecimalSeparator())) {
            if (expression.charAt(i) == LocaleNumberFormatter.getInstance().getDecimalSeparator())
              j++;
            if (j > 1)
              return result;
            i++;
            if (i == expression.length())
              break;
          }
          i++;
        }
        // An empty expression reaches charAt(-1) here and throws, so evaluate reports status 1
        // rather than 2.
        if (ExpressionUtils.containsChar(new char[]{'+', '-', '*', '/', 'Z', '^',
                LocaleNumberFormatter.getInstance().getDecimalSeparator()},
            expression.charAt(expression.length() - 1)))
          return result;
        // '-' is the only operator allowed as the first character.
        if (ExpressionUtils.containsChar(new char[]{'+', '*', '/', 'Z', '%', '^', '!'}, expression.charAt(0)))
          return result;
        char[] specialChars = {'+', '-', '/', '*', 'Z', '^', '%', '!'};
        char[] specialChars1 = {'+', '/', '*', '^', 'Z', '%', '!', ')'};
        // Two operators in a row fail, e.g. 2+*3 and 2+-3, unless the first is '!' or '%', so 5!+1
        // passes.
        for (i = 0; i < expression.length() - 1; i++) {
          if ((expression.charAt(i) != '!' && expression.charAt(i) != '%')
              && (ExpressionUtils.containsChar(specialChars, expression.charAt(i))
              && ExpressionUtils.containsChar(specialChars, expression.charAt(i + 1)))) {
            return result;
          }
          // '(' may be followed by '-' but not by another operator or ')', so (-3) passes and ()
          // fails.
          if (expression.charAt(i) == '('
              && ExpressionUtils.containsChar(specialChars1, expression.charAt(i + 1))) {
            return result;
          }
          // Each separator must be followed by a digit, so a separator directly before '+' fails.
          if (expression.charAt(i) == LocaleNumberFormatter.getInstance().getDecimalSeparator()
              && ((expression.charAt(i + 1) < '0'
              || expression.charAt(i + 1) > '9'))) {
            return result;
          }
        }
        return true;
      }
    }
    return result;
  }
}
