/*
 * Base for layouts that hold child layouts in slots, each slot caching its child's required size
 * once measureChildren is called. ApplyLayout arranges this view, then lays out an optional
 * content element sized to the container and then each child at the view's content offset.
 * SetParent attaches the content element and the children to this view, only on the first call.
 */
package com.zenrolio.foundation.layout;

import java.util.LinkedList;

/**
 * ContainerLayout.
 */
public abstract class ContainerLayout extends LayoutBase {

	private boolean laidOut;
	private FixedWidthElement content;
	
	protected final LinkedList<ChildSlot> children = new LinkedList<ContainerLayout.ChildSlot>();
	
	protected ContainerLayout(LayoutView containerView, String name) {
		super(containerView, name);
	}
	
    @Override
    public void ApplyLayout(Vector2 offset) {
		super.ApplyLayout(offset);

		Vector2 contentOffset = getView().getContentOffset();

		if (content != null) {
			content.setSize(getSize());
		    content.ApplyLayout(contentOffset);
		}

		for(ChildSlot slot : children) {
		    Layout childLayout = slot.layout;
		    childLayout.ApplyLayout(contentOffset);
		}
	}
	 
	@Override 
	public void SetParent(LayoutView parent) {
		super.SetParent(parent);
		
		// This flag makes child attachment happen once; later calls re-attach only this layout's
		// own view.
		if (!laidOut) {
			LayoutView view = this.getView();
	
			if (content != null) {
			    content.SetParent(view);
			}
	
			for(ChildSlot slot : children) {
			    Layout childLayout = slot.layout;
			    childLayout.SetParent(view);
			}
	
			laidOut = true;
		}		
	}

	@Override
	public boolean getIsVariableWidth() {
		boolean result = false;

		for(ChildSlot slot : children) { 
		    Layout childLayout = slot.layout;

		    // One variable-width child makes the whole container variable-width.
		    if (childLayout.getIsVariableWidth()) {
		    	result = true;
		    	break;
		    }
		}
		
		return result;
	}

	public void addChild(Layout child) {
		children.add(new ChildSlot(child));
	}

	protected void measureChildren() {
		for(ChildSlot slot : children) {
			slot.measure();
		}
    }

	protected class ChildSlot {
		/**
		 * This is null until measure runs, so read it only after measureChildren.
		 */
		public Size requiredSize;
		public final Layout layout;

		public ChildSlot(Layout layout) {
			this.layout = layout;
		}

		public void measure() {
			requiredSize = layout.getRequiredSize();
		}
	}
}
