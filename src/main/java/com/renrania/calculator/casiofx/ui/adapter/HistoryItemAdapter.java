/*
 * Renders calculation history rows for a list: each row shows its 1-based position, then the
 * stored expression followed by its formatted result. Rows are recycled through a ViewHolder kept
 * in the view's tag. Each result is formatted with that item's own input mode, result mode and
 * format.
 */
package com.renrania.calculator.casiofx.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.renrania.calculator.casiofx.pojo.HistoryItem;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;

import java.util.Collection;
import java.util.List;

public class HistoryItemAdapter extends ArrayAdapter<HistoryItem> {

    public HistoryItemAdapter(Context context, List<HistoryItem> items) {
        // Resource id 0 is passed because getView inflates history_list itself and never uses the
        // adapter's default row layout.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        View view;
        ViewHolder holder;
        // A new row is inflated and its two TextViews are looked up once. Recycled rows reuse the
        // holder stored in the tag, which avoids calling findViewById on every bind.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.history_list, parent, false);

            holder = new ViewHolder();
            holder.labelView = (TextView) view.findViewById(R.id.label);
            holder.contentView = (TextView) view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        HistoryItem item = getItem(position);
        ResultFormatter resultFormatter = new ResultFormatter(item.getResult(), item.getInputMode(),
                item.getResultMode(), item.getFormat());

        // The label is 1-based, so position 0 shows "1".
        holder.labelView.setText(String.valueOf(position+1));
        // The "<br/>" puts the result on a second line after "=". For example, an expression "2+3"
        // with result text "5" becomes " 2+3", a break, then "=5", once ExpressionFormatter
        // renders the markup.
        holder.contentView.setText(ExpressionFormatter.format(" "
                + item.getExpression() + "<br/>=" + resultFormatter.getResult()));

        return view;
    }

    @Override
    public void addAll(Collection<? extends HistoryItem> collection) {
        // Items are added one at a time through ArrayAdapter.add, in iteration order. An empty
        // collection leaves the list unchanged.
        for (HistoryItem item : collection) {
            super.add(item);
        }
    }

    static class ViewHolder {
        TextView labelView;
        TextView contentView;
    }

}
