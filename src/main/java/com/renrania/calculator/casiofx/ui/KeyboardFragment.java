/*
 * Builds the keyboard for one calculator mode and keeps its key labels in line with the mode and a
 * second boolean state. newInstance stores the mode in the fragment arguments, and onCreateView
 * reads it back. BASIC gets its own layout; the other modes share one layout and are relabelled by
 * updateLabels. After inflating, the fragment calls onKeyboardCreated on the hosting activity, so
 * the host must be a HomeActivity. The host then wires the keys through setKeyListeners, which
 * only finds buttons once the view exists. updateLabels first resets every label it touches to its
 * default, then applies the overrides for the mode. Repeated calls with different modes therefore
 * leave no stale text.
 */
package com.renrania.calculator.casiofx.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;
import com.renrania.calculator.casiofx.ui.customview.NavigationButton;

import java.util.Arrays;

public class KeyboardFragment extends Fragment
{
  private View rootView;
  
  public static KeyboardFragment newInstance(CalcMode mode) {
    KeyboardFragment fragment = new KeyboardFragment();
    Bundle args = new Bundle();
    // Stored as an ordinal; the enum order must stay stable, because the arguments are restored
    // when the fragment is recreated.
    args.putInt("mode", mode.ordinal());
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Bundle args = getArguments();
    // Needs creation through newInstance; without arguments getArguments returns null and this
    // line throws.
    CalcMode mode = CalcMode.fromOrdinal(args.getInt("mode"));
    
    if ( mode == CalcMode.BASIC) {
      rootView = inflater.inflate(R.layout.basic_keyboard_fragment, container, false);
    }
    else {
      rootView = inflater.inflate(R.layout.main_keyboard_fragment, container, false);
    }
    
    // The basic layout keeps the text it was inflated with; the main layout starts from the
    // unshifted labels for its mode.
    if (mode != CalcMode.BASIC) {
      updateLabels(mode, false);
    }
    ((HomeActivity) getActivity()).onKeyboardCreated();
    
    return rootView;
  }
 
  public void updateLabels(CalcMode mode, boolean shiftState)
  {
    // Before onCreateView has run, rootView is null and the call does nothing.
    if (rootView != null) {
      final Button buttonPoint = (Button) rootView.findViewById(R.id.ButtonPoint);
      // Read on each call, so a locale change shows up here, unlike the POINT key label, which is
      // fixed when that enum loads.
      String decimalSeparator = String.valueOf(LocaleNumberFormatter.getInstance().getDecimalSeparator());
      buttonPoint.setText(decimalSeparator);
      
      final Button buttonMode = (Button) rootView.findViewById(R.id.ButtonMode);
          
      final Button buttonHyp = (Button) rootView.findViewById(R.id.ButtonHyp);
      final Button buttonSin = (Button) rootView.findViewById(R.id.ButtonSin);
      final Button buttonCos = (Button) rootView.findViewById(R.id.ButtonCos);
      final Button buttonTan = (Button) rootView.findViewById(R.id.ButtonTan);
      
      final Button buttonLn = (Button) rootView.findViewById(R.id.ButtonLn);
      final Button buttonLog10 = (Button) rootView.findViewById(R.id.ButtonLog10);
  
      final Button buttonXInverse = (Button) rootView.findViewById(R.id.ButtonxInverse);
      final Button buttonSquareRoot = (Button) rootView.findViewById(R.id.ButtonSquareRoot);
      final Button buttonSquare = (Button) rootView.findViewById(R.id.ButtonSquare);
      final Button buttonXPower = (Button) rootView.findViewById(R.id.ButtonxPower);
  
      // Defaults are set first, so switching from BASEIN back to another mode puts the function
      // names back on the hex-digit buttons.
      buttonHyp.setText(R.string.hyp);
      buttonSin.setText(R.string.sin);
      buttonCos.setText(R.string.cos);
      buttonTan.setText(R.string.tan);
  
      buttonLn.setText(R.string.ln);
      buttonLog10.setText(R.string.log10);
  
      buttonXInverse.setText(R.string.xinverse);
      buttonSquareRoot.setText(R.string.squareroot);
      buttonSquare.setText(R.string.square);
      buttonXPower.setText(R.string.xpower);
  
      final TextView sinInverse = (TextView) rootView.findViewById(R.id.sininverse);
      final TextView cosInverse = (TextView) rootView.findViewById(R.id.cosinverse);
      final TextView tanInverse = (TextView) rootView.findViewById(R.id.taninverse);
  
      final TextView button3Sec = (TextView) rootView.findViewById(R.id.button3_secondary);
      final TextView button4Sec = (TextView) rootView.findViewById(R.id.button4_secondary);
      final TextView button5Sec = (TextView) rootView.findViewById(R.id.button5_secondary);
      final TextView button6Sec = (TextView) rootView.findViewById(R.id.button6_secondary);
      final TextView button7Sec = (TextView) rootView.findViewById(R.id.button7_secondary);
      final TextView button8Sec = (TextView) rootView.findViewById(R.id.button8_secondary);
      final TextView button9Sec = (TextView) rootView.findViewById(R.id.button9_secondary); 
      final TextView button_multiplySec = (TextView) rootView.findViewById(R.id.ButtonMultiplySecondary);
  
      // Key 3's caption defaults to the convert text; EQUATION replaces it with solve, and BASEIN
      // clears it.
      button3Sec.setText(R.string.cnvt);
      button4Sec.setText("");
      button5Sec.setText("");
      button6Sec.setText("");
  
      button7Sec.setText("");
      button8Sec.setText("");
      button9Sec.setText("");
      button_multiplySec.setText("");
  
      sinInverse.setText(R.string.sininverse);
      cosInverse.setText(R.string.cosinverse);
      tanInverse.setText(R.string.taninverse);
  
      // When the second argument is true, sin, cos, tan and their inverse captions switch to
      // hyperbolic text before the mode overrides. In BASEIN the three buttons are then
      // overwritten with hex digits, but the inverse captions keep the hyperbolic text.
      if (shiftState) {
        setHyperbolicLabels();
      }
      // A separate if, not part of the chain below; at most one of the mode branches can match.
      if (mode == CalcMode.COMPLEX) {
        button5Sec.setText(R.string.rec_pol);
        button6Sec.setText(String.valueOf('\u2220'));
        button_multiplySec.setText(R.string.imaginary);
      }
      // These captions match the shifted MATRIX keys in KeyMapper: 7 dimension, 8 data, 9 mat, 4
      // transpose, 5 inverse, 6 determinant.
      if (mode == CalcMode.MATRIX) {
        button7Sec.setText(R.string.dim);
        button8Sec.setText(R.string.data);
        button9Sec.setText(R.string.mat);
        button4Sec.setText(R.string.trn);
        button5Sec.setText(R.string.inv);
        button6Sec.setText(R.string.det);
      }
      else if (mode == CalcMode.EQUATION) {
        button3Sec.setText(R.string.solve);
      }
      else if (mode == CalcMode.BASEIN) {
        buttonHyp.setText(R.string.A);
        buttonSin.setText(R.string.B);
        buttonCos.setText(R.string.C);
        buttonTan.setText(R.string.D);
        buttonLn.setText(R.string.E);
        buttonLog10.setText(R.string.F);
  
        buttonXInverse.setText(R.string.dec);
        buttonSquareRoot.setText(R.string.bin);
        buttonSquare.setText(R.string.oct);
        buttonXPower.setText(R.string.hex);
  
        button3Sec.setText("");
  
        button7Sec.setText(R.string.and);
        button8Sec.setText(R.string.or);
        button9Sec.setText(R.string.xor);
  
        button4Sec.setText(R.string.not);
  
        // The markup is escaped, so the caption shows the shift symbols as text, enlarged.
        button5Sec.setText(ExpressionFormatter.format("<big>&lt;&lt;</big>"));
        button6Sec.setText(ExpressionFormatter.format("<big>&gt;&gt;<big/>"));
      }
      else if ( mode == CalcMode.GRAPH ) {
        // The mode button shows an italic x in GRAPH, matching GRAPH_VARIABLE_X in KeyMapper.
        buttonMode.setText(ExpressionFormatter.format("<big><i>" + getString(R.string.x) + "</i></big>"));
      }
    }
  }

