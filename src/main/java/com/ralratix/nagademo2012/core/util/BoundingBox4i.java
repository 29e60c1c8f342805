package com.ralratix.nagademo2012.core.util;

/**
 * An integer rectangle given by its edges, used for screen areas.
 */
public class BoundingBox4i {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public BoundingBox4i(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * True when (x, y) lies inside, the left and top edges included and the right and bottom
	 * edges not.
	 */
	public boolean contains(float x, float y) {
		// Box (0, 0, 100, 50) contains (0, 0) but not (100, 0) or (0, 50).
		return x >= left && x < right && y >= top && y < bottom;
	}
}
