package com.ralratix.nagademo2012.core.modes;

import playn.core.ImageLayer;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

/**
 * Shows an image over the whole screen until a click, tap or key.
 */
public class SplashScreenMode implements GameMode {
	private ImageLayer imageLayer;

	public SplashScreenMode(String imageFilename) {
		imageLayer = PlayN.graphics().createImageLayer(PlayN.assets().getImage(imageFilename));
		// Sized to the screen at construction, so the image is stretched to fill it whatever its
		// own size.
		imageLayer.setSize(PlayN.graphics().width(), PlayN.graphics().height());
	}

	@Override
	public void onPopped() {
		PlayN.graphics().rootLayer().remove(imageLayer);
	}

	@Override
	public void onPushed() {
		PlayN.graphics().rootLayer().add(imageLayer);
	}

	@Override
	public void onUpdate(float deltaSeconds) {
	}

	@Override
	public void onPaint(float alpha) {
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
		// Any key pops this mode; popMode is given this mode itself, not simply the top.
		ModeMgr.get().popMode(this);
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
		// a click also arrives as a pointer event, which pops this mode
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
		// Any tap or click dismisses it as well.
		ModeMgr.get().popMode(this);
	}

	@Override
	public void onBecomeTop() {
	}

	@Override
	public void onBecomeNotTop() {
	}
}
