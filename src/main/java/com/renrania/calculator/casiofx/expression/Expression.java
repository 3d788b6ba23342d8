/*
 * Turns a calculator input string into one that holds only numbers and operators, then hands it to
 * an Evaluator. The constructor first normalizes the text: it adds leading zeros, inserts implicit
 * multiplication, writes negation as subtraction from zero and swaps function names for
 * single-character keys. It then keeps finding a function key, evaluates that key's parenthesized
 * argument through the shared evaluator, applies the function with the configured angle unit, and
 * splices the value back into the string. Nested arguments are handled by a child Expression built
 * with functionReplaced set, which skips normalization. The final string is kept in result, and
 * evaluate passes it to the evaluator.
 */
package com.renrania.calculator.casiofx.expression;

import com.renrania.calculator.casiofx.expression.constants.ConstantLabels;
import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import java.util.Map;
import org.apache.commons.math3.util.ArithmeticUtils;

public class Expression<T>
{
	/**
	 * Raw input as given; the processed string is kept in result instead.
	 */
	private String expression;
	/**
	 * Assigned only at the end of substituteFunctions, so it is already filled when the
	 * constructor returns.
	 */
	private String result; 
	private AngleUnit angleUnit;
	/**
	 * Shared with child Expressions. Each setExpression call replaces the evaluator's stored
	 * value, so an argument's value is read with getValue right after it is set.
	 */
	private Evaluator<T> evaluator;
	
	public Expression(String expr,AngleUnit angleUnit,Evaluator<T> evaluator, 
			boolean functionReplaced)
	{
		this.expression = expr;
		this.angleUnit = angleUnit;
		this.evaluator = evaluator;
		
		// The whole rewrite runs eagerly here, so the evaluator is already used during
		// construction and arithmetic errors surface from the constructor.
		substituteFunctions(functionReplaced);
	}
	
	public Expression(String expr, AngleUnit angleUnit, Evaluator<T> evaluator)
	{
		this(expr,angleUnit,evaluator, false);
	}
	
	public T evaluate()
	{
		// Evaluates the fully substituted string, not the raw input; T is whatever the evaluator's
		// getResult yields.
		evaluator.setExpression(result);
		
		return evaluator.getResult();
	}
	
	public String getResult()
	{
		return result;
	}
	
	private void substituteFunctions(boolean functionReplaced) 
	{
		int beginningIndex = 0;
		// A child receives text its parent already normalized, so it skips normalize and does not
		// run the string rewrites a second time.
		String expr = functionReplaced ? expression : normalize(expression);
		
		// Loop ends when no function key remains; each pass replaces one function call with its
		// value.
		while((beginningIndex=ExpressionUtils.indexOfAnyChar(expr, 
				beginningIndex, FunctionSymbols.getFunctionMap().values())
				) != -1)
		{
			// calculate function arguments.
			int functionStart = beginningIndex + 1;
			int functionEnd = ExpressionUtils.findClosingParen(expr, 
					functionStart);
			// Argument runs from just after the key through functionEnd inclusive; the replacement
			// below covers the key plus this same span.
			String functionArg = expr.substring(functionStart, functionEnd + 1);

			// argument contains operand characters: resolve its nested functions first

			if(ExpressionUtils.containsAnyChar(functionArg, 
					ConstantLabels.operandChars))
			{
				// Resolves any function keys inside the argument, with the same angle unit and
				// evaluator, before the argument itself is evaluated.
				Expression<T> functionExp = new Expression<>(functionArg, 
						angleUnit, evaluator, true);
				
				functionArg = functionExp.getResult();
			}

			evaluator.setExpression(functionArg);

			// Numeric value of the argument; the switch then applies the function chosen by the
			// key at beginningIndex.
			double result = evaluator.getValue();

			switch(expr.charAt(beginningIndex))
			{
				case 'A': result = AngleMath.sin(result, angleUnit);
						  break;
				case 'B': result = AngleMath.cos(result, angleUnit);
						  break;
				case 'D': result = AngleMath.tan(result,angleUnit);
						  break;
				case 'I': result = AngleMath.asin(result,angleUnit);
						  break;
				case 'J': result = AngleMath.acos(result,angleUnit);
						  break;
				case 'K': result = AngleMath.atan(result,angleUnit);
						  break;
				case 'F': result = Math.sinh(result);
						  break;
				case 'G': result = Math.cosh(result);
						  break;
				case 'H': result = Math.tanh(result);
						  break;
				// Inverse hyperbolic sine via ln(x + sqrt(x^2 + 1)).
				case 'S': result = Math.log(result + 
							Math.sqrt(result * result + 1));
						  break;
				// Inverse hyperbolic cosine via ln(x + sqrt(x^2 - 1)).
				case 'T': result = Math.log(result + 
						Math.sqrt(result * result - 1));
						  break;
				// Inverse hyperbolic tangent via 0.5 * ln((1 + x) / (1 - x)).
				case 'U': result = 0.5 * Math.log((1 + result)/(1 - result));
						  break;
				case 'L': result = Math.log(result);
						  break;
				case 'M': result = Math.log10(result);
						  break;
				case 'N': result = Math.exp(result);
						  break;
				case 'O': result = Math.abs(result);
						  break;
				// Factorial needs a whole number: 4.0 gives 24.0, while 4.5 throws
				// ArithmeticException.
				case '!' : if(result - Math.rint(result) != 0)
							throw new ArithmeticException();
						  result = ArithmeticUtils.factorialDouble((int)Math.rint(result));
						  break;
				case '@':
				case '$': beginningIndex+=1;
				// Percent divides by 100, so 50 becomes 0.5.
				case '%' : result = result / (double)100;
						   break;
				// Bitwise complement of a whole number taken through int: 5 gives -6; a fractional
				// value throws ArithmeticException.
				case '~' : if(result - Math.rint(result) != 0)
							throw new ArithmeticException();
					       result = ~((int) Math.rint(result));
					       break;
			}

			// A negative value such as -2.5 is spliced in as (0-2.5), because the evaluator only
			// treats minus as binary. A non-negative value is spliced in as (2.5).
			String res = String.valueOf(result);

			// Double.toString uses E notation for very large or very small magnitudes. It is
			// rewritten as a power of ten, so 1.5E-4 becomes 1.5*10^(0-4) and 2.0E10 becomes
			// 2.0*10^(10).
			if(res.contains("E"))
			{
				StringBuffer exp = new StringBuffer( res
						.replace("E-", "*10^(0-")
						.replace("E", "*10^(") );

				res = exp.append(")").toString();
			}

			// negate value closure
			if(result < 0)
				expr = new StringBuilder(expr).replace(beginningIndex, 
						functionEnd + 1, "(0" + res + ")").toString();
			else
				expr = new StringBuilder(expr).replace(beginningIndex, 
						functionEnd + 1,"(" + res + ")").toString();
		}

		// The rewritten text, with no function keys left, becomes the string that evaluate passes
		// on.
		result = expr;
	}

