package com.ralratix.nagademo2012.core.modes;

import com.ralratix.nagademo2012.core.CameraMgr;
import com.ralratix.nagademo2012.core.Encounter;
import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.Location;
import com.ralratix.nagademo2012.core.map.MapHopJob;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.map.PathFindJob;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.modes.combat.CombatMode;
import com.ralratix.nagademo2012.core.ui.PushButton;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import java.util.ArrayList;

import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

/**
 * Walking on the current map: a click on a tile walks the party marker there, one hop a tile,
 * with the camera following. A Party button opens the party stats.
 */
public class WalkAboutMode implements GameMode {
	private static final float CAMERA_INTERP_DURATION = 0.5f;
	private static final int BUTTON_WIDTH = 100;
	private static final int BUTTON_HEIGHT = 50;

	private PushButton partyButton;
	private GameMap walkMap;
	/**
	 * Null while the party stands still; clicks are only taken while it is null.
	 */
	private ArrayList<Location> path;
	/**
	 * Index of the next tile to hop to; it starts at 1 because the path's first tile is where the
	 * marker stands.
	 */
	private int pathIndex;
	private MapHopJob hopJob;

	public WalkAboutMode() {
		int right = PlayN.graphics().width();
		partyButton = new PushButton("Party", new BoundingBox4i(right - BUTTON_WIDTH, 0, right, BUTTON_HEIGHT),
				new PushButton.ButtonCallback() {
					@Override
					public void onClicked() {
						ModeMgr.get().pushMode(new PartyStatsMode());
					}
		});
	}

	@Override
	public void onPushed() {
		PlayN.graphics().rootLayer().add(partyButton.getLayer());
	}

	@Override
	public void onPopped() {
		PlayN.graphics().rootLayer().remove(partyButton.getLayer());
	}

	@Override
	public void onBecomeTop() {
		partyButton.getLayer().setVisible(true);
	}

	@Override
	public void onBecomeNotTop() {
		partyButton.getLayer().setVisible(false);
	}

	@Override
	public void onUpdate(float deltaSeconds) {
		if (hopJob == null) {
			if (path == null) {
				// The camera is still: each hop's easing ends before the hop does.
				return;
			}
			// pathIndex is at least 1 while path is set, so the tile before it is the one the
			// marker stands on.
			Location from = path.get(pathIndex - 1);
			Location to = path.get(pathIndex);
			hopJob = new MapHopJob(from, to, walkMap.getFocusedMarker());
			// Kept current before the landing, which may start a fight that remembers it.
			walkMap.setPlayerPos(to.getTilePos());
			CameraMgr.get().interpolateTo(to.getWorldPos(), CAMERA_INTERP_DURATION,
					CameraMgr.InterpolationStyle.EASE_OUT_QUAD);
		}
		hopJob.update(deltaSeconds);
		if (hopJob.isComplete()) {
			hopJob = null;
			// pathIndex moves on before finishStep compares it with path.size(); a 3-tile path
			// ends after the hop to index 2 makes it 3.
			finishStep(path.get(pathIndex++));
		}
	}

	/**
	 * After a step the walk stops on an object that stops movement, on a random encounter, or at
	 * the end of the path.
	 */
	private void finishStep(Location loc) {
		for (MapObject obj : loc.getMapObjects()) {
			if (obj.stopsMovement()) {
				path = null;
				return;
			}
		}
		Encounter encounter = walkMap.getRandomEncounter();
		if (encounter != null) {
			path = null;
			ModeMgr.get().pushMode(new CombatMode(encounter));
			return;
		}
		if (pathIndex >= path.size()) {
			path = null;
		}
	}

	@Override
	public void onPaint(float alpha) {
		if (hopJob != null) {
			hopJob.onPaint(alpha);
		}
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
		// Clicks during a walk are dropped, the Party button's included.
		if (path != null) {
			return;
		}
		if (partyButton.tryClick(event)) {
			return;
		}
		GameMap map = MapMgr.get().getCurrentMap();
		MapObject marker = map.getFocusedMarker();
		Vec2i tilePos = GameMap.worldToTile(map.screenToWorld(event.x(), event.y()));
		Location dest = map.getLocation(tilePos);
		if (marker == null || dest == null) {
			return;
		}
		PathFindJob job = new PathFindJob(map.getLocation(marker.getPosition()), dest);
		// The search is run to the end within this one event, with zero time steps.
		while (!job.isComplete()) {
			job.update(0);
		}
		// A path of one tile holds only the start, so it gives no hop.
		if (job.getPath() != null && job.getPath().size() > 1) {
			// The map is kept with the path, so later hops use it and not whatever map is current
			// then.
			walkMap = map;
			path = job.getPath();
			pathIndex = 1;
		}
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
		// a click also arrives as a pointer event, which starts the walk
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
	}
}
