/*
 * Converts one number between bases 2, 8, 10 and 16, doing all the work in the constructor and
 * storing the text for getResult. Integers go through BigInteger as 32-bit words: non-decimal
 * input is read as an unsigned bit pattern and decimal output is signed. A number that contains
 * the app's decimal separator takes a double path instead, where toDecimal builds decimal text and
 * toTargetBase rewrites it. isValid runs first and may add a leading zero, which the later
 * tokenising relies on.
 */
package com.renrania.calculator.casiofx.expression;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.constants.ExpressionFormatter;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

public class BaseConverter {
	
    private int sourceBase;
    private int targetBase;
    private String digits;
    private String decimalValue;
    private String result;
	 
    /**
     * Bad digits, values out of range and an unsupported target throw ArithmeticException;
     * characters that isValid lets through but BigInteger cannot parse throw
     * NumberFormatException.
     */
    public BaseConverter(String number, int fromBase, int toBase) {
		 
        this.digits = number.toLowerCase();
        this.sourceBase = fromBase;
        this.targetBase = toBase;
        
        if (!isValid()) {
        	// invalid digits
            throw new ArithmeticException();
        }
        
        String decimalSeparator = String.valueOf(LocaleNumberFormatter.getInstance().getAppDecimalSeparator());
    	
    	if (!this.digits.contains(decimalSeparator)) {
    		
    		BigInteger value = new BigInteger(this.digits, sourceBase);

    		// 32-bit two's complement range
    		final BigInteger BIGINT_MAX = BigInteger.valueOf(2L).pow(31).subtract(BigInteger.ONE);
    		final BigInteger BIGINT_MIN = BigInteger.valueOf(2L).pow(31).negate();
    		final BigInteger BIGINT_DEC = BigInteger.valueOf(2L).pow(32);

    		// Non-decimal sources may use the full unsigned 32-bit range, so hex ffffffff
    		// (4294967295) is accepted, while decimal input must fit a signed int, so 2147483648
    		// is rejected.
    		if (value.compareTo(BIGINT_DEC) >= 0 || value.compareTo(BIGINT_MIN) < 0 || (sourceBase == 10 && value.compareTo(BIGINT_MAX) > 0)) {
    			throw new ArithmeticException();
    		}
    		
    		// Switches between the unsigned and signed readings: hex ffffffff to decimal gives
    		// 4294967295 - 4294967296 = -1, and decimal -1 to hex gives -1 + 4294967296, printed
    		// as ffffffff.
    		if (this.targetBase == 10) {
    			if (value.compareTo(BIGINT_MAX) > 0) {
    				value = value.subtract(BIGINT_DEC);	
    			}
    		} else if (value.compareTo(BigInteger.ZERO) < 0) {
    			value = value.add(BIGINT_DEC);
    		}
    		
    		if (this.targetBase == 2) {
    			result = value.toString(2);
    		} else if (this.targetBase == 8) {
    			result = value.toString(8);
    		} else if (this.targetBase == 16) {
    			result = value.toString(16).toLowerCase();
    		} else if (this.targetBase == 10) {
    			result = value.toString();
    		} else {
    			throw new ArithmeticException();
    		}

    	} else {
    		toDecimal();
    		if (targetBase != 10) {
    			toTargetBase();
    		} else {
    			result = ExpressionFormatter.getShortFormat().format(Double.valueOf(decimalValue));
    		}
    	}
    }
    
    /**
     * Every constructor path that does not throw sets result, so a built instance never returns
     * null here.
     */
    public String getResult() {
        return result.toLowerCase();
    }
    
    /**
     * Weighs each integral and fractional digit by its power of the source base as doubles, then
     * stores the two formatted parts side by side in decimalValue; base 16 "1a.8" gives 1*16 + 10
     * = 26 and 8/16 = 0.5.
     */
    private void toDecimal() {
 
    	double intValue = 0;  // integral part value
    	double fracValue = 0; // fractional part value
    	String value;         // entire number
        
        // Tokenise the integral and fractional parts of the number. 
    	
        StringTokenizer st = new StringTokenizer(digits, String.valueOf(LocaleNumberFormatter.getInstance().getAppDecimalSeparator()));
        // Input that began with the separator already got a zero from isValid, so this first token
        // is the integral part even for ".5".
        String intPart = st.nextToken();  // integral part
        boolean negative = intPart.startsWith("-");
        // Nothing after the separator, as in "5.", is invalid input.
        if (!st.hasMoreTokens()) {
            throw new ArithmeticException();
        }
        String fracPart = st.nextToken(); // fractional part
        
        // Handling integral part.
        
        for(int i = intPart.length() - 1, j = 0; i >= (negative ? 1 : 0); i--, j++) {
            intValue += digitValue(intPart.charAt(i)) * Math.pow(sourceBase, j);
        }
        
        // Handling fractional part.
        
        for(int i = 0, j = -1; i < fracPart.length(); i++, j--) {
             fracValue += digitValue(fracPart.charAt(i)) * Math.pow(sourceBase, j);
        }
        
        // Entire number is an addition of integral and fractional values.
        
        DecimalFormat intFormat = ExpressionFormatter.getIntegerFormat();
        DecimalFormat fractionFormat = ExpressionFormatter.getFractionFormat();
        value = (negative ? "-" : "") + intFormat.format(intValue) + fractionFormat.format(fracValue);
        this.decimalValue = value;
    }
    
