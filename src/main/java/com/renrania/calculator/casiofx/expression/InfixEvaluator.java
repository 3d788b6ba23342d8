/*
 * Evaluates an arithmetic string exactly as a BigFraction. setExpression splits the text on
 * operator and parenthesis characters and reorders the tokens into postfix with a
 * precedence-driven shunting-yard pass. It then folds the postfix list on a stack of fractions and
 * stores the result in number. getResult, getNumber and getValue only read that stored value, so
 * setExpression must run first, and each call replaces the previous result. Besides the four
 * arithmetic operators, it handles power, P, C, R, modulo Z, and the bitwise and, or, xor and
 * shifts (&, |, #, <, >), several of which require whole operands.
 */
package com.renrania.calculator.casiofx.expression;

import java.math.BigInteger;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import org.apache.commons.math3.fraction.BigFraction;

/**
 * Implements the raw Evaluator type, so getResult is declared as returning Object; the object
 * returned is the stored BigFraction.
 */
public class InfixEvaluator implements Evaluator {

    /**
     * Last evaluated value, already reduced; null until setExpression first succeeds.
     */
    private BigFraction number;

    @Override
    public Object getResult() {
        return getNumber();
    }

    @Override
    public void setExpression(String expr)
    {
        Vector<String> postfixForm = toPostfix(expr);

        // An ArithmeticException from any operator propagates out before this assignment, so
        // number keeps its previous value.
        number = evaluatePostfix(postfixForm);
    }

    public BigFraction getNumber()
    {
        return number;
    }

    @Override
    public Double getValue()
    {
        // Conversion to double, so an exact fraction such as 1/3 loses precision here.
        return number.doubleValue();
    }


    // Here evaluator checks for operator precedence and create
    // corresponding postfix expression to avoid errors in evaluation

    private Vector<String> toPostfix(String expression)

    {
        Vector<String> tokens;

        Vector<String> postfix = new Vector<String>();

        Stack<String> stack = new Stack<String>();

        tokens = tokenize(expression);

        // The sentinel '(' and the appended ')' make the final ')' flush every remaining operator,
        // so no separate end-of-input drain is needed.
        stack.push("("); tokens.addElement(")");

        // run loop for each item in infix expression from L -> R.

        for(int count=0; count<tokens.size(); count++)
        {
            // Any token that is not an operator or a parenthesis is an operand and goes straight
            // to output; tokenize keeps numbers whole, for example 12.5.
            if ( !tokens.elementAt(count).equals("+") &&
                    !tokens.elementAt(count).equals("-") &&
                    !tokens.elementAt(count).equals("*") &&
                    !tokens.elementAt(count).equals("/") &&
                    !tokens.elementAt(count).equals("^") &&
                    !tokens.elementAt(count).equals("P") &&
                    !tokens.elementAt(count).equals("C") &&
                    !tokens.elementAt(count).equals("R") &&
                    !tokens.elementAt(count).equals("Z") &&
                    !tokens.elementAt(count).equals("&") &&
                    !tokens.elementAt(count).equals("|") &&
                    !tokens.elementAt(count).equals("#") &&
                    !tokens.elementAt(count).equals("<") &&
                    !tokens.elementAt(count).equals(">") &&
                    !tokens.elementAt(count).equals("(") &&
                    !tokens.elementAt(count).equals(")")
                    )
            {
                // goes to postfix vector

                postfix.addElement(tokens.elementAt(count));
            }


            // push opening braces in stack

            else if (tokens.elementAt(count).equals("("))
            {
                stack.push(tokens.elementAt(count));
            }

            // move stacked operators of higher or equal precedence to the output

            else if (
                    tokens.elementAt(count).equals("+") ||
                            tokens.elementAt(count).equals("-") ||
                            tokens.elementAt(count).equals("*") ||
                            tokens.elementAt(count).equals("/") ||
                            tokens.elementAt(count).equals("^") ||
                            tokens.elementAt(count).equals("P") ||
                            tokens.elementAt(count).equals("C") ||
                            tokens.elementAt(count).equals("R") ||
                            tokens.elementAt(count).equals("Z") ||
                            tokens.elementAt(count).equals("&") ||
                            tokens.elementAt(count).equals("|") ||
                            tokens.elementAt(count).equals("<") ||
                            tokens.elementAt(count).equals(">") ||
                            tokens.elementAt(count).equals("#")
                    )
            {
                // Pops while the stack top binds at least as tightly; '(' has precedence 0 and
                // stops the loop. Equal precedence pops, so 8-3-2 becomes 8 3 - 2 - and gives 3,
                // and 2+3*4 becomes 2 3 4 * +.
                while( precedence(stack.peek().charAt(0) ) >= 
						precedence(tokens.elementAt(count).charAt(0) ) )
                {
                    postfix.addElement(stack.pop());
                }

                stack.push(tokens.elementAt(count));
            }

            // for closing braces push characters on Stack to Vector

            else if (tokens.elementAt(count).equals(")"))
            {
                // Moves operators to output back to the matching '(' and then discards that '('.
                while (!stack.peek().equals("("))
                {
                    postfix.addElement(stack.pop());
                }

                stack.pop();
            }

        }

        return postfix;
    }

