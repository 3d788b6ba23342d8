/*
 * Adapts one Android view to the layout tree, using the view itself as the tag through which
 * parents and children reach each other's Android views. Children are placed inside a
 * RelativeLayout with a fixed width and height plus left and top margins. setBounds remembers the
 * last position and size and forwards them to the parent only when they change and a parent is
 * attached.
 */
package com.zenrolio.foundation.android.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.RelativeLayout;

import com.zenrolio.foundation.layout.LayoutNode;
import com.zenrolio.foundation.layout.LayoutView;
import com.zenrolio.foundation.layout.Size;
import com.zenrolio.foundation.layout.Vector2;
import com.zenrolio.foundation.layout.Visibility;

/**
 * Wraps Android view into a layout view.
 */
public class ViewWrapper extends LayoutNode implements LayoutView
{
	private LayoutView parent;

	private Size size;

	private Vector2 position;

	private View view;

	/**
	 * Initializes a new instance of the {@link ViewWrapper} class.
	 * 
	 * @param view The Android view.
	 */
	public ViewWrapper(View view)
	{
		this.view = view;
		position = Vector2.EMPTY;
		// Before Android lays the view out these are 0, so the first setBounds with a non-zero
		// size counts as a change.
		size = new Size(view.getWidth(), view.getHeight());
	}

	/**
	 * Initializes a new instance of the {@link ViewWrapper} class that
	 * will contain a new empty Android layout view.
	 * 
	 * @param context Activity context.
	 * @param clickable Whether the layout view will be clickable.
	 */
	public ViewWrapper(Context context, boolean clickable)
	{
		this(createLayout(context, clickable, Color.TRANSPARENT));
	}

	protected static View createLayout(Context context, boolean clickable, int backgroundColor)
	{
		RelativeLayout newLayout = new InterceptRelativeLayout(context);
		newLayout.setClickable(clickable);
		newLayout.setBackgroundColor(backgroundColor);
		return newLayout;
	}

	@Override
	public void clear()
	{
		view.bringToFront();
	}

	@Override
	public Vector2 getOffset()
	{
		return position;
	}

	@Override
	public Vector2 getContentOffset()
	{
		return Vector2.EMPTY;
	}

	@Override
	public String getName2()
	{
		Object tag = view.getTag();
		return tag == null ? "" : tag.toString();
	}

	@Override
	public void setName(String name)
	{
		view.setTag(name);
	}

	@Override
	public Object getTag()
	{
		// Returns the wrapped view rather than its Android tag; addChild, removeChild and
		// applyLayoutParams cast this value to reach the Android view.
		return view;
	}

	/**
	 * Stores the given view as this wrapper's parent, then adds this view to the parent's view
	 * group.
	 */
	@Override
	public void attachTo(LayoutView parent)
	{
		this.parent = parent;

		if (parent != null)
		{
			parent.addChild(this);
		}
	}

	@Override
	public void addChildAt(LayoutView view, Vector2 position, Size size)
	{
		// Placement comes only from margins: position becomes the left and top margins, and right
		// and bottom stay 0.
		applyLayoutParams(view,
		        Size.round(size.width),
		        Size.round(size.height),
		        Vector2.toInt(position.x),
		        Vector2.toInt(position.y),
		        0, 0);
	}

	private void applyLayoutParams(LayoutView view, int width, int height, int left, int top,
	        int right, int bottom)
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
		        height);
		layoutParams.setMargins(left, top, right, bottom);
		((View)view.getTag()).setLayoutParams(layoutParams);
	}

	@Override
	public void setStyle(Visibility visibility)
	{
		switch (visibility)
		{
		case VISIBLE:
			this.view.setVisibility(View.VISIBLE);
			break;
		case INVISIBLE:
			this.view.setVisibility(View.INVISIBLE);
			break;
		case GONE:
			this.view.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void invalidate()
	{
		// Requires an attached parent, since parent is used without a null check.
		parent.removeChild(this);
		parent = null;
	}

	/**
	 * This wrapper's view must be a ViewGroup, such as the one createLayout builds, or the cast
	 * fails.
	 */
	@Override
	public void addChild(LayoutView child)
	{
		((ViewGroup)this.getTag()).addView((View)child.getTag());
	}

	@Override
	public void removeChild(LayoutView child)
	{
		((ViewManager)this.getTag()).removeView((View)child.getTag());
	}

	public boolean getIsVariableWidth()
	{
		return false;
	}

	@Override
	public void setBounds(Vector2 position, Size size)
	{
		if (isLayoutChanged(position, size))
		{
			// Example: with stored position (0,0) and size (0,0), setBounds((5,5),(10,10)) stores
			// the new values and places the view, while repeating the call does nothing.
			parent.addChildAt(this, position, size);
		}
	}

	private boolean isLayoutChanged(Vector2 position, Size size)
	{
		if (parent == null)
		{
			return false;
		}
		// Storing the new bounds here means each new value is reported once; with no parent,
		// nothing is stored.
		if (this.position.x != position.x || this.position.y != position.y
		        || this.size.width != size.width || this.size.height != size.height)
		{
			this.position = position;
			this.size = size;
			return true;
		}
		return false;
	}

	@Override
	public Size getSize2()
	{
		return size;
	}

	/**
	 * Gets the Android view instance being wrapped.
	 * 
	 * @return The wrapped view.
	 */
	public View getView2()
	{
		return view;
	}

	public static void applySize(View view, Size size)
	{
		setViewSize(view, Size.round(size.width), Size.round(size.height));
	}

	public static void setViewSize(View view, int width, int height)
	{
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		// Existing params are changed in place and reapplied only when width or height differs,
		// which avoids a needless layout request.
		if (layoutParams == null)
		{
			view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		}
		else if (layoutParams.height != height || layoutParams.width != width)
		{
			layoutParams.height = height;
			layoutParams.width = width;

			view.setLayoutParams(layoutParams);
		}
	}
}
