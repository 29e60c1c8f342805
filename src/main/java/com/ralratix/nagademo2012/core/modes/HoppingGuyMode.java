/*
 * Runs a demo on a map. Each update advances the camera. When no object is in flight, it picks a
 * random tile, a random object on that tile and a random free, non-water neighbor, then hops the
 * object there along Hermite curves. During the hop the object is kept off the tiles as a moving
 * object, and it is placed on the destination tile when progress reaches 1. Painting blends the
 * previous and current positions by alpha, so motion stays smooth between updates.
 */
package com.ralratix.nagademo2012.core.modes;

import com.ralratix.nagademo2012.core.CameraMgr;
import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.Location;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.map.Tile;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.util.BoundingBox4f;

import java.util.ArrayList;

import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

public class HoppingGuyMode implements GameMode {
	private static final float CAMERA_INTERP_DURATION = 0.7f;
	private static final float SPEED = 250.0f;
	public static final float HERMITE_SPEED = 1.2f;
	public static final float HERMITE_Y_START = -200;
	public static final float HERMITE_Y_END = 200;
	private GameMap gameMap;
	private MapObject movingGuy;
	private Location startLoc;
	private Location destLoc;
	private float guyX;
	private float guyY;
	private float prevGuyX;
	private float prevGuyY;
	/**
	 * Normalized progress through the current hop, from 0 to 1; it is clamped at 1 in
	 * hermiteUpdate.
	 */
	private float guyT;
	/**
	 * Null until the first update that has a bounding box; onPushed resets it, so the camera
	 * scrolls back to the map center each time the mode is pushed.
	 */
	private Vec2i centerTile;
	
	public HoppingGuyMode(GameMap gameMap) {
		this.gameMap = gameMap;
	}
	
	@Override
	public void onPopped() {
	}

	@Override
	public void onPushed() {
		this.centerTile = null;
	}
	
	@Override
	public void onBecomeTop() {
	}

	@Override
	public void onUpdate(float deltaSeconds) {
		BoundingBox4f box = gameMap.getBoundingBox();
		CameraMgr camMgr = CameraMgr.get();
		// Without a bounding box nothing advances, not even the camera.
		if(box == null) return;
		
		if(centerTile == null) {
			// first update so scroll to the center of the map
			centerTile = new Vec2i(gameMap.getTileWidth()/2, gameMap.getTileHeight()/2);
			Vec2f centerWorldPos = GameMap.tileToWorld(centerTile);
			camMgr.interpolateTo(centerWorldPos, CAMERA_INTERP_DURATION, CameraMgr.InterpolationStyle.EASE_OUT_QUAD);
		}
		
		camMgr.update(deltaSeconds);
		Vec2f camPos = camMgr.getPos();
		gameMap.setCameraPosition(camPos.x, camPos.y);
		
		if(movingGuy == null) {
			// need to find a new guy to move
			startLoc = pickLoc();
			movingGuy = pickGuyToMove(startLoc);
			// The random tile held no object, so the pick is tried again on the next update.
			if(movingGuy == null) return;
			destLoc = pickNeighborLoc(startLoc);
			// Every neighbor is water or occupied, so the pick is cleared and retried on the next
			// update.
			if(destLoc == null) {
				movingGuy = null;
			}
			else {
				// The object is taken off its tile for the flight and is placed on a tile again
				// only when the hop finishes.
				gameMap.removeMapObject(movingGuy);
				gameMap.addMovingMapObject(movingGuy);
				Vec2f pos = startLoc.getWorldPos();
				guyX = pos.x;
				guyY = pos.y;
				guyT = 0;
				// The previous position is set equal to the start, so the first paint does not
				// blend from the last hop's end point.
				prevGuyX = guyX; prevGuyY = guyY;
				Vec2f destPos = destLoc.getWorldPos();
				camMgr.interpolateTo(destPos, CAMERA_INTERP_DURATION, CameraMgr.InterpolationStyle.EASE_OUT_QUAD);
			}
		}
		else {
			hermiteUpdate(deltaSeconds);
		}
	}
	
