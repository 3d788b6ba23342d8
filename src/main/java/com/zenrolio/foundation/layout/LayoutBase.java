/*
 * Base layout owning one view plus its own size and position; every size assignment goes through
 * the constrainSize hook that subclasses override. Static helpers arrange a view at an offset,
 * rebuild a layout from its current state, and describe a layout as text.
 */
package com.zenrolio.foundation.layout;

import com.zenrolio.foundation.util.StringHelper;

/**
 * LayoutBase.
 */
public abstract class LayoutBase extends LayoutNode implements Layout {

	private String name;
	private LayoutView view;
		
	private Size size = Size.EMPTY;
	private Vector2 position = Vector2.EMPTY;
	
	protected LayoutBase(LayoutView view, String name) {
		        
		if (view == null) {
			// A missing view is replaced by a virtual one, so getView never returns null here.
			view = new VirtualView();
		}
			
		this.view = view;
		
		// The name falls back to the view's name, then to the empty string.
		String viewName = (name != null) ? name : view.getName2();
				
		if (viewName == null) {
			viewName = "";
		} 

		setName(viewName);
		
		// A view that reports a null or empty name takes the resolved name.
		if (this.view.getName2() == null || this.view.getName2().equals("")) {
			this.view.setName(viewName);
		}
			
	    // The size is read from the local view, which may be the new virtual view.
	    this.size = view.getSize2();
	}
	
	public String getName() {
		return name;
	}
	
	private void setName(String value) {
		this.name = value;
	}
	
	public Size getRequiredSize() {
		return size;
	}
		
	public final Vector2 getPosition() {
		return position;
	}
	
	public final void setPosition(Vector2 value) {
		this.position = value;
	}
	
	public final Size getSize() {
		return size;
	}

	public final void setSize(Size value) {
		// The stored size is whatever the hook returns, which may differ from the request.
		Size resultSize = constrainSize(value);
		size = resultSize;
	}

	protected Size constrainSize(Size value) {
		return value;
	}
	
	public void ApplyLayout(Vector2 offset) {
		arrange(this, offset);
	}
	
	public static void arrange(Layout layout, Vector2 offset) {
		Vector2 globalOffset = Vector2.add(
				offset, 
				layout.getPosition()
		);
	
		layout.getView().setBounds(globalOffset, layout.getSize());
	}
	
	public boolean getIsVariableWidth() {
		return false;
	}
	
	public final void Update() {
		refresh(this);
	}

	
	@Override
	public Layout ScaleXY(float xScale, float yScale) {
		this.setSize(new Size(xScale, yScale));
		return this;
	}

	@Override
	public LayoutView getView() {
		return view;
	}
	
	@Override
	public void SetParent(LayoutView parent) {
	    // This layout's view is attached to the argument.
	    view.attachTo(parent);
	}
	
	@Override
	public String toString() {
		return describe(this);
	}

	public static String describe(Layout layout) {
		return StringHelper.concat(layout.getName(), " layout (", layout.getClass().getName(), ")");
	}

    public static void refresh(Layout layout) {
		layout.setSize(layout.getSize());
		// Subtracting the position cancels the addition made in arrange, so the view keeps its
		// offset. For example, a view at (50, 30) with position (10, 10) passes (40, 20), and
		// arrange sets the bounds back at (50, 30).
		layout.ApplyLayout(Vector2.subtract(
				layout.getView().getOffset(), 
				layout.getPosition()
		));
	}
    	
}
