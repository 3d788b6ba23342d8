/*
 * setPager needs a pager that already has its adapter. It builds one equal-width title per page,
 * listens for page changes and bolds the current page. Title clicks drive the pager and page
 * changes drive the bolding, so strip and pager stay in step in both directions.
 */
package com.renrania.calculator.casiofx.ui.viewpager;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of the pager's page titles; the current page's title is bold and a tap on a title shows its
 * page.
 */
public class PagerTitleStrip extends LinearLayout {

    private ViewPager pager;

    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
        // Drops titles from an earlier call so the strip holds one title per page.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index, so each click handler keeps its own page.
            final int page = i;
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 16, 0, 16);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the field, i.e. the pager from the latest setPager call.
                    PagerTitleStrip.this.pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 shares the row equally; three pages each get a third.
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        // The page already current never fires onPageSelected, so it is bolded here.
        showSelected(pager.getCurrentItem());
    }

    private void showSelected(int position) {
        // Child index equals page index, because setPager adds the titles in page order and adds
        // nothing else.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
