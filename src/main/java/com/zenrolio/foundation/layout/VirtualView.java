/*
 * Stands in for a view without one of its own. It keeps its own position, size, name and
 * visibility, but passes child changes, clear and getTag to the view given to attachTo.
 */
package com.zenrolio.foundation.layout;

public class VirtualView implements LayoutView {
	
	private LayoutView parent;
	
	
    private Vector2 position = Vector2.EMPTY;
	private Size size = Size.EMPTY;
	private String tag = "";
	private Visibility visibility = Visibility.VISIBLE; 

	/**
	 * Stores the given parent, which later calls are passed to; before any attachTo, those calls
	 * throw NullPointerException.
	 */
	@Override
	public final void attachTo(LayoutView parent) {
		this.parent = parent;		
	}

	@Override
	public final void addChild(LayoutView child) {
		parent.addChild(child);		
	}

	@Override
	public final void removeChild(LayoutView child) {
		parent.removeChild(child);
	}

	/**
	 * Always throws, whatever the state of this view.
	 */
	@Override
	public final void invalidate() {
		throw new UnsupportedOperationException("Cannot remove a virtual view.");
	}

	/**
	 * Both getOffset and getContentOffset return the position stored here, which is EMPTY until
	 * this is called.
	 */
	@Override
	public final void setBounds(Vector2 position, Size size) {
		this.position = position;
		this.size = size;		
	}

    @Override
    public void clear() {
        parent.clear();
    }

	@Override
	public final Size getSize2() {
		return size;
	}

	@Override
	public final Vector2 getOffset() {
		return position;
	}

	@Override
	public final Vector2 getContentOffset() {
		return position;
	}

	/**
	 * Returns the value set by setName, or the empty string by default; it is unrelated to getTag.
	 */
	@Override
	public final String getName2() {
		return tag;
	}

	@Override
	public final void setName(String name) {
		this.tag = name;
	}

	/**
	 * Comes from the parent, not from the name stored here.
	 */
	@Override
	public final Object getTag() {
		return parent.getTag();
	}

	@Override
	public final void addChildAt(LayoutView child, Vector2 offset, Size size) {
		parent.addChildAt(child, offset, size);
	}

	@Override
	public void setStyle(Visibility visibility) {
		this.visibility = visibility;	
	}

}