	private String normalize(String refString) 
	{
		StringBuffer refStringBuffer;
		final char[] digits = ConstantLabels.digits;
		final char[] operandChars = ConstantLabels.operandChars;

		refString = ExpressionUtils.expandLogn(refString, 0);

		// Input must be non-empty. A leading '.' is fixed first so the loop below never reads the
		// character before index 0.
		if(refString.charAt(0) == '.')
			refString = String.valueOf((new StringBuffer(refString))
					.insert(0,'0'));

		for(int pointCharLoc=0;pointCharLoc<refString.length();pointCharLoc++) 
		{
			// A point with no digit before it gets a 0, so 2*.5 becomes 2*0.5.
			if(refString.charAt(pointCharLoc) == '.' && 
			!ExpressionUtils.containsChar(digits, 
					refString.charAt(pointCharLoc - 1)))
			{
				refStringBuffer = new StringBuffer(refString);

				refString = String.valueOf( refStringBuffer
				.insert(pointCharLoc,'0') );
			}
		}

		refString = ExpressionFormatter.wrapPostfixOperators(refString,
				digits, '.');
		
		// replace all function texts with its appropriate character keys

		for(Map.Entry<String,Character> entry : FunctionSymbols.getFunctionMap().entrySet())
		{
			// Function names become their single-character keys, so substituteFunctions can find
			// each call by searching for one character.
			refString = refString.replace(entry.getKey(),
					String.valueOf(entry.getValue()));
		}

		int loc = 0;

		// insert implicit "*" operator(s)
		while(loc<refString.length()-1)
		{
			// Inserts '*' for implied multiplication: 2(3) becomes 2*(3), (1)2 becomes (1)*2, and
			// (1)(2) becomes (1)*(2).
			if((ExpressionUtils.containsChar(digits, refString.charAt(loc)) 
					&& refString.charAt(loc+1)=='(') ||
			   (refString.charAt(loc)==')' && ExpressionUtils.containsChar(digits,
					   refString.charAt(loc+1))) ||
			   (ExpressionUtils.containsChar(digits, refString.charAt(loc)) && 
			   ExpressionUtils.containsChar(operandChars, refString.charAt(loc+1))) ||
			   (refString.charAt(loc)==')' && 
			   ExpressionUtils.containsChar(operandChars, refString.charAt(loc+1))) ||
			   (refString.charAt(loc)==')' && refString.charAt(loc+1)=='(')) 
			{
				refString = (new StringBuffer(refString))
						.insert(loc+1, '*').toString();
			}

			// After an insertion, loc+1 holds the new '*', so the next check pairs '*' with the
			// following character, and none of the cases match.
			loc++;
		}

		// handle negative operator at beginning

		if(refString.charAt(0)=='-') 
		{
			// -3+1 becomes 0-3+1, so the evaluator sees a binary minus.
			refString = String.valueOf(
					(new StringBuffer(refString)).insert(0, '0') );
		}


		// closure as negative operator

		loc = 0;

		while(loc<refString.length()-1)
		{
			// (-2) becomes (0-2) for the same reason.
			if(refString.charAt(loc)=='(' && (refString.charAt(loc+1)=='-'))
			{
				refString = String.valueOf(new StringBuffer(refString)
				.insert(loc+1,'0'));
			}

			loc++;
		}

		// wrap the operand of the ~ operator in parentheses

		loc = 0;

		while(loc<refString.length())
		{
			// ~5+1 becomes ~(5)+1: '(' goes in after '~', the digits after it are skipped, and ')'
			// closes them.
			if (refString.charAt(loc) == '~' && refString.charAt(loc + 1) != '(')
			{
				 refString = (new StringBuffer(refString))
						.insert(loc + 1, '(').toString();

				 loc = loc + 2;
				 while(loc < refString.length()
						&& refString.charAt(loc) >= '0'
						&& refString.charAt(loc) <= '9')
				 {
					 loc++;
				 }

				 if(loc < refString.length())
				 {
					 refString = String.valueOf((new StringBuffer(
								refString)).insert(loc, ')'));
				 }
				 else
				 {
					 // The operand runs to the end of the string, so ')' is appended.
					 refString = String.valueOf((new StringBuffer(
								refString)));
					 refString = refString + ")";
				 }

			}

			loc++;
		}		

		return refString;
	}

}
