/*
 * Base for dialogs that show a titled list of string pairs with an optional clear button.
 * onCreateDialog inflates the shared layout and asks the subclass for the title, the items and
 * whether the list can be cleared. It forwards row taps and clear taps to overridable hooks.
 * Subclasses then call reloadItems and setTitleText to refresh the dialog in place; both rely on
 * views created in onCreateDialog, so they may only be called after it.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.pojo.StringPair;
import com.renrania.calculator.casiofx.ui.adapter.ListItemAdapter;

import java.util.List;

public abstract class ListDialogFragment extends DialogFragment {

    private TextView titleView;
    private ListItemAdapter adapter;

    /**
     * Called once when the dialog is built, and again on each reloadItems, to fill the adapter.
     */
    protected abstract List<StringPair> getItems();

    protected abstract String getTitle();

    protected abstract boolean isClearable();

    /**
     * The default does nothing; it is only wired to the button when isClearable returned true.
     */
    protected void onClearClicked() {
    }

    /**
     * The default ignores taps; subclasses override it to act on the row at position.
     */
    protected void onItemClick2(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * Clears the adapter, then refills it from getItems. Subclasses must therefore update whatever
     * state getItems reads before calling this.
     */
    protected void reloadItems() {
        adapter.clear();
        adapter.addAll(getItems());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The parent is null because the AlertDialog supplies the container once setView attaches
        // the view.
        View view = inflater.inflate(R.layout.list_dialog, null);
        builder.setView(view);

        titleView = (TextView) view.findViewById(R.id.dialog_title);
        // getTitle is called before the adapter exists, so it must not depend on the list.
        setTitleText(getTitle());

        // getActivity supplies the Activity context that ListItemAdapter casts to get its
        // inflater.
        adapter = new ListItemAdapter(getActivity(), R.layout.list_dialog_item, getItems());

        ListView listView = (ListView) view.findViewById(R.id.List);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ListDialogFragment.this.onItemClick2(adapterView, view, position, id);
            }
        });

        ImageView clearAllButton = (ImageView) view.findViewById(R.id.button_clear);
        if (isClearable()) {
            clearAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ListDialogFragment.this.onClearClicked();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            clearAllButton.setVisibility(View.INVISIBLE);
        }

        return builder.create();
    }

    protected void setTitleText(String titleText) {
        titleView.setText(titleText);
    }

}
