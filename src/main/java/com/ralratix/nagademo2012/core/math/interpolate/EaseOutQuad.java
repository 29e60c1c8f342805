package com.ralratix.nagademo2012.core.math.interpolate;

/**
 * Quadratic ease-out: fast at the start, slowing to a stop at the end of the duration.
 */
public class EaseOutQuad implements Interpolator {
	@Override
	public float eval(float time, float begin, float change, float duration) {
		float t = time / duration;
		// At t = 0.5 it has covered 0.75 of the change; at t = 1, all of it. A duration of 0
		// divides by zero.
		return -change * t * (t - 2) + begin;
	}
}
