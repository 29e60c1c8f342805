/*
 * Loads a hex-tile map from a JSON text asset and keeps its tiles, per-tile locations and map
 * objects. The constructor builds a group layer holding a tile layer and an object layer, then
 * requests the text. When the text arrives, the callback runs parseMap, which fills the [x][y]
 * grids, places marked objects, reads the spawn and respawn positions and the random encounters,
 * and only then sets parsed. Before that the grids are null, and most grid-walking methods assume
 * parsing has finished. Each camera move rebuilds the tile layer from the tiles inside the window.
 * The static conversions use columns 86.25 wide and rows 100 high, with odd columns shifted down
 * half a row.
 */
package com.ralratix.nagademo2012.core.map;

import com.ralratix.nagademo2012.core.CameraMgr;
import com.ralratix.nagademo2012.core.Encounter;
import com.ralratix.nagademo2012.core.MonsterPlacement;
import com.ralratix.nagademo2012.core.map.Tile.TileType;
import com.ralratix.nagademo2012.core.map.mapobjects.CombatMapMarker;
import com.ralratix.nagademo2012.core.map.mapobjects.Guy;
import com.ralratix.nagademo2012.core.map.mapobjects.HealerMapObject;
import com.ralratix.nagademo2012.core.map.mapobjects.PortalMapObject;
import com.ralratix.nagademo2012.core.map.mapobjects.ShopMapObject;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.Combatant;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.util.BoundingBox4f;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import java.util.ArrayList;
import java.util.HashMap;

import playn.core.GroupLayer;
import playn.core.ImageLayer;
import playn.core.Json;
import playn.core.Layer;
import playn.core.PlayN;
import playn.core.ResourceCallback;

import pythagoras.f.Point;

public class GameMap {
	/**
	 * Indexed [x][y], with x below tileWidth and y below tileHeight; null until parseMap runs.
	 */
	Tile[][] tiles;
	private GroupLayer tileLayer;
	private GroupLayer mapObjectsLayer;
	private GroupLayer mapLayer;
	private int tileWidth;
	private int tileHeight;
	/**
	 * Screen rectangle that setCameraPosition centers on and culls against; null until a setWindow
	 * call.
	 */
	private BoundingBox4f window;
	/**
	 * Objects added through addMovingMapObject, which are held in no Location; removeMapObject
	 * drops them from here too.
	 */
	private ArrayList<MapObject> movingMapObjects;
	/**
	 * Parallel to tiles: each cell holds the Location built for the Tile at the same indices.
	 */
	Location[][] locations;

	private Vec2i playerPos;
	
	private Guy partyMarker;
	/**
	 * Set by the load callback only after parseMap returns, so it stays false if the load fails or
	 * parsing throws; MapMgr.allParsed polls it.
	 */
	public boolean parsed;
	
	/**
	 * Both positions are tile coordinates read from "spawn_pos" and "respawn_pos", and are null
	 * when the file lacks the entry.
	 */
	private Vec2i spawnPos;
	private Vec2i respawnPos;

	protected void setRespawnPos(Vec2i pos) {
		respawnPos = pos;
	}
	
	public Vec2i getRespawnPos() {
		return respawnPos;
	}
	
	public Vec2i getSpawnPos() {
		return spawnPos;
	}

	protected void setSpawnPos(Vec2i pos) {
		spawnPos = pos;
	}
	
