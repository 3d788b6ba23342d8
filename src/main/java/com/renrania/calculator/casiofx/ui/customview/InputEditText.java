/*
 * Turns an EditText into a field that shows a caret but is not edited by typing or selected as a
 * range. Each constructor runs the same setup. The setup sets an input type with suggestions off,
 * makes the text selectable while disabling long clicks and the selection action menu, and then
 * uses reflection to clear the internal editor's key listener. onSelectionChanged collapses any
 * range back to its start, so the superclass only ever sees a single caret position.
 */
package com.renrania.calculator.casiofx.ui.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class InputEditText extends EditText {
    public InputEditText(Context context) {
        super(context);
        initialize();
    }

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        configureInput();
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    private void configureInput() {
        // The visible-password variation and the no-suggestions flag ask for plain character entry
        // without autocorrect. setRawInputType changes only the input type and not the key
        // listener, which is removed separately below.
        setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setTextIsSelectable(true);
        setLongClickable(false);
        // Returning false from onCreateActionMode cancels the action mode, so no cut, copy or
        // paste bar appears even though the text is selectable.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // The remover is built once and not kept; if its lookup fails, the view keeps its key
        // listener and no error is raised.
        new KeyListenerRemover(this).apply();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A range such as (2, 5) becomes a caret at 2 through setSelection. That call runs this
        // method again with equal ends, and that second run reaches the superclass.
        if (selEnd != selStart) {
            setSelection(selStart);
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    // Clears the key listener of the TextView's internal editor through reflection.
    private class KeyListenerRemover {
        private Field keyListenerField;
        private TextView textView;
        /**
         * Once this is true, apply does nothing, so a failed lookup is never retried.
         */
        private boolean failed;
        private Object editor;

        public KeyListenerRemover(TextView textView) {
            this.textView = textView;
        }

        public void apply() {
            if (!failed) {
                // The editor and field are looked up on the first apply only; later calls reuse
                // the cached values.
                if (keyListenerField == null && editor == null) {
                    findFields();
                }
                if (!failed) {
                    clearKeyListener();
                }
            }
        }

        private void findFields() {
            try {
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                // The editor instance belongs to this particular view. The mKeyListener Field is
                // found on the Editor class by name, because that type is not public.
                editor = editorField.get(textView);
                Class<?> editorClass = Class.forName("android.widget.Editor");
                keyListenerField = editorClass.getDeclaredField("mKeyListener");
                keyListenerField.setAccessible(true);
            } catch (Exception e) {
                // Any failure, such as a missing field or class, only marks the remover as failed.
                failed = true;
            }
        }

        private void clearKeyListener() {
            try {
                keyListenerField.set(editor, null);
            } catch (IllegalAccessException e) {
                failed = true;
            }
        }
    }
}
