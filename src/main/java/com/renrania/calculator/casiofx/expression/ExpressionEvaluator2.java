/*
 * Evaluates an infix arithmetic string and keeps the result as a BigDecimal. setExpression passes
 * the string through tokenize, which splits it on single-character operator symbols, then
 * toPostfix, which reorders the tokens by operator precedence, then evaluate, which runs the
 * postfix form on an operand stack. The result is rounded and stored in value. getResult,
 * getValue2 and getValue only read that stored value, so setExpression must run first; a new
 * instance holds null, and getValue would then throw NullPointerException.
 */
package com.renrania.calculator.casiofx.expression;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
     * This class evaluates mathematical expressions and returns a BigDecimal value
     * rounded to 16 significant digits.
     *
     * <h2>Algorithm for evaluation of Postfix expression:</h2>
     * <ol>
     * <li>Create a stack to store operands (Or numbers).
     * <li>Scan the given expression and do following for every scanned element.
     * <li>If the element is a number, push it into the stack
     * <li>If the element is an operator, pop two values from the stack, apply the operator to
     * them and push the result.
     * <li>When the expression ends, the value on the stack is the result.
     * </ol>
     */

    public class ExpressionEvaluator2 implements Evaluator {

        /**
         * Result of the most recent setExpression, already rounded to 16 significant digits; null
         * until the first call.
         */
        private BigDecimal value;
        public ExpressionEvaluator2() {

        }




    /**
     * Gets the Result of the calculation after the expression
     * is set.
     * @return a BigDecimal that holds the calculated result.
     */
        @Override
        public Object getResult() {
            // Returns the same BigDecimal as getValue2, typed as Object.
            return getValue2();
        }
    /**
     * Sets the expression and evaluates it.
     * @param exp the expression as a String.
     */
    @Override
    public void setExpression( String exp ){
        Vector<String> pfv;
        pfv = toPostfix(exp);
        value = evaluate( pfv );
        // Rounds to 16 significant digits HALF_UP, so 12345678901234567 becomes
        // 1.234567890123457E+16. Any exception from tokenizing or evaluating propagates before
        // this line runs, which leaves the earlier value in place.
        value=value.round(new MathContext(16, RoundingMode.HALF_UP));
    }

    public BigDecimal getValue2() {
        return value;
    }

    @Override
    public Double getValue() {
        // The conversion to double can drop digits that the 16-digit BigDecimal kept.
        return value.doubleValue();
    }
    /**
     * Converts infix expression to postfix expression.
     *
     * @return vector with postfix expression
     */
    private Vector<String> toPostfix( String exp )
    {
        Vector<String> postfix = new Vector<String>(); //store the equivalent postfix expression
        Stack<String> stack = new Stack<String>();
        // Each operand must be a string that new BigDecimal accepts, because the tokenizer splits
        // only on operator characters. Spaces stay inside the operand tokens.
        Vector<String> token = tokenize(exp);

        // The sentinel "(" on the stack and the ")" appended to the tokens make the last token
        // flush every pending operator. Without them, operators left on the stack would never
        // reach the postfix output.
        stack.push("(");
        token.addElement(")");

        for (int pos = 0; pos < token.size(); pos++)
        {
            // This set of symbols matches the tokenizer's delimiter set. Every other token is
            // treated as an operand.
            if( token.elementAt(pos).equals("+") || token.elementAt(pos).equals("-")   || token.elementAt(pos).equals("@")   || token.elementAt(pos).equals("$")  ||
                    token.elementAt(pos).equals("*") || token.elementAt(pos).equals("/")   || token.elementAt(pos).equals("^") || token.elementAt(pos).equals("P")
                    || token.elementAt(pos).equals("C")   || token.elementAt(pos).equals("R")   || token.elementAt(pos).equals("Z")   || token.elementAt(pos).equals("&")
                    || token.elementAt(pos).equals("|")    || token.elementAt(pos).equals("#")||token.elementAt(pos).equals("<")||token.elementAt(pos).equals(">")||token.elementAt(pos).equals("(") || token.elementAt(pos).equals(")"))
            {
                if (token.elementAt(pos).equals("("))
                    stack.push(token.elementAt(pos));
                else
                {
                    // At this point the token is not "(", so failing this test means the token is
                    // ")".
                    if (!(  token.elementAt(pos).equals("+") || token.elementAt(pos).equals("-")||token.elementAt(pos).equals("@")||token.elementAt(pos).equals("$") ||
                            token.elementAt(pos).equals("*") || token.elementAt(pos).equals("/")  || token.elementAt(pos).equals("^") || token.elementAt(pos).equals("P")
                            || token.elementAt(pos).equals("C") || token.elementAt(pos).equals("R")||token.elementAt(pos).equals("Z")|| token.elementAt(pos).equals("&")
                            || token.elementAt(pos).equals("|")|| token.elementAt(pos).equals("<")|| token.elementAt(pos).equals(">")||token.elementAt(pos).equals("#") ))
                    {
                        if( token.elementAt(pos).equals(")") )
                        {
                            // Moves operators to the output until the matching "(" is reached,
                            // then discards that "(". For example, "(1+2)*3" yields 1 2 + 3 *.
                            while(!stack.peek().equals("("))
                                postfix.addElement(stack.pop());
                            stack.pop();
                        }
                    }
                    else
                    {
                        // Pops while the stacked operator binds at least as tightly, so operators
                        // of equal precedence group to the left: 2^3^2 becomes (2^3)^2. "(" has
                        // precedence 0, so the loop stops there. Trace for "2+3*4": "+" is pushed
                        // over "(". "*" is pushed over "+" because 5 < 6. The final ")" emits "*"
                        // and then "+", giving 2 3 4 * +.
                        while(precedence(stack.peek().charAt(0)) >= precedence(token.elementAt(pos).charAt(0)))
                            postfix.addElement(stack.pop());
                        stack.push(token.elementAt(pos));
                    }
                }
            }
            else
                postfix.addElement(token.elementAt(pos)); //add operand to equivalent postfix expression
        }
        return postfix;
    }

    /**
     * Assigns precedence of different operators
     *
     * @param operator Operator
     * @return Precedence of operator
     */
    private int precedence(char operator)
    {
        // Higher numbers bind tighter, from R (9) down to | (1). Any other character, including
        // "(", falls through to 0.
        int precedence = 0;
        switch (operator) {
            case '+':
                precedence = 5;
                break;
            case '-':
                precedence = 5;
                break;
            case '@':
                precedence = 5;
                break;
            case '$':
                precedence = 5;
                break;
            case '*':
                precedence = 6;
                break;
            case '/':
                precedence = 6;
                break;
            case '^':
                precedence = 8;
                break;
            case 'P':
                precedence = 7;
                break;
            case 'C':
                precedence = 7;
                break;
            case 'R':
                precedence = 9;
                break;
            case 'Z':
                precedence = 6;
                break;
            case '&':
                precedence = 3;
                break;
            case '|':
                precedence = 1;
                break;
            case '#':
                precedence = 2;
                break;
            case '<':
                precedence = 4;
                break;
            case '>':
                precedence = 4;
                break;
        }

        return precedence;
    }

    /**
     * Breaks given expression into tokens
     *
     * @param exp Expression to be tokenized
     * @return Vector of tokens
     */
    private Vector<String> tokenize( String exp )
    {
        Vector<String> token = new Vector<String>(); //store tokens
        // The third argument, true, returns each delimiter as its own token. "12*3" therefore
        // yields "12", "*", "3".
        StringTokenizer tokenizer = new StringTokenizer(exp, "+-*/^()PCRZ&|#<>@$", true);
        while (tokenizer.hasMoreTokens() )
            token.addElement( tokenizer.nextToken() );
        return token;
    }

    /**
     * Evaluates postfix expression
     *
     * @param postfix Postfix expression
     * @return Evaluation of postfix expression
     */
    private BigDecimal evaluate(Vector<String> postfix)
    {
        BigDecimal double2, double1;
        // Each operator pops its right operand first (double2) and then its left (double1). The
        // order matters for the non-commutative operators. A postfix list with too few operands
        // throws EmptyStackException.
        Stack stack = new Stack();
        for (int i = 0; i < postfix.size(); i++)
        {
            if (postfix.elementAt(i).equals("+"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                stack.push(double1.add(double2));
            }
            else if (postfix.elementAt(i).equals("-"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                stack.push(double1.subtract(double2));
            }
            else if (postfix.elementAt(i).equals("*"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                stack.push(double1.multiply(double2));
            }
            else if (postfix.elementAt(i).equals("/"))
            {
                double2 = (BigDecimal) stack.pop();
                double1 = (BigDecimal) stack.pop();
                // A zero divisor throws ArithmeticException with no message instead of calling
                // DecimalMath.divide.
                if( DecimalMath.isEqual(double2 ,BigDecimal.ZERO) )
                    throw new ArithmeticException();
                else
                    stack.push(DecimalMath.divide(double1 , double2));
            }

            else if (postfix.elementAt(i).equals("^"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();

                // Left operand is the base and right operand is the exponent.
                stack.push(DecimalMath.power(double1,double2));

            }
            else if (postfix.elementAt(i).equals("P"))
            {
                double2 = (BigDecimal) stack.pop();
                double1 = (BigDecimal) stack.pop();

                // toBigIntegerExact throws ArithmeticException if either operand has a nonzero
                // fractional part, so 5.5P2 fails before the range checks.
                BigInteger yy= double2.toBigIntegerExact();
                BigInteger xx=double1.toBigIntegerExact();

                if (yy.compareTo(BigInteger.ZERO)<0 || xx.compareTo(BigInteger.ZERO)<0)
                    throw new ArithmeticException("xx and yy must be >= 0");


                // Requires x >= y. For 5P2 the code passes 4 and 5, that is x-y+1 and x, to
                // productRange. A zero y pushes 1 directly.
                if (xx.compareTo(yy)<0)
                    throw new ArithmeticException();
                else if (yy.equals(BigInteger.ZERO))
                    stack.push(new BigDecimal(BigInteger.ONE));
                else
                    stack.push(new BigDecimal(AngleMath.productRange(xx.subtract(yy).add(BigInteger.ONE),xx)));


            }
            else if (postfix.elementAt(i).equals("C"))
            {
                double2 = (BigDecimal) stack.pop();
                double1 = (BigDecimal) stack.pop();
                BigInteger yy= double2.toBigIntegerExact();
                BigInteger xx=double1.toBigIntegerExact();

                if (yy.compareTo(BigInteger.ZERO)<0 || xx.compareTo(BigInteger.ZERO)<0)
                    throw new ArithmeticException("xx and yy must be >= 0");


                // Same checks as P. The productRange result is then divided by factorial(yy) with
                // BigInteger.divide, which truncates any remainder. When y is zero, the pushed
                // value is 1 divided by factorial(0).
                if (xx.compareTo(yy)<0)
                    throw new ArithmeticException();
                else if (yy.equals(BigInteger.ZERO))
                    stack.push(new BigDecimal((BigInteger.ONE).divide(AngleMath.factorial(yy))));
                else
                    stack.push(new BigDecimal(AngleMath.productRange(xx.subtract(yy).add(BigInteger.ONE),xx).divide(AngleMath.factorial(yy))));



            }
            else if (postfix.elementAt(i).equals("R"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                // The left operand is the root index and the right operand is the radicand. "3R8"
                // computes power(8, reciprocal(3)).
                stack.push(DecimalMath.power(double2,DecimalMath.reciprocal(double1)));
            }
            else if (postfix.elementAt(i).equals("Z"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                BigInteger bb= double2.toBigIntegerExact();
                BigInteger cc=double1.toBigIntegerExact();
                // BigInteger.remainder takes the sign of the left operand: -7Z3 gives -1. A zero
                // right operand throws ArithmeticException.
                stack.push(new BigDecimal((cc.remainder(bb))));
            }
            else if (postfix.elementAt(i).equals("&"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                BigInteger bb= double2.toBigIntegerExact();
                BigInteger cc=double1.toBigIntegerExact();
                // Both operands must be integral. The bitwise operation works on two's-complement
                // values, so negative numbers take part as sign-extended bit patterns, and the
                // same holds for "|" and "#".
                stack.push(new BigDecimal((bb.and(cc))));
            }
            else if (postfix.elementAt(i).equals("|"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                BigInteger bb= double2.toBigIntegerExact();
                BigInteger cc=double1.toBigIntegerExact();
                stack.push(new BigDecimal((bb.or(cc))));
            }
            else if (postfix.elementAt(i).equals("#"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                BigInteger bb= double2.toBigIntegerExact();
                BigInteger cc=double1.toBigIntegerExact();
                stack.push(new BigDecimal((bb.xor(cc))));
            }
            else if (postfix.elementAt(i).equals("<"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                BigInteger bb= double2.toBigIntegerExact();
                BigInteger cc=double1.toBigIntegerExact();
                // The shift count comes from intValue, which keeps only the low 32 bits of a large
                // count. A negative count shifts right instead.
                stack.push(new BigDecimal((cc.shiftLeft(bb.intValue()))));
            }
            else if (postfix.elementAt(i).equals(">"))
            {
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                BigInteger bb= double2.toBigIntegerExact();
                BigInteger cc=double1.toBigIntegerExact();
                // A right shift of a negative number rounds toward negative infinity: -5>1 gives
                // -3.
                stack.push(new BigDecimal((cc.shiftRight(bb.intValue()))));
            }
            else if (postfix.elementAt(i).equals("@"))
            {
                // first operand increased by the given fraction of itself
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                stack.push(double1.add(double1.multiply(double2)));
            }
            else if (postfix.elementAt(i).equals("$"))
            {
                // first operand decreased by the given fraction of itself
                double2 = (BigDecimal)stack.pop();
                double1 = (BigDecimal)stack.pop();
                // For example, 200$0.1 gives 200 − 200 × 0.1 = 180.
                stack.push(double1.subtract(double1.multiply(double2)));
            }

            else
                stack.push(new BigDecimal(postfix.elementAt(i)));
        }

            // A well-formed expression leaves exactly one value here. An empty expression produces
            // no postfix tokens, and this pop throws EmptyStackException.
            return (BigDecimal)stack.pop();

    }



    }
