/*
 * Turns a button press into a CalculatorKey from the button's view id and the current calculator
 * state: mode, shift, hyperbolic and fraction flags. Each case tests the mode-specific shifted
 * meanings first, then the general shifted meaning, then the plain one. The order decides which
 * key wins when several conditions hold. The mapper keeps no state. It returns null for unknown
 * ids and for some combinations that have no key, so callers must handle null.
 */
package com.renrania.calculator.casiofx.ui;

import static com.renrania.calculator.casiofx.expression.CalcMode.BASEIN;
import static com.renrania.calculator.casiofx.expression.CalcMode.BASIC;
import static com.renrania.calculator.casiofx.expression.CalcMode.COMPLEX;
import static com.renrania.calculator.casiofx.expression.CalcMode.EQUATION;
import static com.renrania.calculator.casiofx.expression.CalcMode.GRAPH;
import static com.renrania.calculator.casiofx.expression.CalcMode.MATRIX;
import static com.renrania.calculator.casiofx.expression.CalcMode.NORMAL;
import static com.renrania.calculator.casiofx.ui.CalculatorKey.*;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.CalcMode;

public class KeyMapper
{
  /**
   * hypState only affects the sin, cos and tan buttons; fraction only affects the divide button.
   */
  public static CalculatorKey getKeyForButton(CalcMode mode, boolean shiftState, boolean hypState, boolean fraction, int id) {
    switch (id) {
    case R.id.Button0:
      return shiftState ? CONSTANT : ZERO;
    case R.id.Button1:
      return shiftState ? PERMUTATION : ONE;
    case R.id.Button2:
      return shiftState ? COMBINATION : TWO;
    case R.id.Button3:
      // The unshifted digit is checked first, so mode matters only with shift.
      if (!shiftState) {
        return THREE;
      }
      if (mode == EQUATION) {
        return EQUATION_SOLVE;
      }
      if (mode == NORMAL || mode == COMPLEX || mode == MATRIX) {
        return CONVERT;
      }
      // Shift+3 in any mode other than EQUATION, NORMAL, COMPLEX or MATRIX has no key and falls
      // through to the final null.
      break;
    case R.id.Button4:
      // Without shift every digit button gives its digit whatever the mode; only shifted presses
      // in certain modes remap.
      if (mode == MATRIX && shiftState) {
        return MATRIX_TRANSPOSE;
      }
      if (mode == BASEIN && shiftState) {
        return BASE_IN_NOT;
      }
      return FOUR;
    case R.id.Button5:
      if (mode == MATRIX && shiftState) {
        return MATRIX_INVERSE;
      }
      if (mode == COMPLEX && shiftState) {
        return COMPLEX_REC_POL;
      }
      if (mode == BASEIN && shiftState) {
        return BASE_IN_LEFT_BIT_SHIFT;
      }
      return FIVE;
    case R.id.Button6:
      if (mode == MATRIX && shiftState) {
        return MATRIX_DETERMINANT;
      }
      if (mode == COMPLEX && shiftState) {
        return COMPLEX_ANGLE;
      }
      if (mode == BASEIN && shiftState) {
        return BASE_IN_RIGHT_BIT_SHIFT;
      }
      return SIX;
    case R.id.Button7:
      if (mode == MATRIX && shiftState) {
        return MATRIX_DIMENSION;
      }
      if (mode == BASEIN && shiftState) {
        return BASE_IN_AND;
      }
      // Shift+7 gives FRACTION only in BASIC; in the other modes shift+7 gives SEVEN unless MATRIX
      // or BASEIN claims it.
      if (mode == BASIC && shiftState) {
        return FRACTION;
      }
      return SEVEN;
    case R.id.Button8:
      if (mode == MATRIX && shiftState) {
        return MATRIX_DATA;
      }
      if (mode == BASEIN && shiftState) {
        return BASE_IN_OR;
      }
      if (mode == BASIC && shiftState) {
        return PI;
      }
      return EIGHT;
    case R.id.Button9:
      if (mode == MATRIX && shiftState) {
        return MATRIX_MAT;
      }
      if (mode == BASEIN && shiftState) {
        return BASE_IN_XOR;
      }
      if (mode == BASIC && shiftState) {
        return MULTIPLY_TEN_POWER_X;
      }
      return NINE;
    case R.id.ButtonAC:
      return shiftState ? HIST : AC;
    case R.id.ButtonAdd:
      // Shift+Add gives PI in every mode; BASIC also gets PI from shift+8.
      return shiftState ? PI : ADD;
    case R.id.ButtonCos:
      // BASEIN is tested before shift and hyp, so in that mode this button always enters the hex
      // digit C; BASEIN with shift true still gives BASE_IN_C.
      if (mode == BASEIN) {
        return BASE_IN_C;
      }
      // With hyp on, shift picks the inverse: hyp and shift give COSH_INVERSE, hyp alone gives
      // COSH.
      if (hypState) {
        return shiftState ? COSH_INVERSE : COSH;
      }
      return shiftState ? COS_INVERSE : COS;
    case R.id.ButtonDel:
      return shiftState ? OK : DEL;
    case R.id.ButtonDivide:
      if (mode == COMPLEX && shiftState) {
        return COMPLEX_ARG;
      }
      // Shift applies only in COMPLEX; elsewhere shift is ignored and the fraction flag picks
      // between the two division keys.
      return fraction ? DIVIDE_FRAC : DIVIDE;
    case R.id.ButtonDrg:
      if (mode == GRAPH || mode == BASEIN) {
        // Null here even without shift, so this button does nothing in these two modes.
        return null;
      }
      return shiftState ? DRG_CONVERT : DRG_TOGGLE;
    case R.id.ButtonEqualTo:
      // Shift is tested first, so shift+= gives ANS even in GRAPH; without shift, GRAPH gives
      // GRAPH_SET_RESULT.
      return shiftState ? ANS : mode == GRAPH ? GRAPH_SET_RESULT : EQUAL_TO;
    case R.id.ButtonHyp:
      // In BASEIN this is always the hex digit A; elsewhere shift gives FRACTION, and otherwise
      // HYPERBOLIC.
      return mode == BASEIN ? BASE_IN_A : shiftState ? FRACTION : HYPERBOLIC;
    case R.id.ButtonLn:
      return mode == BASEIN ? BASE_IN_E : shiftState ? E_POWER_X : LN;
    case R.id.ButtonLog10:
      return mode == BASEIN ? BASE_IN_F : shiftState ? LOG_BASE_N : LOG_BASE_10;
    case R.id.ButtonMode:
      // Shift gives SET in every mode; unshifted, GRAPH turns this button into the X variable.
      return shiftState ? SET : mode == GRAPH ? GRAPH_VARIABLE_X : MODE_SELECT;
    case R.id.ButtonMR:
      return shiftState ? MEMORY_READ : MEMORY_READ_0;
    case R.id.ButtonMS:
      return shiftState ? MEMORY_STORE : MEMORY_STORE_0;
    case R.id.ButtonMemoryPlus:
      return shiftState ? MEMORY_MINUS : MEMORY_PLUS;
    case R.id.ButtonMultiply:
      // && binds tighter than ?:, so COMPLEX_IMAGINARY_I needs COMPLEX and shift together; every
      // other case gives MULTIPLY.
      return mode == COMPLEX && shiftState ? COMPLEX_IMAGINARY_I : MULTIPLY;
    case R.id.ButtonParanthesesLeft:
      return shiftState ? ABS : PARENTHESES_LEFT;
    case R.id.ButtonParanthesesRight:
      return shiftState ? MODULO : PARENTHESES_RIGHT;
    case R.id.ButtonPlusMinus:
      // This is a second route to MULTIPLY_TEN_POWER_X that works in every mode, besides shift+9
      // in BASIC.
      return shiftState ? MULTIPLY_TEN_POWER_X : NEGATE;
    case R.id.ButtonPoint:
      return shiftState ? RANDOM : POINT;
    case R.id.ButtonSin:
      if (mode == BASEIN) {
        return BASE_IN_B;
      }
      if (hypState) {
        return shiftState ? SINH_INVERSE : SINH;
      }
      return shiftState ? SIN_INVERSE : SIN;
    case R.id.ButtonSquare:
      if (mode == BASEIN) {
        return BASE_IN_OCT;
      }
      return shiftState ? CUBE : SQUARE;
    case R.id.ButtonSquareRoot:
      if (mode == BASEIN) {
        return BASE_IN_BINARY;
      }
      // In BASEIN the power and root buttons switch number bases and ignore shift.
      return shiftState ? CUBE_ROOT : SQUARE_ROOT;
    case R.id.ButtonSubtract:
      return shiftState ? E : SUBTRACT;
    case R.id.ButtonTan:
      if (mode == BASEIN) {
        return BASE_IN_D;
      }
      if (hypState) {
        return shiftState ? TANH_INVERSE : TANH;
      }
      return shiftState ? TAN_INVERSE : TAN;
    case R.id.ButtonxInverse:
      if (mode == BASEIN) {
        return BASE_IN_DECIMAL;
      }
      return shiftState ? FACTORIAL : RECIPROCAL;
    case R.id.ButtonxPower:
      if (mode == BASEIN) {
        return BASE_IN_HEX;
      }
      return shiftState ? X_ROOT : Y_POWER_X;
    case R.id.ButtonShift:
      // Returned whatever the current shift state.
      return CalculatorKey.SHIFT;
    default:
      break;
    }
    // Reached for ids without a case and for the shift+3 cases that break out of the switch.
    return null;
  }

}
