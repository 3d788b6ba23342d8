/*
 * Immutable float pair with add and subtract helpers.
 */
package com.zenrolio.foundation.layout;

public class Vector2 {
	
	public final static Vector2 EMPTY = new Vector2(0, 0);

	public final float x, y;
	
	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}	

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }

	public static Vector2 add(Vector2 left, Vector2 right) {
		// Identity check: only the EMPTY constant short-circuits and returns the other operand
		// itself; a separately built (0, 0) goes through the arithmetic.
		if (left == Vector2.EMPTY)
		  return right;
		if (right == Vector2.EMPTY)
		  return left;

		return new Vector2(left.x + right.x, left.y + right.y);
	}

	public static Vector2 subtract(Vector2 left, Vector2 right) {
		if (right == Vector2.EMPTY)
		  return left;

		return new Vector2(left.x - right.x, left.y - right.y);
	}

	public static int toInt(float value) {
		// The cast truncates toward zero, so -1.7 gives -1.
		return (int)value;
	}
}
