/*
 * Evaluates an arithmetic expression written in one base and returns its value in another.
 * convertNumbers splits the lowercased expression on operator characters and turns each operand
 * into decimal text with BaseConverter. evaluate then runs that text through ExpressionEvaluator2
 * in degrees and converts the short-formatted value to targetBase. The constructor must call them
 * in that order, because evaluate reads convertedExpression.
 */
package com.renrania.calculator.casiofx.expression;

import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import java.math.BigDecimal;
import java.util.StringTokenizer;

public class ExpressionConverter {

    private int base;
    private int targetBase;
    private String expression;
    private String convertedExpression;
	private String result;

     public ExpressionConverter (String expression, int base, int targetBase) {
    	 
         this.expression = expression.toLowerCase();
         this.base = base;
		 this.targetBase = targetBase;

		 convertNumbers();
         evaluate();
     }
     
     public String getResult() {
     	return result.toLowerCase();
     }
     
     private void evaluate() {
    	 
    	 ExpressionEvaluator2 evaluator = new ExpressionEvaluator2();
		 Expression expr = new Expression<BigDecimal>(this.convertedExpression, AngleUnit.DEGREE, evaluator);
		 BigDecimal num = (BigDecimal)expr.evaluate();
		 BaseConverter baseConverter;

		 String temp = ExpressionFormatter.getShortFormat().format(num.doubleValue());

		 result = "";
		 baseConverter = new BaseConverter(temp, 10, targetBase);
		 result = baseConverter.getResult();
     }

     private void convertNumbers() {
    	 
    	String temp;
    	BaseConverter baseConverter;
    	StringBuffer sb = new StringBuffer();
    	// Delimiters come back as tokens, so each operator keeps its place. Because "-" is a
    	// delimiter, an operand never carries its own sign, and in base 16 "a+1" becomes "10+1".
    	StringTokenizer st = new StringTokenizer(this.expression, "()+-/*^r&|#<>~", true);

    	while (st.hasMoreTokens()) {
    		temp = st.nextToken();
    		// The expression was lowercased in the constructor, so the R operator arrives as "r".
    		if (temp.equals("r"))
    			temp = "R";
    		else if (!temp.equals("(") && !temp.equals(")") && !temp.equals("+") && !temp.equals("-") && !temp.equals("/") && !temp.equals("*") && !temp.equals("^") && !temp.equals("R") && !temp.equals("&") && !temp.equals("|") && !temp.equals("#") && !temp.equals("<") && !temp.equals(">") && !temp.equals("~"))
    			{
    			baseConverter = new BaseConverter(temp, this.base, 10);
    			temp = baseConverter.getResult();
    			}
    		sb.append(temp);
    	}
    	 
    	convertedExpression = sb.toString();
     }

}