  /**
   * Needs rootView; it is only called from updateLabels after that method has checked it.
   */
  private void setHyperbolicLabels() {
      final Button buttonSin = (Button) rootView.findViewById(R.id.ButtonSin);
      final Button buttonCos = (Button) rootView.findViewById(R.id.ButtonCos);
      final Button buttonTan = (Button) rootView.findViewById(R.id.ButtonTan);
  
      final TextView sinInverse = (TextView) rootView.findViewById(R.id.sininverse);
      final TextView cosInverse = (TextView) rootView.findViewById(R.id.cosinverse);
      final TextView tanInverse = (TextView) rootView.findViewById(R.id.taninverse);
      
      buttonSin.setText(R.string.sinh);
      buttonCos.setText(R.string.cosh);
      buttonTan.setText(R.string.tanh);
  
      sinInverse.setText(R.string.sinhinverse);
      cosInverse.setText(R.string.coshinverse);
      tanInverse.setText(R.string.tanhinverse);
  }
  
  public void setKeyListeners(View.OnClickListener clickListener, View.OnLongClickListener longClickListener, NavigationButton.OnNavigationListener navigationListener) {
    // Every id here has a case in KeyMapper.getKeyForButton. The navigation control is left out
    // because it takes a different listener type.
    Integer[] ids = new Integer[] { R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4, R.id.Button5,
      R.id.Button6, R.id.Button7, R.id.Button8, R.id.Button9, R.id.Button0, R.id.ButtonPoint, R.id.ButtonParanthesesLeft,
      R.id.ButtonParanthesesRight, R.id.ButtonAdd, R.id.ButtonSubtract, R.id.ButtonMultiply, R.id.ButtonDivide,
      R.id.ButtonxPower, R.id.ButtonDel, R.id.ButtonEqualTo, R.id.ButtonAC, R.id.ButtonHyp, R.id.ButtonSin,
      R.id.ButtonCos, R.id.ButtonTan, R.id.ButtonLn, R.id.ButtonLog10, R.id.ButtonxInverse, R.id.ButtonSquare,
      R.id.ButtonSquareRoot, R.id.ButtonMode, R.id.ButtonShift, R.id.ButtonPlusMinus, R.id.ButtonMR, R.id.ButtonMS, R.id.ButtonMemoryPlus, R.id.ButtonDrg };
    // The same two listener instances go on every key, so they must tell the keys apart by the
    // view's id.
    for (int id : Arrays.asList(ids)) {
      final View button = findKeyView(id);
      // Ids missing from the inflated layout, or asked for before the view exists, give null and
      // are skipped.
      if (button != null) {
        button.setOnClickListener(clickListener);
        button.setOnLongClickListener(longClickListener);
      }
    }
    // The cast expects the navigation id to be a NavigationButton in whichever layout was
    // inflated.
    final NavigationButton navigationButton = (NavigationButton) findKeyView(R.id.navigation);
    if (navigationButton != null) {
      navigationButton.setOnClickListener(navigationListener);
    }
  }

  /**
   * Returns null when the view has not been created yet, so callers can check one value in both
   * cases.
   */
  private View findKeyView(int id) {
    return rootView != null ? rootView.findViewById(id) : null;
  }
}
