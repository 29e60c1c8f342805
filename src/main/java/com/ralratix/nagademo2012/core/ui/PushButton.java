package com.ralratix.nagademo2012.core.ui;

import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import playn.core.Pointer;

/**
 * A panel that calls back when a pointer event falls inside it.
 */
public class PushButton extends Panel {
	public interface ButtonCallback {
		void onClicked();
	}

	private ButtonCallback callback;
	private int id;

	public PushButton(String label, BoundingBox4i bounds, ButtonCallback callback) {
		super(label, bounds);
		this.callback = callback;
		// The superclass constructor has already drawn the panel; this draws it again in the
		// button colour.
		setBackgroundColor(0xff404040);
	}

	public PushButton setColor(int color) {
		setBackgroundColor(color);
		return this;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Calls onClicked and returns true when the event's point lies in the button.
	 */
	public boolean tryClick(Pointer.Event event) {
		// The event's point is tested against bounds, with the right and bottom edges excluded.
		if (!bounds.contains(event.x(), event.y())) {
			return false;
		}
		// The callback runs before true is returned, so it may push a mode during the event.
		callback.onClicked();
		return true;
	}
}
