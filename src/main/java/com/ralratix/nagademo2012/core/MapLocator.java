/*
 * Pairs a map name with an integer position on that map; both are set at construction and have no
 * setters.
 */
package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.math.Vec2i;

public class MapLocator {
	private String mapName;
	private Vec2i mapPos;

	public MapLocator(String mapName, Vec2i mapPos) {
		this.mapName = mapName;
		this.mapPos = mapPos;
	}

	public String getMapName() {
		return mapName;
	}

	public Vec2i getMapPos() {
		return mapPos;
	}
}
