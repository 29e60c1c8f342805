package com.ralratix.nagademo2012.core.math;

/**
 * A float pair, used for world and screen positions.
 */
public class Vec2f {
	/**
	 * Public and mutable, so changing a shared instance changes it for every holder.
	 */
	public float x;
	public float y;

	public Vec2f(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
