package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.modes.GameMode;
import com.ralratix.nagademo2012.core.modes.ModeMgr;
import com.ralratix.nagademo2012.core.modes.SplashScreenMode;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;

import playn.core.Key;
import playn.core.Keyboard;
import playn.core.Layer;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.java.JavaPlatform;
import pythagoras.f.Point;

/** Starts the real game headless with a controllable PlayN.random(), plus input helpers. */
public class TestGame {
	/** Values PlayN.random() returns first; then {@link #fallback}. */
	public static final ArrayDeque<Float> randoms = new ArrayDeque<Float>();
	/** 0.99: no random encounter fires and every AttackJob roll is a 20. */
	public static float fallback;
	public static Rpg rpg;

	/** A fresh game, updated until the setup pushed the title screen. */
	public static void start() throws Exception {
		randoms.clear();
		fallback = 0.99f;
		JavaPlatform platform = new JavaPlatform(1, true) {
			@Override
			public float random() {
				// Queued values are used first, in order; once the queue is empty every call
				// returns fallback.
				Float r = randoms.poll();
				return r != null ? r : fallback;
			}
		};
		platform.assets().setPathPrefix("assets");
		PlayN.setPlatform(platform);
		// The managers' singletons are cleared so the new Rpg builds fresh ones instead of
		// inheriting the last test's state.
		for (Class<?> c : new Class<?>[] { MapMgr.class, ModeMgr.class, Party.class, CameraMgr.class }) {
			Field f = c.getDeclaredField("singleton");
			f.setAccessible(true);
			f.set(null, null);
		}
		rpg = new Rpg();
		rpg.init();
		// At most 100 ticks, 2.5 s of game time, for the title screen to come up.
		for (int i = 0; i < 100 && !(top() instanceof SplashScreenMode); i++) {
			update(1);
		}
	}

	/** start(), then a click past the title and OK on the welcome alert. */
	public static void play() throws Exception {
		start();
		click(10, 10);
		click(320, 440);
	}

	public static GameMode top() {
		return ModeMgr.get().getTopMode();
	}

	public static GameMap map() {
		return MapMgr.get().getCurrentMap();
	}

	public static void update(int n) {
		for (int i = 0; i < n; i++) {
			// Each tick advances 25 ms, so update(40) is one second.
			rpg.update(25);
		}
	}

	public static void click(float x, float y) {
		ModeMgr.get().onPointerStart(new Pointer.Event.Impl(0, x, y, false));
	}

	public static void key(Key... keys) {
		for (Key k : keys) {
			ModeMgr.get().onKeyDown(new Keyboard.Event.Impl(0, k));
		}
	}

	/** Clicks the screen point where the centre of the current map's tile is shown. */
	public static void clickTile(int x, int y) {
		Vec2f w = GameMap.tileToWorld(new Vec2i(x, y));
		// Converted through the map layer, so the click lands where the tile is shown wherever the
		// camera is.
		Point p = Layer.Util.layerToScreen(map().getLayer(), w.x, w.y);
		click(p.x, p.y);
	}

	/**
	 * Clicks a tile of the current map and updates until the party marker has landed there (or
	 * 3000 updates); returns the tiles it landed on, in order.
	 */
	public static ArrayList<Vec2i> walkTo(int x, int y) {
		GameMap m = map();
		MapObject marker = m.getFocusedMarker();
		ArrayList<Vec2i> visited = new ArrayList<Vec2i>();
		clickTile(x, y);
		// Stops after 3000 ticks, 75 s, if the marker never arrives.
		for (int i = 0; i < 3000 && !m.getLocation(x, y).getMapObjects().contains(marker); i++) {
			update(1);
			// A tile is recorded only once the marker sits in it, and only when it differs from
			// the last tile recorded.
			if (m.getLocation(marker.getPosition()).getMapObjects().contains(marker)
					&& (visited.isEmpty() || !visited.get(visited.size() - 1).equals(marker.getPosition()))) {
				visited.add(marker.getPosition());
			}
		}
		return visited;
	}
}
