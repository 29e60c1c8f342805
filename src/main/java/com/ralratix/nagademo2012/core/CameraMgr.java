package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.interpolate.EaseOutQuad;
import com.ralratix.nagademo2012.core.math.interpolate.Interpolator;

/**
 * Holds the camera's world position and eases it toward a target over a duration.
 */
public class CameraMgr {
	public enum InterpolationStyle {
		EASE_OUT_QUAD
	}

	private Vec2f pos = new Vec2f(0, 0);
	private Vec2f start;
	private Vec2f target;
	private float duration;
	private float time;
	private Interpolator interpolator;

	private static CameraMgr singleton;
	public static CameraMgr get() {
		if (singleton == null) {
			singleton = new CameraMgr();
		}
		return singleton;
	}

	public Vec2f getPos() {
		return pos;
	}

	/**
	 * Jumps to the position, ending any easing under way.
	 */
	public void setPos(Vec2f pos) {
		this.pos = pos;
		target = null;
	}

	public void interpolateTo(Vec2f target, float duration, InterpolationStyle style) {
		// The current position becomes the new start, so retargeting mid-ease carries on from
		// wherever the camera is now.
		this.start = pos;
		this.target = target;
		this.duration = duration;
		this.time = 0;
		// EASE_OUT_QUAD is the only style.
		this.interpolator = new EaseOutQuad();
	}

	public void update(float deltaSeconds) {
		if (target == null) {
			return;
		}
		time += deltaSeconds;
		// Snaps exactly to the target even when the last step runs past the duration. A duration
		// of 0 or less jumps on the first update.
		if (time >= duration) {
			pos = target;
			target = null;
			return;
		}
		// Only reached while time is below duration, so the ease never overshoots.
		pos = new Vec2f(interpolator.eval(time, start.x, target.x - start.x, duration),
				interpolator.eval(time, start.y, target.y - start.y, duration));
	}
}
