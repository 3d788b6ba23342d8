/*
 * Stacks child layouts top to bottom, scaling every child by one factor so their heights together
 * fill the given height. Each child gets a box as wide as the widest scaled child and is aligned
 * within it by a temporary AlignmentLayout. The layout always reports itself as variable-width.
 */
package com.zenrolio.foundation.layout;

/**
 * StackLayout.
 */
public class StackLayout extends ContainerLayout {
	
	private Alignment alignment;

	public StackLayout() {
		this((LayoutView)null, null, Alignment.TopLeft);
	}
	
	public StackLayout(LayoutView view) {
		this(view, null, Alignment.TopLeft);
	}
	
	public StackLayout(LayoutView view, String name) {
		this(view, name, Alignment.TopLeft);
	}

	public StackLayout(LayoutView view, String name, Alignment alignment) {
		super(view, name);
		this.alignment = alignment;
	}

	@Override
    public Size getRequiredSize() {

		float usedWidth = 0.0f;
		float usedHeight = 0;

		float availableHeight = getSize().height;
		
		// With no children, the required width is 0 and the height stays the current one.
		if (children.size() == 0) {
			usedHeight = availableHeight;
		}
		else {
			measureChildren();
	
			float maxLayoutWidth = 0.0f;
			float totalLayoutHeight = 0.0f;
			
			for(ChildSlot slot : children) {
				Size layoutSize = slot.requiredSize;
				
				maxLayoutWidth = Math.max(maxLayoutWidth, layoutSize.width); 
				totalLayoutHeight += layoutSize.height;
			}

			// If the children's required heights sum to zero, this float division gives infinity
			// or NaN instead of throwing.
			float scaleY = availableHeight / totalLayoutHeight;
			float scaledWidth = maxLayoutWidth * scaleY;
			float scaledHeight = availableHeight;

			usedWidth = scaledWidth;
			usedHeight = scaledHeight;
		}
		
		return new Size(usedWidth, usedHeight);
    }
	
	protected Size constrainSize(Size value) {
		
		float usedWidth = 0.0f;
		float usedHeight = 0;

		float requiredHeight = value.height;
		
		if (children.size() == 0) {
			usedHeight = requiredHeight;
		}
		else {
			measureChildren();
	
			float maxLayoutWidth = 0.0f;
			float totalLayoutHeight = 0.0f;
			
			for(ChildSlot slot : children) {
				Size layoutSize = slot.requiredSize;
				
				maxLayoutWidth = Math.max(maxLayoutWidth, layoutSize.width); 
				totalLayoutHeight += layoutSize.height;
			}

			// Example: children of 40x20 and 80x30 at a height of 100 give scale 2 and width 160,
			// so their boxes are 160x40 and 160x60.
			float scaleY = requiredHeight / totalLayoutHeight;

			float scaledWidth = maxLayoutWidth * scaleY;
			
			float yOffset = 0.0f;
			for(ChildSlot slot : children) {
				Layout scaledLayout = slot.layout;
				
				Size layoutSize = slot.requiredSize;
				float scaledHeight = layoutSize.height * scaleY;
				
				Size lsize = new Size(scaledWidth, scaledHeight);
				new AlignmentLayout(scaledLayout, alignment).setSize(lsize);
				
				// Adds the running stack offset to the alignment offset the wrapper just set.
				scaledLayout.setPosition(Vector2.add(scaledLayout.getPosition(), new Vector2(0.0f, yOffset)));

				// Advances by the child's actual height, which may differ from its box height.
				yOffset += scaledLayout.getSize().height;

			}

			usedWidth = scaledWidth;
			usedHeight = requiredHeight;
		}
		
		// The requested width is ignored; the width follows from the height.
		return new Size(usedWidth, usedHeight);
    }


	public boolean getIsVariableWidth() {
		return true;
	}

}
