/*
 * Keeps one map per name in a lazily created singleton and tracks which map is current. load
 * creates the map, which starts its asynchronous loading, and allParsed reports when all have
 * parsed. goToMap switches maps: it unloads the old map's tiles, swaps the new map's layer into
 * the shared group layer, applies the remembered window, then teleports or centers the camera. The
 * spawn helpers call goToMap and then move the party.
 */
package com.ralratix.nagademo2012.core.map;

import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import java.util.ArrayList;
import java.util.HashMap;

import playn.core.GroupLayer;
import playn.core.Layer;
import playn.core.PlayN;

public class MapMgr {
	private HashMap<String, GameMap> mapDictionary;
	
	private GameMap currentMap;
	private BoundingBox4i windowBoundingBox;
	private String currentMapName;
	
	/**
	 * Holds only the current map's layer; goToMap clears and refills it.
	 */
	private static GroupLayer mapLayer;
	
	private MapMgr() {
		mapDictionary = new HashMap<String, GameMap>();
		mapLayer = PlayN.graphics().createGroupLayer();
	}
	
	/**
	 * Only the names listed here (combat cave, grass and sand) get a CombatGameMap. Loading is
	 * asynchronous, so allParsed reports when every map is ready.
	 */
	public void load(String name, String filename) {
		ArrayList<String> combatMaps = new ArrayList<String>();
		combatMaps.add("combat cave");
		combatMaps.add("combat grass");
		combatMaps.add("combat sand");
		boolean isCombat = false;
		for (String m : combatMaps) {
			if (name.equals(m)) {
				isCombat = true;
				break;
			}
		}
		if (isCombat) {
			mapDictionary.put(name, new CombatGameMap(filename));
		}
		else {
			mapDictionary.put(name, new GameMap(filename));
		}
	}

	private static MapMgr singleton;
	public static MapMgr get() {
		if (singleton == null) {
			singleton = new MapMgr();
		}
		return singleton;
	}
	
	/**
	 * A null exitTilePos keeps the party where its marker already is and just centers on it.
	 */
	public void goToMap(String name, Vec2i exitTilePos) {
		if (!mapDictionary.containsKey(name)) {
			PlayN.log().error("trying to load missing map: "+name);
			return;
		}
		if (currentMap != null) {
			// Returning to the current map still unloads its tiles; the teleport or centering call
			// below reloads the visible ones.
			currentMap.unload();
		}
		currentMapName = name;
		currentMap = mapDictionary.get(name);
		mapLayer.clear();
		mapLayer.add(currentMap.getLayer());
		// The window must be set before the camera moves, because setCameraPosition centers on it
		// and culls against it.
		if (windowBoundingBox != null) {
			currentMap.setWindow(windowBoundingBox);
		}
		if (exitTilePos != null) {
			PlayN.log().info("teleporting to "+exitTilePos);
			currentMap.teleportTo(exitTilePos);
		}
		else {
			currentMap.centerOnCurrentPos();
		}
	}
	
	/**
	 * Stored so that any map entered later also receives it.
	 */
	public void setWindow(int left, int top, int right, int bottom) {
		windowBoundingBox = new BoundingBox4i(left, top, right, bottom);
		if (currentMap != null) {
			currentMap.setWindow(windowBoundingBox);
		}
	}

	public Layer getLayer() {
		return mapLayer;
	}

	public GameMap getCurrentMap() {
		return currentMap;
	}

	public String getCurrentMapName() {
		return currentMapName;
	}

	/**
	 * Also true when no map has been registered.
	 */
	public boolean allParsed() {
		for (GameMap map : mapDictionary.values()) {
			if (!map.parsed) {
				return false;
			}
		}
		return true;
	}

	public void goToMapAndRespawn(String mapName) {
		goToMap(mapName, null);
		// goToMap returns early for an unknown name, which leaves the previous map as currentMap,
		// and the respawn position is null when the map file has none: the party then stays put.
		if (mapName.equals(currentMapName) && currentMap.getRespawnPos() != null) {
			currentMap.teleportTo(currentMap.getRespawnPos());
		}
	}

	/**
	 * Like goToMapAndRespawn, the party stays put when the name is unknown or the file has no
	 * "spawn_pos".
	 */
	public void goToMapAndSpawn(String mapName) {
		goToMap(mapName, null);
		if (mapName.equals(currentMapName) && currentMap.getSpawnPos() != null) {
			currentMap.teleportTo(currentMap.getSpawnPos());
		}
	}
}
