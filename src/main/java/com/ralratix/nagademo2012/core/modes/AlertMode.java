/*
 * A modal message run as a GameMode. The constructor builds the panel and OK button into one group
 * layer. setAlertText and setBackgroundColor only store values, and render passes them to the
 * panel, so render has to run before the text shows; HealerMapObject calls it before pushMode.
 * onPushed and onPopped add the layer to the root layer and remove it, and OK pops the mode
 * through ModeMgr.
 */
package com.ralratix.nagademo2012.core.modes;

import com.ralratix.nagademo2012.core.ui.Panel;
import com.ralratix.nagademo2012.core.ui.PushButton;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import playn.core.GroupLayer;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

/**
 * A message on a panel of up to 1000x600 centred on the screen, with an OK button that pops it.
 */
public class AlertMode implements GameMode {
	private static final int BUTTON_WIDTH = 150;
	private static final int BUTTON_HEIGHT = 80;

	private Panel textPanel;
	private PushButton okButton;
	private GroupLayer groupLayer;
	private String alertText = "";
	/**
	 * ARGB colour whose alpha is below full, so what lies under the panel partly shows through.
	 */
	private int backgroundColor = 0xd0404040;

	public AlertMode() {
		// The panel is capped at 1000x600 and centred. On a 1280x720 screen it is 1000x600 with
		// its corner at (140, 60).
		int bgWidth = Math.min(PlayN.graphics().width(), 1000);
		int bgHeight = Math.min(PlayN.graphics().height(), 600);
		int bgX = (PlayN.graphics().width() - bgWidth) / 2;
		int bgY = (PlayN.graphics().height() - bgHeight) / 2;
		textPanel = new Panel("", new BoundingBox4i(bgX, bgY, bgX + bgWidth, bgY + bgHeight));

		int left = (PlayN.graphics().width() - BUTTON_WIDTH) / 2;
		// The button sits on the panel's bottom edge, inside it. With the example above, top is 60
		// + 600 - 80 = 580.
		int top = bgY + bgHeight - BUTTON_HEIGHT;
		okButton = new PushButton("OK", new BoundingBox4i(left, top, left + BUTTON_WIDTH, top + BUTTON_HEIGHT),
				new PushButton.ButtonCallback() {
					@Override
					public void onClicked() {
						// popMode calls onPopped, which takes the group layer off the screen.
						ModeMgr.get().popMode(AlertMode.this);
					}
		});

		groupLayer = PlayN.graphics().createGroupLayer();
		groupLayer.add(textPanel.getLayer());
		groupLayer.add(okButton.getLayer());
	}

	public AlertMode setAlertText(String text) {
		alertText = text;
		return this;
	}

	public AlertMode setBackgroundColor(int color) {
		backgroundColor = color;
		return this;
	}

	/**
	 * Draws the text and colour set so far; call it again after changing either.
	 */
	public void render() {
		textPanel.setBackgroundColor(backgroundColor).setText(alertText);
	}

	public String getAlertText() {
		return alertText;
	}

	@Override
	public void onPopped() {
		PlayN.graphics().rootLayer().remove(groupLayer);
	}

	@Override
	public void onPushed() {
		PlayN.graphics().rootLayer().add(groupLayer);
	}

	@Override
	public void onUpdate(float deltaSeconds) {
	}

	@Override
	public void onPaint(float alpha) {
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
		// Keyboard and mouse-button events are ignored, so only a pointer press on OK closes the
		// alert.
		okButton.tryClick(event);
	}

	@Override
	public void onBecomeTop() {
	}

	@Override
	public void onBecomeNotTop() {
	}
}