	public GameMap(String filename) {
		tileLayer = PlayN.graphics().createGroupLayer();
		mapObjectsLayer = PlayN.graphics().createGroupLayer();
		mapLayer = PlayN.graphics().createGroupLayer();
		mapLayer.add(tileLayer);
		mapLayer.add(mapObjectsLayer);
		movingMapObjects = new ArrayList<MapObject>();
		// These lists are created before the text is requested because parseMap, run from the
		// callback, appends to them.
		playerSpawnPoints = new ArrayList<Vec2i>();
		enemySpawnPoints = new ArrayList<Vec2i>();
		randomEncounterDescriptions = new ArrayList<GameMap.EncounterDescription>();
		
		// The error path only logs, so a map that fails to load keeps parsed false and never gets
		// grids.
		PlayN.assets().getText(filename, new ResourceCallback<String>() {
			@Override
			public void done(String resource) {
				PlayN.log().info("loaded " + filename);
				parseMap(resource);
				PlayN.log().info("parsed " + filename);
				parsed = true;
			}

			@Override
			public void error(Throwable err) {
				PlayN.log().error("failed to load map " + filename);
				PlayN.log().error(err.toString());
				for (StackTraceElement e : err.getStackTrace()) {
					PlayN.log().error(e.toString());
				}
			}
		});
		makePartyMarker();
	}

	protected void makePartyMarker() {
		partyMarker = new Guy();
	}

	public MapObject getFocusedMarker() {
		return partyMarker;
	}

	public Layer getLayer() {
		return mapLayer;
	}

	public void setWindow(float left, float top, float right, float bottom) {
		window = new BoundingBox4f(left, top, right, bottom);
	}

	/**
	 * Takes a world point and makes it appear at the window's center. Example: window
	 * (0,0,800,600) and point (1000,500) give ulx 600 and uly 200, so the layer shifts by
	 * (-600,-200) and the point lands at screen (400,300).
	 */
	public void setCameraPosition(float cx, float cy) {
		float ulx;
		float uly;
		if (window != null) {
			ulx = cx - (window.right + window.left) * 0.5f;
			uly = cy - (window.bottom + window.top) * 0.5f;
		} else {
			ulx = cx;
			uly = cy;
		}
		mapLayer.setTranslation(-ulx, -uly);
		// The viewport is the window offset by (ulx, uly), which is the world area now on screen.
		BoundingBox4f viewport = window.translate(ulx, uly);
		// The tile layer is rebuilt on every call, so it only ever holds tiles that intersect the
		// viewport. Tiles load lazily the first time they are seen, and tiles that scroll away
		// stay loaded.
		tileLayer.clear();
		for (int tx = 0; tx < tileWidth; ++tx) {
			for (int ty = 0; ty < tileHeight; ++ty) {
				Tile t = tiles[tx][ty];
				if (t != null) {
					BoundingBox4f tileBB = t.getWorldBoundingBox();
					if (viewport.intersects(tileBB)) {
						if (!t.isLoaded()) {
							t.load();
						}
						tileLayer.add(t.getLayer());
					}
				}
			}
		}
	}

	/**
	 * Inverts the translation set by the last setCameraPosition, so the result depends on where
	 * the camera was last put.
	 */
	public Vec2f screenToWorld(float sx, float sy) {
		Point p = new Point();
		mapLayer.transform().inverseTransform(new Point(sx, sy), p);
		return new Vec2f(p.x, p.y);
	}
	
	/**
	 * First finds the rectangular cell of width 86.25 and height 100. In the left 28.75 of a cell,
	 * slanted hex edges split the cell, so the point may belong to the column to the left. The
	 * odd-column shift of 50 decides which row that neighbour is.
	 */
	public static Vec2i worldToTile(Vec2f worldPos) {
		float hexWidth = 86.25f;
		float hexHeight = 100f;
		// Slope of the slanted hex edges, 50 / 28.75, about 1.739.
		float slope = (hexHeight/2) / (hexWidth/3);
		int tx = (int) Math.floor(worldPos.x / hexWidth);
		int ty = (int) Math.floor(worldPos.y / hexHeight);
		float ox = worldPos.x - tx*hexWidth;
		float oy = worldPos.y - ty*hexHeight;
		// Even column: a point above the upper-left edge lies in odd column tx-1, row ty-1,
		// because odd hexes start 50 lower. A point below the lower-left edge lies in column tx-1,
		// row ty.
		if (tx % 2 == 0) {
			if (oy < hexHeight/2 - slope*ox) {
				tx -= 1;
				ty -= 1;
			}
			else if (oy > hexHeight/2 + slope*ox) {
				tx -= 1;
			}
		}
		else {
			// Odd column. Example: (100, 80) gives cell (1,0) with ox 13.75 and oy 80. The
			// lower-half test 80 < 100 - 1.739*13.75 ≈ 76.1 fails, so the result stays (1,0).
			if (oy >= hexHeight / 2) {
				if (oy < hexHeight - slope*ox) {
					tx -= 1;
				}
			}
			else {
				if (oy > slope*ox) {
					tx -= 1;
				}
				else {
					ty -= 1;
				}
			}
		}
		return new Vec2i(tx, ty);
	}
	
