package com.ralratix.nagademo2012.core.ui;

import playn.core.ImageLayer;

/** A simple interface to which all UI controls conform */
public interface Widget {
	
	ImageLayer getLayer();
	
	/**
	 * Color setters return a Widget so calls can be chained.
	 */
	Widget setBackgroundColor(int color);
	
	Widget setForegroundColor(int color);
}
