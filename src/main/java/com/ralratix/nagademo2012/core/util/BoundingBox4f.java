package com.ralratix.nagademo2012.core.util;

/**
 * A float rectangle given by its edges, used for world areas.
 */
public class BoundingBox4f {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public BoundingBox4f(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * Returns a new box moved by (dx, dy); this one is left as it is.
	 */
	public BoundingBox4f translate(float dx, float dy) {
		return new BoundingBox4f(left + dx, top + dy, right + dx, bottom + dy);
	}

	/**
	 * True when the two boxes overlap; boxes that only touch along an edge do not.
	 */
	public boolean intersects(BoundingBox4f other) {
		// Strict comparisons: boxes spanning 0 to 10 and 10 to 20 on x do not intersect.
		return left < other.right && other.left < right && top < other.bottom && other.top < bottom;
	}
}