	/**
	 * Returns the hex center. Example: (1,0) gives (86.25 + 57.5, 50 + 50) = (143.75, 100), and
	 * (2,3) gives (230, 350).
	 */
	public static Vec2f tileToWorld(Vec2i tilePos) {
		float worldX = 86.25f * tilePos.x;
		float worldY = 100f * tilePos.y;
		if (tilePos.x % 2 != 0) {
			worldY += 50f;
		}
		// 57.5 is half a hex width, since the column step 86.25 is three quarters of a 115-wide
		// hex.
		worldX += 86.25f/3 * 2;
		worldY += 100f/2;
		return new Vec2f(worldX, worldY);
	}

	private void parseMap(String mapString) {
		Json.Object jso = PlayN.json().parse(mapString);
		PlayN.log().info("map parsed into JSON");
		Json.Array lines = jso.getArray("lines");
		// The grid width comes from the first line only. Shorter lines yield char 0 past their
		// end, which becomes water, and any extra characters on longer lines are ignored.
		tileWidth = lines.getString(0).length();
		tileHeight = lines.length();
		PlayN.log().info("tile width: "+tileWidth);
		PlayN.log().info("tile height: "+tileHeight);
		tiles = new Tile[tileWidth][tileHeight];
		locations = new Location[tileWidth][tileHeight];
		PlayN.log().info("made locations");
		// Keyed by the marker as a one-character string. If two objects share a marker, the later
		// one wins, and a marker longer than one character never matches a grid character.
		HashMap<String, Json.Object> objMap = new HashMap<String, Json.Object>();
		Json.Array objArray = jso.getArray("objects");
		if (objArray != null) {
			for (int i = 0; i < objArray.length(); ++i) {
				Json.Object obj = objArray.getObject(i);
				String mapMarker = obj.getString("map_marker");
				objMap.put(mapMarker, obj);
			}
		}
		// Each cell gets a Tile and a Location, through createObject or lookupChar, so no grid
		// cell stays null after parsing.
		for (int y = 0; y < tileHeight; ++y) {
			for (int x = 0; x < tileWidth; ++x) {
				char c = getChar(lines, x, y);
				String s = Character.toString(c);
				if (objMap.containsKey(s)) {
					createObject(objMap.get(s), x, y);
				}
				else {
					TileType tileType = lookupChar(c);
					Tile t = new Tile(tileType, x, y);
					tiles[x][y] = t;
					Location loc = new Location(t, x, y, this);
					locations[x][y] = loc;
				}
			}
			PlayN.log().info("ending line " + y);
		}
		
		Json.Object resObj = jso.getObject("respawn_pos");
		if (resObj != null) {
			int x = resObj.getInt("x");
			int y = resObj.getInt("y");
			setRespawnPos(new Vec2i(x, y));
		}
		else {
			setRespawnPos(null);
		}
		
		Json.Object spawnObj = jso.getObject("spawn_pos");
		if (spawnObj != null) {
			PlayN.log().info("spawn pos");
			int x = spawnObj.getInt("x");
			int y = spawnObj.getInt("y");
			PlayN.log().info("spawn pos: "+x+" "+y);
			setSpawnPos(new Vec2i(x, y));
		}
		else {
			setSpawnPos(null);
		}
		
		Json.Array randomEncounters = jso.getArray("random_encounters");
		if (randomEncounters != null) {
			for (int encIndex = 0; encIndex < randomEncounters.length(); ++encIndex) {
				Json.Object encObj = randomEncounters.getObject(encIndex);
				EncounterDescription desc = new EncounterDescription();
				String name = encObj.getString("name");
				if (name != null) {
					desc.setName(name);
				}
				String mapName = encObj.getString("map_name");
				if (mapName != null) {
					desc.setMapName(mapName);
				}
				// A missing or non-positive frequency leaves the field at 0, so that description
				// can never be chosen by getRandomEncounter; it is still added to the list.
				double frequency = encObj.getDouble("frequency", 0);
				if (frequency > 0) {
					desc.setFrequency(frequency);
				}
				randomEncounterDescriptions.add(desc);
			}
		}
		
		PlayN.log().info("loaded from description");
	}

