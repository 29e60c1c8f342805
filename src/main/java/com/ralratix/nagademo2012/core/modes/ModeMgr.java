package com.ralratix.nagademo2012.core.modes;

import java.util.ArrayList;

import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.Pointer;

/**
 * The stack of game modes. Updates, paints and input go to the mode on top.
 */
public class ModeMgr {
	/**
	 * The last element is the top.
	 */
	private ArrayList<GameMode> modes = new ArrayList<GameMode>();

	private static ModeMgr singleton;
	public static ModeMgr get() {
		if (singleton == null) {
			singleton = new ModeMgr();
		}
		return singleton;
	}

	public GameMode getTopMode() {
		if (modes.isEmpty()) {
			return null;
		}
		return modes.get(modes.size() - 1);
	}

	public void pushMode(GameMode mode) {
		GameMode top = getTopMode();
		if (top != null) {
			// The old top is told first; the new mode is then told it was pushed, then that it is
			// on top.
			top.onBecomeNotTop();
		}
		modes.add(mode);
		mode.onPushed();
		mode.onBecomeTop();
	}

	/**
	 * Removes the mode wherever it is in the stack; the mode under it gains the top when it was
	 * the top.
	 */
	public void popMode(GameMode mode) {
		// Read before removal, since removing changes the top.
		boolean wasTop = mode == getTopMode();
		// A mode not in the stack is ignored, so a second pop of the same mode does nothing.
		if (!modes.contains(mode)) {
			return;
		}
		if (wasTop) {
			mode.onBecomeNotTop();
		}
		modes.remove(mode);
		mode.onPopped();
		GameMode top = getTopMode();
		if (wasTop && top != null) {
			// Popping a mode from below the top leaves the top untouched.
			top.onBecomeTop();
		}
	}

	public void onUpdate(float deltaSeconds) {
		GameMode top = getTopMode();
		if (top != null) {
			top.onUpdate(deltaSeconds);
		}
	}

	public void onPaint(float alpha) {
		GameMode top = getTopMode();
		if (top != null) {
			top.onPaint(alpha);
		}
	}

	public void onKeyDown(Keyboard.Event event) {
		GameMode top = getTopMode();
		if (top != null) {
			top.onKeyDown(event);
		}
	}

	public void onMouseDown(Mouse.ButtonEvent event) {
		GameMode top = getTopMode();
		if (top != null) {
			top.onMouseDown(event);
		}
	}

	public void onPointerStart(Pointer.Event event) {
		GameMode top = getTopMode();
		if (top != null) {
			top.onPointerStart(event);
		}
	}
}