	private void hermiteUpdate(float deltaSeconds) {
		// At 1.2 units per second a hop lasts about 0.83 s; at 60 fps (delta about 0.0167) that is
		// 0.02 per frame, or 50 frames.
		guyT += deltaSeconds * HERMITE_SPEED;
		prevGuyX = guyX; prevGuyY = guyY;

		if(guyT > 1.0f) guyT = 1.0f;
		
		Vec2f startPos = startLoc.getWorldPos();
		Vec2f destPos = destLoc.getWorldPos();
		
		// With zero tangents, x eases in and out along the straight line. For y at t = 0.5 the
		// basis weights are 0.5, 0.125, 0.5 and -0.125, so y = midpoint + 0.125·(-200) - 0.125·200
		// = midpoint - 50, which gives the arc of the hop.
		guyX = evalHermite(startPos.x, destPos.x, 0, 0, guyT);
		guyY = evalHermite(startPos.y, destPos.y, HERMITE_Y_START,HERMITE_Y_END, guyT);

		// The hop ends only once guyT has been clamped to exactly 1, so the object lands on the
		// destination tile.
		if(guyT >= 1.0f) {
			gameMap.removeMapObject(movingGuy);
			gameMap.placeMapObject(movingGuy, destLoc.getTileX(), destLoc.getTileY());
			movingGuy = null;
		}
	}
	
	// straight line update
	@SuppressWarnings("unused")
	private void straightLineUpdate(float deltaSeconds) {
		prevGuyX = guyX; prevGuyY = guyY;
		
		Vec2f destPos = destLoc.getWorldPos();
		float destX = destPos.x;
		float destY = destPos.y;
		float diffX = destX - guyX;
		float diffY = destY - guyY;
		float diffH = (float) Math.sqrt(diffX*diffX + diffY*diffY);
		
		if(diffH > deltaSeconds * SPEED)  {
			guyX += diffX / diffH * deltaSeconds * SPEED;
			guyY += diffY / diffH * deltaSeconds * SPEED;
		}
		else {
			gameMap.removeMapObject(movingGuy);
			gameMap.placeMapObject(movingGuy, destLoc.getTileX(), destLoc.getTileY());
			movingGuy = null;
		}
	}
	
	private Location pickNeighborLoc(Location loc) {
		ArrayList<Location> neighbors = loc.getNeighbors();
		ArrayList<Location> goodNeighbors = new ArrayList<Location>(6);
		for(Location nloc : neighbors) {
			// Water tiles and occupied tiles are never destinations.
			if(nloc.getTile().getType() == Tile.TileType.WATER) continue;
			if(nloc.getMapObjects().size() > 0) continue;
			goodNeighbors.add(nloc);
		}
		
		if(goodNeighbors.size() == 0) return null;
		int i = (int) (PlayN.random() * goodNeighbors.size());
		return goodNeighbors.get(i);
	}
	
	private MapObject pickGuyToMove(Location loc) {
		ArrayList<MapObject> objs = loc.getMapObjects();
		// A null list is logged as an error and treated like an empty tile.
		if(objs == null) {
			PlayN.log().error("null object list");
			return null;
		}
		if(objs.size() == 0) return null;
		
		int i = (int) (PlayN.random() * objs.size());
		return objs.get(i);
	}

	private Location pickLoc() {
		Vec2i tilePos = gameMap.getRandomTilePos();
		return gameMap.getLocation(tilePos.x, tilePos.y);
	}

	@Override
	public void onPaint(float alpha) {
		if (movingGuy != null) {
			// Linear blend: alpha 0 gives the previous update's position and 1 the latest; for
			// example, alpha 0.25 with previous 100 and current 120 gives 105.
			float x = guyX * alpha + prevGuyX * (1 - alpha);
			float y = guyY * alpha + prevGuyY * (1 - alpha);
			movingGuy.centerOnWorldPosition(x, y);
		}
	}
	

	/**
	 * Cubic Hermite curve: t = 0 returns startValue and t = 1 returns endValue, while the tangents
	 * set the slope at each end and so bend the path in between.
	 */
	public static float evalHermite(float startValue, float endValue, float startTangent, float endTangent, float t) {
		float t2 = t*t;
		float t3 = t2*t;
		return (2.0f*t3 - 3.0f*t2 + 1) * startValue
				+ (t3 - 2.0f*t2 + t) * startTangent
				+ (-2.0f*t3 + 3.0f*t2)*endValue
				+ (t3 - t2)*endTangent;
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
		// The click is converted from screen to world to tile coordinates and kept as centerTile.
		float sx = event.localX();
		float sy = event.localY();
		Vec2f worldPos = gameMap.screenToWorld(sx, sy);
		Vec2i tilePos = GameMap.worldToTile(worldPos);
		
		centerTile = tilePos;
	}


	@Override
	public void onPointerStart(Pointer.Event event) {
		float sx = event.localX();
		float sy = event.localY();
		Vec2f worldPos = gameMap.screenToWorld(sx, sy);
		Vec2i tilePos = GameMap.worldToTile(worldPos);
		
		centerTile = tilePos;
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
		// ignore
	}

	@Override
	public void onBecomeNotTop() {
		// ignore
		
	}
}