	private void createObject(Json.Object obj, int x, int y) {
		String iconTag = obj.getString("icon");
		TileType tileType = null;
		// The "icon" string is matched case-insensitively against TileType names. A missing or
		// unknown icon is logged and falls back to WATER.
		for (TileType tt : TileType.values()) {
			if (tt.toString().equalsIgnoreCase(iconTag)) {
				tileType = tt;
				break;
			}
		}
		if (tileType == null) {
			PlayN.log().error("what tile type is this? " + iconTag);
			tileType = TileType.WATER;
		}
		Tile t = new Tile(tileType, x, y);
		tiles[x][y] = t;
		Location loc = new Location(t, x, y, this);
		locations[x][y] = loc;
		String objectType = obj.getString("type");
		// Types are compared case-insensitively. The spawn types only record the position and
		// place no object, and any other type leaves just the tile.
		if (objectType.equalsIgnoreCase("portal")) {
			String mapName = obj.getString("name");
			int destX = obj.getInt("dest_x");
			int destY = obj.getInt("dest_y");
			PortalMapObject portal = new PortalMapObject(mapName, destX, destY);
			placeMapObject(portal, x, y);
		}
		else if (objectType.equalsIgnoreCase("combat")) {
			String enemyName = obj.getString("name");
			String combatMap = obj.getString("map_name");
			// Only the text "true", in any case, marks the combat as final; a missing key counts
			// as "false".
			String finalCombat = obj.getString("final_combat", "false");
			CombatMapMarker ratKing = new CombatMapMarker(enemyName, combatMap, this, finalCombat.equalsIgnoreCase("true"));
			placeMapObject(ratKing, x, y);
		}
		else if (objectType.equalsIgnoreCase("player spawn")) {
			playerSpawnPoints.add(new Vec2i(x, y));
		}
		else if (objectType.equalsIgnoreCase("enemy spawn")) {
			enemySpawnPoints.add(new Vec2i(x, y));
		}
		else if (objectType.equalsIgnoreCase("shop")) {
			ShopMapObject shop = new ShopMapObject(obj.getString("name"));
			placeMapObject(shop, x, y);
		}
		else if (objectType.equalsIgnoreCase("healer")) {
			HealerMapObject healer = new HealerMapObject(obj.getString("name"));
			placeMapObject(healer, x, y);
		}
	}

	private char getChar(Json.Array lines, int x, int y) {
		String line = lines.getString(y);
		if (line == null) {
			PlayN.log().error("error trying to find line " + y);
			return 0;
		}
		if (x >= line.length()) {
			PlayN.log().error("error trying to find char at " + x + ", " + y);
			return 0;
		}
		return line.charAt(x);
	}

	private TileType lookupChar(char c) {
		switch (c) {
		// The default label shares the WATER branch, so unknown characters, including the 0 that
		// getChar returns on error, become water.
		default:
		case 'W':
			return TileType.WATER;
		case 'S':
			return TileType.SAND;
		case 'G':
			return TileType.GRASS;
		case 'R':
			return TileType.ROAD;
		case 'M':
			return TileType.MOUNTAIN;
		case 'C':
			return TileType.CITY;
		case 'I':
			return TileType.SNOW;
		}
	}

