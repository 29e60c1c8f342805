/*
 * Draws a filled rectangle with wrapped, centred text into a canvas image. An image layer shows
 * that image at the bounds' top-left corner, and render redraws the whole image after any change.
 */
package com.ralratix.nagademo2012.core.ui;

import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.TextFormat;
import playn.core.TextLayout;

/**
 * A rectangle of colour with text wrapped and centred in it. Every setter redraws it.
 */
public class Panel implements Widget {
	private String text;
	private int backgroundColor = 0xc0202040;
	private int foregroundColor = 0xffffffff;
	private CanvasImage image;
	private ImageLayer layer;
	/**
	 * Protected so subclasses can hit-test against the screen rectangle.
	 */
	protected BoundingBox4i bounds;

	public Panel(String text, BoundingBox4i bounds) {
		this.text = text;
		this.bounds = bounds;
		// The image is the size of the bounds: left 540 and right 640 give a width of 100.
		image = PlayN.graphics().createImage(bounds.right - bounds.left, bounds.bottom - bounds.top);
		layer = PlayN.graphics().createImageLayer(image);
		layer.setTranslation(bounds.left, bounds.top);
		render();
	}

	@Override
	public ImageLayer getLayer() {
		return layer;
	}

	public String getText() {
		return text;
	}

	public Panel setText(String text) {
		this.text = text;
		render();
		return this;
	}

	@Override
	public Panel setBackgroundColor(int color) {
		backgroundColor = color;
		render();
		return this;
	}

	@Override
	public Panel setForegroundColor(int color) {
		foregroundColor = color;
		render();
		return this;
	}

	private void render() {
		Canvas c = image.canvas();
		c.clear();
		c.setFillColor(backgroundColor);
		c.fillRect(0, 0, image.width(), image.height());
		// An empty string cannot be laid out, so it draws no text.
		if (text == null || text.length() == 0) {
			return;
		}
		c.setFillColor(foregroundColor);
		TextFormat format = new TextFormat().withAlignment(TextFormat.Alignment.CENTER)
				.withWrapWidth(image.width() * 0.9f);
		TextLayout layout = PlayN.graphics().layoutText(text, format);
		c.fillText(layout, (image.width() - layout.width()) / 2, (image.height() - layout.height()) / 2);
	}
}
