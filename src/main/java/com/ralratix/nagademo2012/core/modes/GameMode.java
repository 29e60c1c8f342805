/*
 * Callbacks a mode receives from the mode stack: being pushed or popped, gaining or losing the top
 * spot, per-frame update and paint, and key, mouse and pointer input.
 */
package com.ralratix.nagademo2012.core.modes;

import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.Pointer;

public interface GameMode {
	void onPopped();
	void onPushed();

	void onUpdate(float deltaSeconds);
	void onPaint(float alpha);
	void onKeyDown(Keyboard.Event event);
	void onMouseDown(Mouse.ButtonEvent event);
	void onPointerStart(Pointer.Event event);
	
	void onBecomeTop();
	void onBecomeNotTop();
}
