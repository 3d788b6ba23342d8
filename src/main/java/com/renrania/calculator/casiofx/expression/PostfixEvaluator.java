/*
 * Evaluates an infix string of complex literals and binary operators in three steps: split cuts it
 * into tokens, toPostfix reorders them with an operator stack by precedence, and evaluatePostfix
 * runs the postfix list on a stack of Complex values. setExpression does all of this at once and
 * stores the value, which getResult and getResult2 return until the next setExpression. Every
 * operator pops two operands, so a negative number must arrive as a subtraction such as "(0-3)".
 */
package com.renrania.calculator.casiofx.expression;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.complex.ComplexUtils;
import org.apache.commons.math3.util.ArithmeticUtils;
import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import java.text.DecimalFormat;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Converts an infix expression to postfix notation and evaluates it.
 */
public class PostfixEvaluator implements Evaluator {
    /**
     * Value of the last expression set; it is null until setExpression has run once.
     */
    private Complex result;
    /**
     * Decides how the ∠ operator converts its angle to radians.
     */
    private AngleUnit angleMode;

    @Override
    public Object getResult() {
        // Returns the same Complex as getResult2, typed as Object.
        return getResult2();
    }

    public PostfixEvaluator(AngleUnit angleMode) {
        this.angleMode = angleMode;
    }

    @Override
    public void setExpression(String expr) {
        // Evaluation happens here, so parse and arithmetic exceptions come from setExpression, not
        // from getResult.
        result = evaluatePostfix(toPostfix(expr), angleMode);
    }

    public Complex getResult2() {
        return result;
    }

    @Override
    public Double getValue() {
        // Always null; the value is read through getResult or getResult2.
        return null;
    }

    private Vector<String> toPostfix(String expr) {
        Stack<String> operatorStack = new Stack<String>();
        Vector<String> elements = new Vector<String>();
        Vector<String> expression;
        expression = split(expr);
        String operator;

        // The sentinel "(" and the appended ")" make the last token flush every operator still
        // stacked, and for balanced input they keep peek from meeting an empty stack.
        operatorStack.push("(");
        expression.addElement(")");

        for (int i = 0; i < expression.size(); i++) {
            if (expression.elementAt(i).equals("+") || expression.elementAt(i).equals("-") || expression.elementAt(i).equals("@") ||
                    expression.elementAt(i).equals("$") || expression.elementAt(i).equals("*") || expression.elementAt(i).equals("/") || expression.elementAt(i).equals("^") ||
                    expression.elementAt(i).equals("P") || expression.elementAt(i).equals("C") || expression.elementAt(i).equals("R") || expression.elementAt(i).equals("Z")
                    || expression.elementAt(i).equals(String.valueOf('\u2220')) || expression.elementAt(i).equals("(") || expression.elementAt(i).equals(")")) {
                if (expression.elementAt(i).equals("("))
                    operatorStack.push(expression.elementAt(i));
                else {
                    if (expression.elementAt(i).equals("+") || expression.elementAt(i).equals("-") || expression.elementAt(i).equals("@") ||
                            expression.elementAt(i).equals("$") || expression.elementAt(i).equals("*") || expression.elementAt(i).equals("/") || expression.elementAt(i).equals("^") ||
                            expression.elementAt(i).equals("P") || expression.elementAt(i).equals("C") || expression.elementAt(i).equals("R") || expression.elementAt(i).equals("Z")
                            || expression.elementAt(i).equals(String.valueOf('\u2220'))) {

                        // Pops while the stacked operator binds at least as tightly, so equal
                        // operators group left to right, '^' included: "2^3^2" becomes 2 3 ^ 2 ^
                        // and gives 64. '(' has precedence 0, so it stops the loop.
                        while (precedence(operatorStack.peek().charAt(0)) >= precedence(expression.elementAt(i).charAt(0))) {
                            operator = operatorStack.pop();
                            elements.addElement(operator);
                        }
                        operatorStack.push(expression.elementAt(i));
                    } else {
                        if (expression.elementAt(i).equals(")")) {
                            // Moves operators to the output until the matching '(', which is then
                            // dropped; an unmatched ')' removes the sentinel, and a later peek
                            // throws EmptyStackException.
                            while (!operatorStack.peek().equals("(")) {
                                operator = operatorStack.pop();
                                elements.addElement(operator);
                            }
                            operator = operatorStack.pop();
                        }
                    }

                }
            } else {
                // Every other token, including numbers containing 'i', goes straight to the
                // output.
                elements.addElement(expression.elementAt(i));
            }

        }
        return elements;
    }

    /**
     * A higher number binds tighter: ∠ 6, ^ 5, R P C 4, * / Z 3, + - @ $ 2, and anything unlisted
     * gets 0 like '('. For example, "2*5C2" becomes 2 5 2 C * and gives 20.
     */
    private int precedence(char sign) {
        int prec = 0;
        switch (sign) {
            case '(':
                prec = 0;
                break;
            case '*':
            case '/':
            case 'Z':
                prec = 3;
                break;
            case '+':
            case '-':
            case '@':
            case '$':
                prec = 2;
                break;
            case '^':
                prec = 5;
                break;
            case 'R':
            case 'P':
            case 'C':
                prec = 4;
                break;
            case '\u2220':
                prec = 6;
                break;
        }
        return prec;
    }

    private Vector<String> split(String expr) {
        Vector<String> splitVector = new Vector<String>();
        // Each delimiter comes back as a one-character token and each run of other characters as
        // one token: "2*(3+4i)" gives 2, *, (, 3, +, 4i, ). Because P, C, R and Z are delimiters,
        // they cannot appear inside a literal.
        StringTokenizer st = new StringTokenizer(expr, "+-*/^()PCRZ@$\u2220", true);

        while (st.hasMoreTokens()) {
            splitVector.addElement(st.nextToken());
        }
        return splitVector;
    }

