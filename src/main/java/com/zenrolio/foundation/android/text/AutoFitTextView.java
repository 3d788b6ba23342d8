/*
 * View that draws one line of text with its own TextPaint at a computed baseline, and reports the
 * width the text needs so a caller can choose a size. Changes to text size or typeface recompute
 * the baseline from the font's top metric. draw paints the background only when one is set, then
 * draws the text at x 0.
 */
package com.zenrolio.foundation.android.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import com.zenrolio.foundation.layout.Size;

public class AutoFitTextView extends View
{
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int baseline;
    private String text = "";
    private float textSize = 0.0f;
    private Typeface typeface;
    private int textStyle;


    public AutoFitTextView(Context context)
    {
        super(context);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        this.text = value;
        invalidate();
    }

    /**
     * Skips the work when the size is unchanged. Unlike the other setters it does not invalidate,
     * so the view is not redrawn until something else invalidates it.
     */
    public void setTextSize(float value)
    {
        if (value != textSize)
        {
            paint.setTextSize(value);
            updateBaseline();
            textSize = value;
        }
    }

    public void setTypeface(Typeface typeface, int textStyle)
    {
        if (!(this.typeface == typeface && this.textStyle == textStyle))
        {
            paint.setTypeface(Typeface.create(typeface, textStyle));
            updateBaseline();
            this.typeface = typeface;
            this.textStyle = textStyle;
            invalidate();
        }
    }

    public void setTextColor(int color)
    {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Measured with the current size and typeface, so set those before asking.
     */
    public float getRequiredWidth()
    {
        return paint.measureText(text);
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (getBackground() != null)
        {
            super.draw(canvas);
        }
        canvas.drawText(text, 0, baseline, paint);
    }

    private void updateBaseline()
    {
        // The baseline is 95% of the font's height above the baseline, rounded by Size.round; for
        // example, a top of -20 gives 19.
        baseline = Size.round(-paint.getFontMetrics().top * 0.95f);
    }
}
