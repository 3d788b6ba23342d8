/*
 * Forwards every Layout call to an actual layout that a subclass supplies through setActualLayout.
 * Until one is set, the forwarding calls throw NullPointerException. Resizing and scaling resize
 * the actual layout.
 */
package com.zenrolio.foundation.layout;

/**
 * DelegatingLayout.
 */
public abstract class DelegatingLayout extends LayoutNode implements Layout {

	private final String name;
	private Layout layout;
	
	protected DelegatingLayout() {
		this(null);
	}
	
	protected DelegatingLayout(String alternateName) {
		this.name = alternateName;
	}
	
	protected Layout getActualLayout() {
        return layout;
    }

	/**
	 * The actual layout can be swapped at any time; later calls go to the new layout.
	 */
	protected void setActualLayout(Layout value) {
        layout = value;
    }

	public String getName() {
		return getActualLayout().getName();
	}

	public Size getRequiredSize() {
		return getActualLayout().getRequiredSize();
	}

	public Size getSize() {
		return getActualLayout().getSize();
	}
	
	public void setSize(Size value) {
		getActualLayout().setSize(value);
	}

	public Vector2 getPosition() {
		return getActualLayout().getPosition();
	}
	
	public void setPosition(Vector2 value) {
		getActualLayout().setPosition(value);
	}

	public LayoutView getView() {
		return getActualLayout().getView();
	}

	public boolean getIsVariableWidth() {
		return getActualLayout().getIsVariableWidth();
	}

	public void Update() {
		getActualLayout().Update();
	}
	
	public void ApplyLayout(Vector2 offset) {
		getActualLayout().ApplyLayout(offset);
	}

    /**
     * The actual layout's view, not a view of this wrapper, is attached to parent.
     */
    public void SetParent(LayoutView parent) {
		getActualLayout().SetParent(parent);
	}

	public String ToString() {
		return LayoutBase.describe(this);
	}

	@Override
    public Layout ScaleXY(float xScale, float yScale) {

		// The scale factors are used directly as the new width and height.
		this.setSize(new Size(xScale, yScale));
		
	    return this;
    }
}
