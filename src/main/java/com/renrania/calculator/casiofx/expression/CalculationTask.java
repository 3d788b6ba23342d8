/*
 * Runs one calculator request to completion in the constructor. ExpressionValidator checks the
 * expression first, then compute picks the evaluator or converter for the primary mode and stores
 * its text in result. status is 0 on success, 1 when computing threw and 2 when validation failed.
 * On failure result stays empty, since every branch assigns it only after its last call returns.
 */
package com.renrania.calculator.casiofx.expression;

import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.fraction.BigFraction;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CalculationTask {
	
	private String result;
	private int status;
	private KeyDefinition request;
	
	public CalculationTask(KeyDefinition request) {
		this.request = request;
		this.result = "";
		this.status = 0;
		
		ExpressionValidator validator = new ExpressionValidator(request.expression, request.primary);
		
		if (!validator.isValid()) {
			this.status = 2; // given expression is invalid
		} else try {
			compute();
		} catch (Exception  | StackOverflowError e) {
            this.status = 1; // given expression cannot be computed
        }
	}
	
	public int getStatus() {
		return this.status;
	}
	
	public String getResult() {
		return result;
	}
	
	private void compute() {
		
		DecimalFormat decimalFormat = ExpressionFormatter.getPlainFormat();
        // Most branches evaluate this app-format string; the complex branch below gets
        // request.expression unchanged.
        String expression = LocaleNumberFormatter.getInstance().toAppFormat(request.expression);

        if (request.primary == CalcMode.NORMAL || request.primary == CalcMode.BASIC) {
	
	        			if (request.secondary == CalcMode.FRACTION) {
	            		
	        				InfixEvaluator infixEvaluator = new InfixEvaluator();
	        				Expression<BigFraction> expression2 = new Expression<BigFraction>(expression, request.angleUnit, infixEvaluator);
	        				BigFraction value2 = expression2.evaluate();
	        				result = value2.toString();
	            		
	        			} else {
	        	            
	        				ExpressionEvaluator2 evaluator2 = new ExpressionEvaluator2();
	        				Expression<BigDecimal> expression2 = new Expression<BigDecimal>(expression, request.angleUnit, evaluator2);
	        				BigDecimal value2 = expression2.evaluate();
	        				// The BigDecimal value passes through double, so it keeps only double
	        				// precision before being rewritten in the locale's format.
	        				String value = Double.toString(value2.doubleValue());
		                
	        				result = LocaleNumberFormatter.getInstance().toLocaleFormat(value);
	        			}

        } else if (request.primary == CalcMode.COMPLEX) {
        	ExpressionEvaluator evaluator;
        	evaluator = new ExpressionEvaluator(request.expression, request.angleUnit);
        	result = new ComplexFormat(decimalFormat).format(evaluator.evaluate());
        } else if (request.primary == CalcMode.ANGLECONVERT) {
        	
        	ExpressionEvaluator2 evaluator2 = new ExpressionEvaluator2();
        	Expression<BigDecimal> expression2 = new Expression<BigDecimal>(expression, request.angleUnit, evaluator2);
        	
        	// Each branch evaluates the expression in request.angleUnit and converts it to
        	// targetUnit; a null targetUnit leaves result empty with status 0.
        	if (request.targetUnit == AngleUnit.DEGREE) {
        		result = String.valueOf(AngleMath.toDegrees(expression2.evaluate().doubleValue(), request.angleUnit));
        	} else if (request.targetUnit == AngleUnit.RADIAN) {
        		result = String.valueOf(AngleMath.toRadians(expression2.evaluate().doubleValue(), request.angleUnit));
        	} else if (request.targetUnit == AngleUnit.GRADE) {
        		result = String.valueOf(AngleMath.toGrades(expression2.evaluate().doubleValue(), request.angleUnit));
        	}
        	
        } else if (request.primary == CalcMode.BASECONVERT) {
        	// BASECONVERT converts a single number, while BASEIN evaluates a whole expression
        	// whose numbers are written in sourceBase; any other mode leaves result empty with
        	// status 0.
        	result = new BaseConverter(expression, request.sourceBase, request.targetBase).getResult();
        } else if (request.primary == CalcMode.BASEIN) {
			result = new ExpressionConverter(expression, request.sourceBase, request.targetBase).getResult();
        }
	}
	
}