    // operator precedence
    private static int precedence(char oper)
    {
        // Higher numbers bind tighter: | is 1, # is 2, & is 3, the shifts are 4, + and - are 5, *
        // / Z are 6, P and C are 7, ^ is 8 and R is 9. Parentheses and any other character give 0.
        int temp = 0;

        switch(oper)
        {
            case '(': temp = 0;
                      break;
            case ')': temp = 0;
                      break;
            case '+': temp = 5;
                      break;
            case '-': temp = 5;
                      break;
            case '*': temp = 6;
                      break;
            case '/': temp = 6;
                      break;
            case 'Z': temp = 6; // mod
                      break;
            case '^': temp = 8;
                      break;
            case 'R': temp = 9;
					  break;
            case 'P': temp = 7;
                      break;
            case 'C': temp = 7;
            	      break;
            case '&': temp = 3;
                      break;
            case '|': temp = 1;
                      break;
            case '<': temp = 4;
                      break;
            case '>': temp = 4;
                      break;
            case '#': temp = 2;
                      break;
        }
        return (temp);
    }


    // convert infix expression to tokens

    private Vector<String> tokenize(String expression)
    {
        Vector<String> tokens = new Vector<String>();

        // The true flag returns each delimiter as its own token, so 12+3 yields 12, +, 3; every
        // operator is therefore a single character.
        StringTokenizer tokenizer = new StringTokenizer(expression,
                        "+-*/^()PCRZ&|#<>", true);

        while (tokenizer.hasMoreTokens())
        {
            tokens.addElement(tokenizer.nextToken());
        }

        return tokens;
    }

    // evualate the obtained postfix expression

