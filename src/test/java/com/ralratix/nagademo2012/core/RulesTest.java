/*
 * Checks rules below combat: the order of ModeMgr's mode callbacks and which mode gets input, hex
 * tile lookup from world points, how a random roll picks an encounter, and HoppingGuyMode moving
 * one object. Each test starts a fresh game with start(), so random values can be queued.
 */
package com.ralratix.nagademo2012.core;

import static com.ralratix.nagademo2012.core.TestGame.*;
import static org.junit.Assert.*;

import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.Location;
import com.ralratix.nagademo2012.core.map.mapobjects.Guy;
import com.ralratix.nagademo2012.core.map.mapobjects.RatGuy;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.modes.GameMode;
import com.ralratix.nagademo2012.core.modes.HoppingGuyMode;
import com.ralratix.nagademo2012.core.modes.ModeMgr;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import playn.core.Key;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.Pointer;

public class RulesTest {
	private final StringBuilder log = new StringBuilder();

	/**
	 * Logs each callback it cares about into the shared log as its name plus the event; paint and
	 * mouse down are left out.
	 */
	private class Rec implements GameMode {
		private final String name;

		Rec(String name) {
			this.name = name;
		}

		private void log(String event) {
			log.append(name).append(event).append(' ');
		}

		public void onPopped() { log("popped"); }
		public void onPushed() { log("pushed"); }
		public void onUpdate(float deltaSeconds) { log("update"); }
		public void onPaint(float alpha) { }
		public void onKeyDown(Keyboard.Event event) { log("key"); }
		public void onMouseDown(Mouse.ButtonEvent event) { }
		public void onPointerStart(Pointer.Event event) { log("pointer"); }
		public void onBecomeTop() { log("top"); }
		public void onBecomeNotTop() { log("notTop"); }
	}

	@Before
	public void setUp() throws Exception {
		start();
	}

	@Test
	public void modeMgrOrdersCallbacksAndFeedsOnlyTheTop() {
		Rec a = new Rec("A");
		Rec b = new Rec("B");
		ModeMgr mm = ModeMgr.get();
		mm.pushMode(a);
		mm.pushMode(b);
		key(Key.A);
		click(1, 1);
		update(1);
		// The second pop of B, no longer on the stack, logs nothing. A push sends notTop to the
		// old top before pushed and top. A pop sends notTop and popped before the new top.
		mm.popMode(b);
		mm.popMode(b);
		key(Key.A);
		mm.pushMode(b);
		mm.popMode(a); // not the top: B keeps it
		assertSame(b, mm.getTopMode());
		// Popping A from below still calls its onPopped, as the final Apopped shows, while B stays
		// on top.
		assertEquals("Apushed Atop AnotTop Bpushed Btop Bkey Bpointer Bupdate BnotTop Bpopped Atop Akey "
				+ "AnotTop Bpushed Btop Apopped ", log.toString());
	}

	@Test
	public void worldToTileFindsTheHexAroundAPoint() {
		// Every offset from a tile's centre, up to 50 across, 45 down and (25, 40) diagonally,
		// must map back to that tile.
		float[][] offsets = { { 0, 0 }, { 50, 0 }, { -50, 0 }, { 0, 45 }, { 0, -45 }, { 25, 40 }, { -25, 40 },
				{ 25, -40 }, { -25, -40 } };
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				Vec2i t = new Vec2i(x, y);
				Vec2f c = GameMap.tileToWorld(t);
				for (float[] o : offsets) {
					Vec2f p = new Vec2f(c.x + o[0], c.y + o[1]);
					assertEquals(t + " + " + Arrays.toString(o), t, GameMap.worldToTile(p));
				}
			}
		}
	}

	@Test
	public void randomEncounterTakesTheFirstFrequencyBandTheRollFallsIn() {
		// overland: rats_1 on combat grass at 0.04, then rats_2 on combat sand at 0.04
		randoms.addAll(Arrays.asList(0.01f, 0.05f, 0.09f));
		// 0.01 is below the first 0.04. 0.05 is past that but below 0.08, where the second band
		// ends. 0.09 is past both, so no encounter.
		Encounter e = map().getRandomEncounter();
		assertEquals("combat grass", e.getMapName());
		assertEquals(1, e.getMonsters().size());
		e = map().getRandomEncounter();
		assertEquals("combat sand", e.getMapName());
		assertEquals(2, e.getMonsters().size());
		assertNull(map().getRandomEncounter());
		// an entry without a name gets two soldiers
		GameMap nameless = new GameMap("maps/nameless_encounter.json");
		randoms.add(0f);
		assertEquals(2, nameless.getRandomEncounter().getMonsters().size());
	}

	@Test
	public void hoppingGuyModeHopsThePickedObjectToAFreeNeighbour() {
		GameMap m = map(); // the overland, 16x12
		Guy guy = new Guy();
		RatGuy rat = new RatGuy();
		m.placeMapObject(guy, 5, 5);
		m.placeMapObject(rat, 5, 5);
		// tile (5,5), its second object, its first free neighbour; then (15,11): empty water
		randoms.addAll(Arrays.asList(5.5f / 16, 5.5f / 12, 0.75f, 0f));
		ModeMgr.get().pushMode(new HoppingGuyMode(m));
		// Sixty updates give the hop time to finish.
		update(60);
		Location from = m.getLocation(5, 5);
		assertEquals(Arrays.asList(guy), from.getMapObjects());
		Location to = m.getLocation(rat.getPosition());
		assertTrue(from.getNeighbors().contains(to));
		assertEquals(Arrays.asList(rat), to.getMapObjects());
		assertTrue(to.getTile().isWalkable());
	}
}