	public float getRandomX() {
		BoundingBox4f box = getBoundingBox();
		return PlayN.random() * (box.right - box.left) + box.left;
	}

	public float getRandomY() {
		BoundingBox4f box = getBoundingBox();
		return PlayN.random() * (box.bottom - box.top) + box.top;
	}
	
	public Vec2i getRandomTilePos() {
		// The random value is below 1, so truncation keeps x in 0..tileWidth-1 and y in
		// 0..tileHeight-1.
		int x = (int)(PlayN.random() * tileWidth);
		int y = (int)(PlayN.random() * tileHeight);
		return new Vec2i(x, y);
	}

	/**
	 * x and y must lie inside the grid; unlike getLocation, there is no bounds check here.
	 */
	public void placeMapObject(MapObject object, int x, int y) {
		locations[x][y].addMapObject(object);
		object.setPosition(x, y);
		ImageLayer objectLayer = object.getLayer();
		if (objectLayer != null) {
			mapObjectsLayer.add(objectLayer);
		}
	}

	public void placeMapObject(MapObject object, Vec2i pos) {
		placeMapObject(object, pos.x, pos.y);
	}

	public void addMovingMapObject(MapObject object) {
		movingMapObjects.add(object);
		ImageLayer objectLayer = object.getLayer();
		if (objectLayer != null) {
			mapObjectsLayer.add(objectLayer);
		}
	}

	/**
	 * Scans every location, so the cost grows with the map size. The object is removed wherever it
	 * is found, and its layer is removed only if it currently belongs to the object layer.
	 */
	public void removeMapObject(MapObject object) {
		if (movingMapObjects.contains(object)) {
			movingMapObjects.remove(object);
		}
		if (locations == null) {
			PlayN.log().error("no locations in removeMapObject?");
		}
		else {
			for (Location[] locationRow : locations) {
				for (Location loc : locationRow) {
					if (loc.containsMapObject(object)) {
						loc.removeMapObject(object);
					}
				}
			}
			Layer objLayer = object.getLayer();
			if (objLayer != null && objLayer.parent() == mapObjectsLayer) {
				mapObjectsLayer.remove(objLayer);
			}
		}
		
	}

	/**
	 * Spans from the top-left tile's box to the bottom-right tile's box; returns null before
	 * parsing.
	 */
	public BoundingBox4f getBoundingBox() {
		if (tiles == null) {
			return null;
		}
		Tile ulTile = tiles[0][0];
		if (ulTile == null) {
			return null;
		}
		Tile brTile = tiles[tileWidth - 1][tileHeight - 1];
		if (brTile == null) {
			return null;
		}
		BoundingBox4f ul = ulTile.getWorldBoundingBox();
		BoundingBox4f br = brTile.getWorldBoundingBox();
		return new BoundingBox4f(ul.left, ul.top, br.right, br.bottom);
	}

	public Location getLocation(int x, int y) {
		if (x >= 0 && x < tileWidth && y >= 0 && y < tileHeight) {
			return locations[x][y];
		}
		PlayN.log().error("trying to get location for " + x + " " + y);
		return null;
	}
	
	public Location getLocation(Vec2i pos) {
		return getLocation(pos.x, pos.y);
	}
	
