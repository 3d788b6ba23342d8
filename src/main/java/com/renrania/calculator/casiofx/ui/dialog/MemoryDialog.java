/*
 * Shows the memory slots stored in the app database. Depending on the mode fixed by the factory
 * used, a tap either writes a given value into the tapped slot or returns the tapped slot's value.
 * The slot list is loaded into a field on creation, rendered by getItems with the current angle
 * unit, and reloaded after clearing. The listener is set from outside rather than from the host
 * activity, so callbacks are skipped when none was set; each tap dismisses the dialog.
 */
package com.renrania.calculator.casiofx.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renrania.calculator.casiofx.AppDatabaseHolder;
import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.renrania.calculator.casiofx.pojo.MemoryItem;
import com.renrania.calculator.casiofx.pojo.StringPair;
import com.renrania.calculator.casiofx.preferences.AppSettings;
import com.renrania.calculator.casiofx.preferences.database.MemoryTable;
import com.renrania.calculator.casiofx.util.ActivityUtils;
import com.renrania.calculator.casiofx.util.Analytics;
import com.renrania.calculator.casiofx.util.AnalyticsEvent;

import java.util.ArrayList;
import java.util.List;

public class MemoryDialog extends ListDialogFragment {

    /**
     * Only set in store mode; it is the value written into the chosen slot.
     */
    private MemoryItem item;
    private MemoryListener listener;

    // 1 = store the given item, 2 = recall a stored item
    private int mode;
    /**
     * Snapshot of all slots. getItems and recall both read it, so it must be refreshed before
     * reloadItems.
     */
    private List<MemoryItem> items;

    public static MemoryDialog newStoreInstance(MemoryItem item) {
        MemoryDialog dialog = new MemoryDialog();
        Bundle args = new Bundle();
        args.putInt("extra-dialog-type", 1);
        args.putParcelable("extra-store-memory-item", item);
        dialog.setArguments(args);
        return dialog;
    }

    public static MemoryDialog newRecallInstance() {
        MemoryDialog dialog = new MemoryDialog();
        Bundle args = new Bundle();
        args.putInt("extra-dialog-type", 2);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read first because getTitle and the tap handler both branch on it, and the base builds
        // the dialog after onCreate.
        mode = getArguments().getInt("extra-dialog-type");

        if (mode == 1) {
            item = getArguments().getParcelable("extra-store-memory-item");
        }

        Analytics.track(AnalyticsEvent.DISPLAY, "Memory dialog", mode + "");

        // Loaded here so the list already exists when the base onCreateDialog calls getItems.
        items = loadMemory();
    }

    /**
     * Optional; when it is unset, taps still store or dismiss, but no callback runs.
     */
    public void setListener(MemoryListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onClearClicked() {
        ActivityUtils.playClickSound(getContext());

        // The order matters: clearMemory refreshes the items field that reloadItems renders
        // through getItems.
        clearMemory();
        reloadItems();
    }

    @Override
    protected void onItemClick2(AdapterView<?> adapterView, View view, int position, long id) {

        ActivityUtils.playClickSound(getContext());

        // Recall mode hands back the slot at the tapped position. Any other mode value takes the
        // store branch.
        if (mode == 2) {
            if (listener != null) {
                Analytics.track(AnalyticsEvent.USAGE, "Recall from additional memory",
                        String.valueOf(position));
                listener.onRecall(items.get(position));
            }
            dismiss();
        } else {
            // The item is saved into the slot at the tapped position before the listener check, so
            // it is stored even without a listener.
            new MemoryTable(AppDatabaseHolder.getInstance().getDatabase())
                    .save(position, item);
            if (listener != null) {
                Analytics.track(AnalyticsEvent.USAGE, "Store to additional memory",
                        String.valueOf(position));
                listener.onStore(item);
            }
            dismiss();
        }
    }

    @Override
    protected String getTitle() {
        // Recall mode uses memoryDialogTitle1; every other mode uses memoryDialogTitle2.
        return getActivity().getString(mode == 2
                ? R.string.memoryDialogTitle1
                : R.string.memoryDialogTitle2);
    }

    @Override
    protected boolean isClearable() {
        return true;
    }

    @Override
    protected List<StringPair> getItems() {
        List<StringPair> items = new ArrayList<>();

        AppSettings appSettings = AppSettings.getInstance();
        // The saved angle unit defaults to degrees when none is stored, and it is passed to every
        // row's formatter.
        AngleUnit angleUnit = AngleUnit.fromOrdinal(
                appSettings.getAngleUnit(AngleUnit.DEGREE.ordinal()));

        for (int i = 0; i < this.items.size(); i++) {
            MemoryItem item = this.items.get(i);
            ResultFormatter formatter = new ResultFormatter(item.getValue(),
                    item.getInputMode(), item.getResultMode(), angleUnit);

            // Slot 0 gets the plain M string, and later slots get their index appended. For
            // example, with R.string.M as "M", three slots show M, M1 and M2.
            if (i != 0) {
                items.add(new StringPair(getString(R.string.M) + i, formatter.getResult()));
            } else {
                items.add(new StringPair(getString(R.string.M), formatter.getResult()));
            }
        }

        return items;
    }

    private void clearMemory() {
        Analytics.track(AnalyticsEvent.USAGE, "Clear memory", "");

        // The table is initialized and then reread at once, so items matches the database before
        // the list is reloaded.
        new MemoryTable(AppDatabaseHolder.getInstance().getDatabase()).initialize();
        items = loadMemory();
        AppSettings.getInstance().setAns("0");
    }

    private List<MemoryItem> loadMemory() {
        return new MemoryTable(AppDatabaseHolder.getInstance().getDatabase()).getAll();
    }

    /**
     * Both callbacks receive the MemoryItem involved: onRecall gets the stored slot, and onStore
     * gets the item just written.
     */
    public interface MemoryListener {

        void onRecall(MemoryItem item);

        void onStore(MemoryItem item);

    }

}
