/*
 * Wraps one inner layout in a box of its own size and places the inner layout inside that box
 * according to the chosen Alignment. setSize first passes the box size to the inner layout, then
 * reads back the size it settled on. It then sets the inner layout's position from the free space
 * on each axis. ApplyLayout arranges this layout's own virtual view and lays out the inner layout
 * relative to that view's content offset. SetParent hangs the inner view beneath this one.
 */
package com.zenrolio.foundation.layout;

/**
 * AlignmentLayout.
 */
public class AlignmentLayout extends LayoutNode implements Layout {

	private Size size = Size.EMPTY;
	private Vector2 position = Vector2.EMPTY;
	
	private final LayoutView view;

	private final Layout layout;
	private final Alignment alignment;

    private interface OffsetCalculator {
        float offset(float containerItemSize, float actualItemSize);
	}
	
	/**
	 * Each calculator maps a box dimension and the inner dimension to the inner layout's offset
	 * along one axis; the free space is negative when the inner layout is larger than the box.
	 */
	final static OffsetCalculator zeroOffset = new OffsetCalculator() {
		
		@Override
		public float offset(float containerItemSize, float actualItemSize) {
			return 0;
		}
	};
	
	final static OffsetCalculator centerOffset = new OffsetCalculator() {
		
		@Override
		public float offset(float containerItemSize, float actualItemSize) {
			// Example: a box width of 100 and an inner width of 60 give an offset of 20.
			return (containerItemSize - actualItemSize) / 2.0f;
		}
	};
	
	final static OffsetCalculator endOffset = new OffsetCalculator() {
		
		@Override
		public float offset(float containerItemSize, float actualItemSize) {
			return containerItemSize - actualItemSize;
		}
	};
	
	public AlignmentLayout(Layout layout, Alignment alignment) {
		this.layout = layout;
		this.alignment = alignment;
		this.view = new VirtualView();
		
		// The size starts at the inner layout's current size until setSize is called.
		this.size = this.layout.getSize();
	}
	
	public String getName() {
		return "alignment for " + layout.getName();
	}
	
	public Size getRequiredSize() {
		return this.size;
	}

	public Size getSize() {
		return this.size;
	}

	public void setSize(Size value) {
		
	    layout.setSize(value);
	    
		this.size = value;

		OffsetCalculator horizontalOffsetCalculator = zeroOffset;
		OffsetCalculator verticalOffsetCalculator = zeroOffset;

		switch(this.alignment) {
			case TopLeft:		horizontalOffsetCalculator = zeroOffset; verticalOffsetCalculator = zeroOffset; break;
			case TopCenter:		horizontalOffsetCalculator = centerOffset; verticalOffsetCalculator = zeroOffset; break;
			case TopRight:		horizontalOffsetCalculator = endOffset; verticalOffsetCalculator = zeroOffset; break;
			
			case CenterLeft:	horizontalOffsetCalculator = zeroOffset; verticalOffsetCalculator = centerOffset; break;
			case Center:		horizontalOffsetCalculator = centerOffset; verticalOffsetCalculator = centerOffset; break;
			case CenterRight:	horizontalOffsetCalculator = endOffset; verticalOffsetCalculator = centerOffset; break;
			
			case BottomLeft:	horizontalOffsetCalculator = zeroOffset; verticalOffsetCalculator = endOffset; break;
			case BottomCenter:	horizontalOffsetCalculator = centerOffset; verticalOffsetCalculator = endOffset; break;
			case BottomRight:	horizontalOffsetCalculator = endOffset; verticalOffsetCalculator = endOffset; break;
			default: throw new UnsupportedOperationException("Unknown alignment value.");
		}
		
		// The size is read after the inner setSize because the inner layout may constrain what it
		// was given. For example, Center with a 100x50 box and an inner layout settling at 60x20
		// places it at (20, 15).
		Size layoutSize = layout.getSize();
		float xOffset =  horizontalOffsetCalculator.offset(value.width, layoutSize.width); 
		float yOffset =  verticalOffsetCalculator.offset(value.height, layoutSize.height); 
		
		layout.setPosition(new Vector2(xOffset, yOffset));
	}

	public Vector2 getPosition() {
		return this.position;
	}

	public void setPosition(Vector2 value) {
		this.position = value;
	}

	public LayoutView getView() {
		return this.view;
	}

	public void ApplyLayout(Vector2 offset) {
		LayoutBase.arrange(this, offset);
		
		// The inner layout is positioned relative to this layout's view, not the outer offset.
		layout.ApplyLayout(getView().getContentOffset());
	}

	public void SetParent(LayoutView parent) {
	    // This view is attached to the argument, as its child.
	    getView().attachTo(parent);
	    
	    layout.SetParent(getView());	
	}

	public boolean getIsVariableWidth() {
		return false;
	}

	public void Update() {
		LayoutBase.refresh(this);
	}

	@Override
    public Layout ScaleXY(float xScale, float yScale) {
		this.setSize(new Size(xScale, yScale));
	    return this;
    }
	
	@Override 
	public String toString() {
		return LayoutBase.describe(this);
	}
}