	/**
	 * Returns up to six existing neighbours; tiles on the grid edge get fewer.
	 */
	public ArrayList<Location> getLocationNeighbors(int tileX, int tileY) {
		ArrayList<Location> neighbors = new ArrayList<Location>(6);
		ArrayList<Vec2i> deltas = new ArrayList<Vec2i>(6);
		// The diagonal deltas differ by parity because odd columns sit half a row lower. Example:
		// even (2,3) gets (1,2), (1,3), (3,2), (3,3) plus (2,2) and (2,4), while odd (3,3) reaches
		// rows 3 and 4 on its sides.
		if (tileX % 2 == 0) {
    		deltas.add(new Vec2i( 0,-1));
    		deltas.add(new Vec2i( 0,+1));
    		deltas.add(new Vec2i(-1,-1));
    		deltas.add(new Vec2i(-1, 0));
    		deltas.add(new Vec2i(+1,-1));
    		deltas.add(new Vec2i(+1, 0));
		}
		else {
    		deltas.add(new Vec2i( 0,-1));
    		deltas.add(new Vec2i( 0,+1));
    		deltas.add(new Vec2i(-1,+1));
    		deltas.add(new Vec2i(-1, 0));
    		deltas.add(new Vec2i(+1,+1));
    		deltas.add(new Vec2i(+1, 0));
		}
		for (Vec2i delta : deltas) {
			int offsetX = tileX + delta.x;
			int offsetY = tileY + delta.y;
			if (offsetX >= 0 && offsetX < tileWidth && offsetY >= 0 && offsetY < tileHeight) {
				neighbors.add(locations[offsetX][offsetY]);
			}
		}
		return neighbors;
	}

	public int getTileWidth() {
		return tileWidth;
	}
	
	public int getTileHeight() {
		return tileHeight;
	}

	/**
	 * Puts both CameraMgr and this map's camera on the tile center, which also loads the visible
	 * tiles.
	 */
	public void teleportTo(Vec2i tilePos) {
		PlayN.log().info("teleported to "+tilePos);
		CameraMgr.get().setPos(tileToWorld(tilePos));
		setCameraPosition(tileToWorld(tilePos));
		playerPos = tilePos;
		MapObject m = getFocusedMarker();
		if (m != null) {
			m.setPosition(tilePos);
			// Removing first clears the marker from whatever location held it before
			// placeMapObject adds it at the new tile.
			removeMapObject(m);
			placeMapObject(m, tilePos);
		}
	}

	public void setCameraPosition(Vec2f worldPos) {
		setCameraPosition(worldPos.x, worldPos.y);
	}

	public void setWindow(BoundingBox4i b) {
		setWindow(b.left, b.top, b.right, b.bottom);		
	}

	public Vec2i getPlayerPos() {
		return playerPos;
	}

	public void setPlayerPos(Vec2i tilePos) {
		playerPos = tilePos;
	}

	public void notifyDeath(Combatant combatant) {
		removeMapObject(combatant);
	}

	public void centerOnCurrentPos() {
		MapObject m = getFocusedMarker();
		if (m != null) {
			// Centers on the marker's own tile position, not on playerPos.
			Vec2i tilePos = m.getPosition();
			CameraMgr.get().setPos(tileToWorld(tilePos));
			setCameraPosition(tileToWorld(tilePos));
		}
	}

	public float getFracLoaded() {
		int tileCount = tileHeight*tileWidth;
		int tilesLoaded = 0;
		for (int y = 0; y < tileHeight; ++y) {
			for (int x = 0; x < tileWidth; ++x) {
				if (tiles[x][y].isLoaded()) {
					++tilesLoaded;
				}
			}
		}
		// Example: 30 loaded out of 120 gives 0.25. Before parsing both sizes are 0, so this is
		// 0/0, which is NaN in float arithmetic.
		return ((float)tilesLoaded)/((float)tileCount);
	}

	public void unload() {
		for (int y = 0; y < tileHeight; ++y) {
			for (int x = 0; x < tileWidth; ++x) {
				tiles[x][y].unload();
			}
		}
	}

	private ArrayList<Vec2i> playerSpawnPoints;
	public ArrayList<Vec2i> getPlayerSpawnPoints() {
		return playerSpawnPoints;
	}
	
	private ArrayList<Vec2i> enemySpawnPoints;
	public ArrayList<Vec2i> getEnemySpawnPoints() {
		return enemySpawnPoints;
	}