    /**
     * Works on magnitudes and puts the sign back at the end. The integral part is divided until
     * the quotient is 0, which always gives at least one digit: 26 in base 16 leaves remainders
     * 10, then 1, reversed to "1a".
     */
    private void toTargetBase() {

    	StringBuffer intString = new StringBuffer();    
        StringBuffer fracString = new StringBuffer();    
        double intValue;
        double fracValue;
        String value;
        double temp;
        double quotient = 1;
        
        // Tokenise the integral and fractional parts of the number. 
        
        StringTokenizer st = new StringTokenizer(decimalValue, String.valueOf(LocaleNumberFormatter.getInstance().getAppDecimalSeparator()), true);
        intValue = Double.valueOf(st.nextToken());  // integral part
        // The fraction is the whole minus the integral part, so "-26.5" gives -26.5 - (-26) = -0.5
        // before abs makes it 0.5.
        fracValue = Double.valueOf(decimalValue) - intValue; // fractional part
        boolean negative = decimalValue.startsWith("-");
        intValue = Math.abs(intValue);
        fracValue = Math.abs(fracValue);
                
        // Handling integral part. Repeated division by the target base.
        
        for(int i = 0; quotient != 0; i++) {
            temp = intValue % this.targetBase;
            quotient = (intValue - temp) / this.targetBase;
            intString.append(digitChar((int)temp));           
            intValue = quotient;
        }
        intString.reverse();

        // Handling fractional part. Multiplication of fraction by the target base, at most 11 digits.
        
        if(fracValue != 0) {
            fracString.append(LocaleNumberFormatter.getInstance().getAppDecimalSeparator());
            // Each step multiplies by the base and keeps the integer digit: 0.5 * 16 = 8 emits "8"
            // and leaves 0. A fraction that never reaches 0 stops after 11 digits.
            for(int i = 0; fracValue != 0 && i <= 10; i++) {
                temp = fracValue * this.targetBase;
                int c = (int)temp;
                fracValue = temp - c;
                fracString.append(digitChar(c));
            }
        }
        
        // Concatenate integral and fractional parts to form entire number.
        
        fracString.insert(0, intString);
        if (negative) {
            fracString.insert(0, '-');
        }
        value = fracString.toString();       
        this.result = value;
    }
    
    /**
     * Rejects only 0-9 and a-f digits that are too large for the source base; any other character,
     * such as a minus sign, passes and is left to the parsers. An empty string throws
     * StringIndexOutOfBoundsException at the first check.
     */
    private boolean isValid() {

		if (this.digits.charAt(0) == LocaleNumberFormatter.getInstance().getAppDecimalSeparator()) {
			this.digits = new StringBuffer(this.digits).insert(0, "0").toString();
		}

		for (int i = 0; i < this.digits.length(); i++) {

			switch (this.digits.charAt(i)) {
			case '8':
			case '9':
				if (sourceBase <= 8) {
					return false;
				}
				break;

			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
				if (sourceBase <= 2) {
					return false;
				}
				break;

			case 'A':
			case 'a':
			case 'B':
			case 'b':
			case 'C':
			case 'c':
			case 'D':
			case 'd':
			case 'E':
			case 'e':
			case 'F':
			case 'f':
				if (sourceBase <= 10) {
					return false;
				}
				break;

			default:
            }

        }
        
        return true;
    }
    
    /**
     * Maps 0-9 and a-f in either case to 0-15; any other character, '-' included, yields 0.
     */
    private static int digitValue (char c) {

        int val = 0;
        switch (c) {
        
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                		val = Integer.parseInt(String.valueOf(c));
                        break;

            case 'B':
           	case 'b':
            	        val = 11;
                        break;
            case 'A':
            case 'a':
                        val = 10;
                        break;        
            case 'C':
                    case 'c':
                        val = 12;
                        break;
            case 'D':
            case 'd':
                        val = 13;
                        break;
            case 'E':
            case 'e':
                        val = 14;
                        break;
            case 'F':
            case 'f':
                        val = 15;
                        break;
        }
        return val;
    }
    
    /**
     * Inverse of digitValue for 0-15 with lowercase letters; any other value becomes '#'.
     */
    private static char digitChar (int i) {
        char ch = '#';
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                        ch = String.valueOf(i).charAt(0);
                        break;
            case 10:
            	    ch = 'a';
                    break;
            case 11:
            		ch = 'b';
                    break;
            case 12:    
            		ch = 'c';
                    break;
            case 13:   
            		ch = 'd';
                    break;
            case 14:    
            		ch = 'e';
                    break;
            case 15:    
            		ch = 'f';
            		break;
        }
        return ch;
    }
    
}
