/*
 * Binds title/detail string pairs to rows of a layout the caller chooses. Both strings go through
 * ExpressionFormatter, so markup in them is rendered. Rows are recycled with a ViewHolder stored
 * in the view tag, and the layout must contain the txtTitle and txtAdditional views.
 */
package com.renrania.calculator.casiofx.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.pojo.StringPair;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;

import java.util.Collection;
import java.util.List;

public class ListItemAdapter extends ArrayAdapter<StringPair> {

    /**
     * Kept because getView inflates this layout itself rather than relying on ArrayAdapter's
     * default binding.
     */
    private int layoutResource;

    public ListItemAdapter(Context context, int layoutResource,
                           List<StringPair> items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
    }

    public ListItemAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        View view;
        ViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity to get its inflater. This adapter must therefore be
            // built with an Activity context, or the cast fails with ClassCastException.
            view = ((Activity) getContext()).getLayoutInflater()
                    .inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.txtTitle);
            holder.additionalView = (TextView) view.findViewById(R.id.txtAdditional);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        StringPair item = getItem(position);
        // first fills the title view and second fills the additional view.
        holder.titleView.setText(ExpressionFormatter.format(item.first));
        holder.additionalView.setText(ExpressionFormatter.format(item.second));

        return view;
    }

    @Override
    public void addAll(Collection<? extends StringPair> collection) {
        // Adds each pair through add in iteration order; an empty collection adds nothing.
        for (StringPair item : collection) {
            super.add(item);
        }
    }

    static class ViewHolder {
        TextView titleView;
        TextView additionalView;
    }

}
