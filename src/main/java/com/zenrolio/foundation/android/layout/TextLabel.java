package com.zenrolio.foundation.android.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.zenrolio.foundation.android.text.AutoFitTextView;
import com.zenrolio.foundation.layout.ElementLayout;
import com.zenrolio.foundation.layout.Layout;
import com.zenrolio.foundation.layout.LayoutBase;
import com.zenrolio.foundation.layout.LayoutView;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.Vector2;
import com.zenrolio.foundation.util.StringHelper;

/**
 * A layoutable text label based on an android text view.
 */
public class TextLabel extends ViewWrapper implements ElementLayout
{
	/**
	 * The font size is this fraction of the height, for example 0.85 × 40 = 34.
	 */
	private final float defaultScale = 0.85f;

	private Size size2;

	private Vector2 position2;

	private final AutoFitTextView label;

	private String text;

	private float scale;

	/**
	 * Initializes a new instance of the {@link TextLabel} class.
	 * 
	 * @param context Activity context.
	 * @param tf The font typeface.
	 * @param text The initial text.
	 */
	public TextLabel(Context context, Typeface tf, String text)
	{
		this(context, tf, Color.BLACK, text);
	}

	/**
	 * Initializes a new instance of the {@link TextLabel} class.
	 * 
	 * @param context Activity context.
	 * @param tf The font typeface.
	 * @param fontColor The font color.
	 * @param text The initial text.
	 */
	public TextLabel(Context context, Typeface tf, int fontColor, String text)
	{
		// The wrapper reads the new view's size at 0 x 0 because it has not been laid out yet.
		super(new AutoFitTextView(context));
		size2 = Size.EMPTY;
		position2 = Vector2.EMPTY;
		cachedSize = Size.EMPTY;

		this.scale = defaultScale;
		label = (AutoFitTextView)getView2();
		label.setTypeface(tf, Typeface.NORMAL);
		label.setTextColor(fontColor);
		label.setEnabled(false);

		// The first call always runs because the cached text is still null; empty text hides the
		// label.
		setText(text); // Shows the initial text.

		// The initial text also names the view, as its tag, which getName2 reads back.
		setName(text == null ? "" : text);
	}

	/**
	 * Initializes a new instance of the {@link TextLabel} class that uses the system default font.
	 * 
	 * @param context Activity context.
	 * @param text The initial text.
	 */
	public TextLabel(Context context, String text)
	{
		super(new AutoFitTextView(context));
		size2 = Size.EMPTY;
		position2 = Vector2.EMPTY;
		cachedSize = Size.EMPTY;

		scale = defaultScale;
		label = (AutoFitTextView)getView2();
		label.setEnabled(false);

		setText(text); // Shows the initial text.

		setName(text == null ? "" : text);
	}

	@Override
	public boolean setText(String text)
	{
		// Returns true only when the text changed. Null and empty text both hide the label, and
		// the label is shown again only when the old text was empty.
		if (this.text == null || !this.text.equals(text))
		{
			if (StringHelper.isNullOrEmpty(text))
			{
				label.setVisibility(View.GONE);
			}
			else
			{
				if (StringHelper.isNullOrEmpty(this.text))
				{
					// Show the label again after it had no text
					label.setVisibility(View.VISIBLE);
				}
				label.setText(text);
			}
			this.text = text;
			return true;
		}
		return false;
	}

	/**
	 * Sets the text color.
	 * 
	 * @param color The new color.
	 */
	public void setTextColor(int color)
	{
		label.setTextColor(color);
	}

	@Override
	public final String getName()
	{
		return StringHelper.concat(
		        getName2(),
		        " - '",
		        text != null ? text : "(null)",
		        "'");
	}

	@Override
	public final Size getRequiredSize()
	{
		return sizeForScale(size2.height);
	}

	@Override
	public final Size getSize()
	{
		return this.size2;
	}

	@Override
	public final void setSize(Size size)
	{
		size2 = fitToSize(size);
	}

	Size cachedSize;

	float lastSize;

	String cachedText;

	private Size fitToSize(Size size)
	{
		return sizeForScale(size.height);
	}

	private Size sizeForScale(float scale)
	{
		// The cache key is the height and the text; a
		// font change alone does not update it.
		if (scale == lastSize && (text == null ? cachedText == null : text.equals(cachedText)))
		{
			return cachedSize;
		}

		lastSize = scale;

		float width = 0;
		if (!StringHelper.isNullOrEmpty(text))
		{
			// This changes the label's font size as part of the measurement.
			label.setTextSize(this.scale * scale);
			width = label.getRequiredWidth();
		}

		cachedText = text;
		// The required height equals the given height; empty text gives a width of 0.
		cachedSize = new Size(
		        width,
		        scale);
		return cachedSize;
	}

	@Override
	public final Vector2 getPosition()
	{
		return this.position2;
	}

	@Override
	public final void setPosition(Vector2 position)
	{
		this.position2 = position;
	}

	@Override
	public final void ApplyLayout(Vector2 actualSize)
	{
		LayoutBase.arrange(this, actualSize);
	}

	@Override
	public final void SetParent(LayoutView parent)
	{
		attachTo(parent);
	}

	@Override
	public boolean getIsVariableWidth()
	{
		return true;
	}

	@Override
	public final void Update()
	{
		LayoutBase.refresh(this);
	}

	@Override
	public Layout ScaleXY(float untouchedWidth, float untouchedHeight)
	{
		setSize(new Size(untouchedWidth, untouchedHeight));
		return this;
	}

	@Override
	public void setBounds(Vector2 position, Size size)
	{
		// The given size is ignored; the fitted size from setSize is always used.
		super.setBounds(position, getSize());
	}

	@Override
	public final LayoutView getView()
	{
		return this;
	}

	@Override
	public String toString()
	{
		return LayoutBase.describe(this);
	}
}