	public void clearMapObjects() {
		for (int y = 0; y < tileHeight; ++y) {
			for (int x = 0; x < tileWidth; ++x) {
				Location loc = locations[x][y];
				loc.clearMapObjects();
			}
		}
		// The movingMapObjects list is left as is; only the locations and the object layer are
		// emptied.
		mapObjectsLayer.clear();
	}

	public void updateEncounters() {
		ArrayList<CombatMapMarker> markers = new ArrayList<CombatMapMarker>();
		for (int y = 0; y < tileHeight; ++y) {
			for (int x = 0; x < tileWidth; ++x) {
				Location loc = locations[x][y];
				for (MapObject obj : loc.getMapObjects()) {
					if (obj instanceof CombatMapMarker) {
						CombatMapMarker mapMarker = (CombatMapMarker)obj;
						markers.add(mapMarker);
					}
				}
			}
		}
		// Removal happens in a second pass because removeMapObject changes the locations' object
		// lists, which the first loop iterates.
		for (CombatMapMarker m : markers) {
			Encounter e = m.getEncounter();
			if (e.isComplete()) {
				removeMapObject(m);
			}
		}
	}
	
	/**
	 * One "random_encounters" entry; the setters return this so calls can be chained.
	 */
	private class EncounterDescription {
		private String name;
		private String mapName;
		
		private double frequency;
		public double getFrequency() {
			return frequency;
		}
		public EncounterDescription setFrequency(double frequency) {
			this.frequency = frequency;
			return this;
		}
		public String getMapName() {
			return mapName;
		}
		public EncounterDescription setMapName(String mapName) {
			this.mapName = mapName;
			return this;
		}
		public String getName() {
			return name;
		}
		public EncounterDescription setName(String name) {
			this.name = name;
			return this;
		}
	}
	private ArrayList<EncounterDescription> randomEncounterDescriptions;
	
	public Encounter getRandomEncounter() {
		PlayN.log().info("getting random encounter");
		// Weighted choice by running subtraction. Example: frequencies 0.1 and 0.2 with r 0.25
		// give 0.15, then -0.05, so the second entry is picked. When the frequencies sum to less
		// than 1, the remainder of the range returns null, meaning no encounter. List order
		// decides ties.
		float r = PlayN.random();
		for (EncounterDescription ed : randomEncounterDescriptions) {
			PlayN.log().info("trying r: "+r);
			r -= ed.getFrequency();
			if (r < 0) {
				PlayN.log().info("creating encounter");
				Encounter e = new Encounter();
				e.setMapName(ed.getMapName());
				e.setParentMap(this);
				
				// Names other than the three listed, or none, get two soldiers; rats_3 also adds
				// one captain, and the reward is counted from soldiers only.
				int numRats = 2;
				int numCaptains = 0;
				if ("rats_1".equalsIgnoreCase(ed.getName())) {
	                numRats = 1;
				}
				else if ("rats_2".equalsIgnoreCase(ed.getName())) {
	                numRats = 2;
				}
				else if ("rats_3".equalsIgnoreCase(ed.getName())) {
					numRats = 3;
					numCaptains = 1;
				}
				// Example: rats_1 gives 30 gold and 200 experience, while rats_3 gives 90 and 600.
				e.setGold(numRats*30).setExperience(numRats*200);
				
				for (int i = 0; i < numRats; ++i) {
                    // Soldiers have 5 hit points and captains 15; both share the icon and the
                    // "attack closest" brain.
                    MonsterPlacement monster = new MonsterPlacement()
                    .setIconName("images/ratguy_100.png")
                    .setMonsterName("ratman soldier")
                    .setHitPoints(5)
                    .setBrain("attack closest");
                    e.addMonster(monster);
				}
				
				for (int i = 0; i < numCaptains; ++i) {
                    MonsterPlacement monster = new MonsterPlacement()
                    .setIconName("images/ratguy_100.png")
                    .setMonsterName("ratman captain")
                    .setHitPoints(15)
                    .setBrain("attack closest");
                    e.addMonster(monster);
				}
				return e;
			}
		}
		return null;
	}
}