    private Complex evaluatePostfix(Vector<String> postfixExpr, AngleUnit angleMode) {
        Stack<Complex> evaluator = new Stack<Complex>();
        Complex n1;
        Complex n2;
        DecimalFormat format = ExpressionFormatter.getPlainFormat();
        ComplexFormat formatter = new ComplexFormat(format);

        for (int i = 0; i < postfixExpr.size(); i++) {
            if (postfixExpr.elementAt(i).equals("+")) {
                // n2 is popped first and is the right operand, so "5 3 -" gives 2; every binary
                // case below follows the same order.
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                n1 = n1.add(n2);
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("-")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                n1 = n1.subtract(n2);
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("*")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                n1 = n1.multiply(n2);
                evaluator.push(n1);

            } else if (postfixExpr.elementAt(i).equals("/")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                // Division is rejected when the divisor's abs() is zero.
                if (n2.abs() == 0)
                    throw new ArithmeticException();
                n1 = n1.divide(n2);
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("^")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                // Rejects the case where both base and exponent have abs() equal to zero.
                if (n2.abs() == 0 && n1.abs() == 0)
                    throw new ArithmeticException();
                Complex temp;
                // Uses exact comparison, so only a base equal to the double Math.E with a zero
                // imaginary part, and an exponent with a zero real part, take this branch.
                if (n1.getReal() == Math.E && n1.getImaginary() == 0.0 && n2.getReal() == 0.0) {
                    // e raised to a purely imaginary power: cos y + i sin y
                    temp = new Complex(AngleMath.cos(n2.getImaginary(), AngleUnit.RADIAN), AngleMath.sin(n2.getImaginary(), AngleUnit.RADIAN));
                } else temp = n1.pow(n2);
                evaluator.push(temp);

            } else if (postfixExpr.elementAt(i).equals("P")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                // Both operands must be integral and have a zero imaginary part before they are cast
                // to int.
                if (n2.getImaginary() != 0.0 || n2.getReal() - Math.rint(n2.getReal()) != 0 ||
                        n1.getImaginary() != 0.0 || n1.getReal() - Math.rint(n1.getReal()) != 0.0)
                    throw new ArithmeticException();
                // Computes n!/(n-r)!, rounded, e.g. 5P2 = 120/6 = 20.
                double p = Math.rint(ArithmeticUtils.factorialDouble((int) n1.getReal()) /
                        ArithmeticUtils.factorialDouble((int) (n1.getReal() - n2.getReal())));
                n1 = new Complex(p, 0);
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("C")) {

                n2 = evaluator.pop();
                n1 = evaluator.pop();
                if (n2.getImaginary() != 0.0 || n2.getReal() - Math.rint(n2.getReal()) != 0 ||
                        n1.getImaginary() != 0.0 || n1.getReal() - Math.rint(n1.getReal()) != 0.0)
                    throw new ArithmeticException();
                // Computes n!/((n-r)! r!), rounded, e.g. 5C2 = 120/(6*2) = 10.
                double c = Math.rint(ArithmeticUtils.factorialDouble((int) n1.getReal()) /
                        (ArithmeticUtils.factorialDouble((int) (n1.getReal() - n2.getReal())) * ArithmeticUtils.factorialDouble((int) n2.getReal())));
                n1 = new Complex(c, 0);
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("R")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                // The left operand is the root index, so "3R8" is 8^(1/3) = 2.
                n1 = n2.pow((new Complex(1.0, 0)).divide(n1));
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("Z")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                if (n2.getImaginary() != 0.0 || n2.getReal() - Math.rint(n2.getReal()) != 0 ||
                        n1.getImaginary() != 0.0 || n1.getReal() - Math.rint(n1.getReal()) != 0.0)
                    throw new ArithmeticException();
                // Uses Java long %, so a zero divisor throws ArithmeticException and the sign
                // follows the dividend: -7 Z 3 gives -1.
                double z = Math.rint((long) n1.getReal() % (long) n2.getReal());
                n1 = new Complex(z, 0);
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals(String.valueOf('\u2220'))) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                if (n2.getImaginary() != 0.0 || n1.getImaginary() != 0.0)
                    throw new ArithmeticException();
                // n1 is the modulus and n2 the angle in angleMode, so 2∠90 in degrees yields about
                // 0+2i; polar2Complex throws on a negative modulus.
                n2 = new Complex(AngleMath.toRadians(n2.getReal(), angleMode), 0.0);
                n1 = ComplexUtils.polar2Complex(n1.getReal(), n2.getReal());
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("@")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                double p = n1.getReal() * (1 + n2.getReal());
                n1 = new Complex(p, 0);
                evaluator.push(n1);
            } else if (postfixExpr.elementAt(i).equals("$")) {
                n2 = evaluator.pop();
                n1 = evaluator.pop();
                // Same as '@' but subtracting, so 200$0.05 gives 200*(0.95) = 190.
                double p = n1.getReal() * (1 - n2.getReal());
                n1 = new Complex(p, 0);
                evaluator.push(n1);
            } else {
                // A literal containing 'i' is parsed with an explicit zero real part, so "4i" is
                // read as "0+4i".
                if (postfixExpr.elementAt(i).indexOf('i') == -1)
                    evaluator.push(formatter.parse((postfixExpr.elementAt(i))));
                else
                    evaluator.push(formatter.parse("0+" + (postfixExpr.elementAt(i))));
            }
        }
        // The top of the stack is the result; an empty expression makes this pop throw
        // EmptyStackException.
        return evaluator.pop();
    }
}
