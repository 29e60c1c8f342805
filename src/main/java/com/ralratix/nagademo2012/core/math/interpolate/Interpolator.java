/*
 * Easing curve: returns the value at a given time, from a start value, a total change and a total
 * duration.
 */
package com.ralratix.nagademo2012.core.math.interpolate;

public interface Interpolator {
	public float eval(float time, float begin, float change, float duration);
}