    private BigFraction evaluatePostfix(Vector<String> postfix)
    {
        // Each binary operator pops its right operand first, then its left.
        Stack<BigFraction> stack = new Stack<BigFraction>();

        // scan each item in postfix expression from left to right

        for (int count=0; count<postfix.size(); count++)
        {
            // apply operators to the operands on the Stack

            if ( postfix.elementAt(count).equals("+") )
            {
            	stack.push
				(
    				stack.pop().add
					(
						stack.pop()
					)
				);
            }
            else if ( postfix.elementAt(count).equals("-") )
            {
            	// Right operand is popped first, so 7 3 - gives 7 - 3 = 4.
            	BigFraction subtrahend = stack.pop();

                stack.push
				(
					stack.pop().subtract
					(
						subtrahend
					)
				);
            }
            else if ( postfix.elementAt(count).equals("*") )
            {
            	stack.push
				(
					stack.pop().multiply
					(
						stack.pop()
					)
				);
            }
            else if ( postfix.elementAt(count).equals("/") )
            {
            	BigFraction divisor = stack.pop();
            	BigFraction dividend = stack.pop();

            	// A zero divisor is rejected with ArithmeticException before dividing.
            	if(divisor.equals(BigFraction.ZERO))
            		throw new ArithmeticException();

                stack.push
				(
					dividend.divide
					(
						divisor
					)
				);


            }
            else if ( postfix.elementAt(count).equals("^") )
            {
            	// Exponent is the top of the stack: 2 3 ^ passes base 2 and exponent 3 to
            	// RationalMath.power.
            	BigFraction powerIndex = stack.pop().reduce();
                stack.push
				(
					RationalMath.power
					(
						stack.pop().reduce(),
						powerIndex
					)
				);
            }
            else if ( postfix.elementAt(count).equals("P") )
            {
            	BigFraction y = stack.pop().reduce();
            	BigFraction x = stack.pop().reduce();

            	// P accepts only whole operands with x >= y >= 0; anything else throws
            	// ArithmeticException.
            	if(!x.getDenominator().equals(BigInteger.ONE) || !y.getDenominator().equals(BigInteger.ONE))
				{
					throw new ArithmeticException();
				}


            	if(y.getNumerator().compareTo(BigInteger.ZERO)<0||x.getNumerator().compareTo(BigInteger.ZERO)<0)
            	{
            		throw new ArithmeticException("x and y must be >= 0");
            	}
            	if(x.compareTo(y)<0)
            	{
            		throw new ArithmeticException();
            	}

            	// y of 0 gives 1. Otherwise the result is AngleMath.productRange over x - y + 1
            	// and x, so 5P2 passes 4 and 5.
            	stack.push( y.getNumerator().equals(BigInteger.ZERO)?new BigFraction(BigInteger.ONE):
					        new BigFraction ( AngleMath.productRange( x.subtract(y)
							.add(BigInteger.ONE).getNumerator(), x.getNumerator()) )
					     );

            }
            else if ( postfix.elementAt(count).equals("C") )
            {
            	BigFraction y = stack.pop().reduce();
            	BigFraction x = stack.pop().reduce();

            	// C enforces the same whole, non-negative, x >= y rules as P.
            	if(!x.getDenominator().equals(BigInteger.ONE) || !y.getDenominator().equals(BigInteger.ONE))
            	{
            		throw new ArithmeticException();
            	}

            	if(y.getNumerator().compareTo(BigInteger.ZERO)<0 || x.getNumerator().compareTo(BigInteger.ZERO)<0)
            	{
            		throw new ArithmeticException("x and y must be >= 0");
            	}
            	if(x.compareTo(y)<0)
            	{
            		throw new ArithmeticException();
            	}

            	// y of 0 gives 1 divided by factorial(0). Otherwise productRange over x - y + 1
            	// and x is divided by factorial(y) using BigInteger integer division.
            	stack.push
				(
					(
						y.getNumerator().equals(BigInteger.ZERO) ?
								new BigFraction( BigInteger.ONE.divide
								( AngleMath.factorial( y.getNumerator() ))) :
									new BigFraction( AngleMath.productRange
									( x.subtract( y )
										.add(BigInteger.ONE).getNumerator(), x.getNumerator() )
										.divide(
												AngleMath.factorial(y.getNumerator())) )
									 )
				);

            }
            else if ( postfix.elementAt(count).equals("R") )
            {
            	BigFraction baseFraction = stack.pop().reduce();
            	// Left operand is the index: 3R8 calls RationalMath.root with base 8 and index 3.
            	// A fractional index is truncated by intValue.
            	int accuracy = stack.pop().reduce().intValue();

            	stack.push(RationalMath.root(baseFraction, accuracy));
            }
            else if ( postfix.elementAt(count).equals("Z") )
            {
                BigFraction d = stack.pop().reduce();
                BigFraction n = stack.pop().reduce();

                if(!d.getDenominator().equals(BigInteger.ONE) || !n.getDenominator().equals(BigInteger.ONE))
                {
                    throw new ArithmeticException();
                }

                BigInteger nd = n.getNumerator();
                BigInteger dn = d.getNumerator();

                // BigInteger.mod returns a non-negative value, so -7Z3 gives 2; it throws
                // ArithmeticException when the divisor is zero or negative.
                stack.push(new BigFraction(nd.mod(dn)));
            }
            else if ( "&|#<>".contains(postfix.elementAt(count)) )
            {
                BigFraction y = stack.pop().reduce();
                BigFraction x = stack.pop().reduce();

                // and, or, xor (#) and the shifts (< and >) take whole numbers only.
                if(!x.getDenominator().equals(BigInteger.ONE) || !y.getDenominator().equals(BigInteger.ONE))
                {
                    throw new ArithmeticException();
                }

                BigInteger a = x.getNumerator();
                BigInteger b = y.getNumerator();

                // Shift counts come from b.intValue, so 1<3 gives 8 and 16>2 gives 4; with a
                // negative count, BigInteger shifts the other way.
                switch(postfix.elementAt(count).charAt(0))
                {
                    case '&': a = a.and(b);
                              break;
                    case '|': a = a.or(b);
                              break;
                    // Exclusive or on whole numbers, so 6#3 gives 5.
                    case '#': a = a.xor(b);
                              break;
                    case '<': a = a.shiftLeft(b.intValue());
                              break;
                    case '>': a = a.shiftRight(b.intValue());
                              break;
                }

                stack.push(new BigFraction(a));
            }

            else
            {

                // push operand on Stack

            	stack.push (RationalMath.parseRational(postfix
    				.elementAt(count)) );
            }
        }

        // evaluated result on Stack

        return stack.pop().reduce();
    }
}
