package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.math.Vec2i;

/**
 * Pairs a map name with a position on that map.
 */
public class MapLocator {
	private String mapName;
	private Vec2i mapPos;
}
