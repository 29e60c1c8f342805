/*
 * A map cell: a tile, its grid coordinates and the objects standing on it. It keeps a reference to
 * its GameMap so it can ask the map for its neighbours, and it converts its grid position to world
 * coordinates through GameMap.tileToWorld. The object list is handed out live, which is why
 * MapHopJob copies it before calling isLandedOn.
 */
package com.ralratix.nagademo2012.core.map;

import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;

import java.util.ArrayList;

/**
 * A tile of a map together with the map objects standing on it.
 */
public class Location {
	private Tile tile;
	/**
	 * Package-private, unlike the other fields, so code in the map package can read the
	 * coordinates directly.
	 */
	int tileX;
	int tileY;
	private GameMap map;
	private ArrayList<MapObject> mapObjects = new ArrayList<MapObject>();

	public Location(Tile tile, int x, int y, GameMap map) {
		this.tile = tile;
		this.tileX = x;
		this.tileY = y;
		this.map = map;
	}

	public Tile getTile() {
		return tile;
	}

	public int getTileX() {
		return tileX;
	}

	public int getTileY() {
		return tileY;
	}

	public Vec2i getTilePos() {
		// A new Vec2i on each call. Vec2i compares by value, so the result works with equals and
		// as a hash key.
		return new Vec2i(tileX, tileY);
	}

	public Vec2f getWorldPos() {
		return GameMap.tileToWorld(getTilePos());
	}

	public ArrayList<Location> getNeighbors() {
		return map.getLocationNeighbors(tileX, tileY);
	}

	public ArrayList<MapObject> getMapObjects() {
		return mapObjects;
	}

	public void addMapObject(MapObject object) {
		mapObjects.add(object);
	}

	public void removeMapObject(MapObject object) {
		mapObjects.remove(object);
	}

	public boolean containsMapObject(MapObject object) {
		// MapObject does not override equals, so this and removeMapObject match the exact
		// instance.
		return mapObjects.contains(object);
	}

	public void clearMapObjects() {
		mapObjects.clear();
	}
}
