/*
 * Checks walking on the overland map: reaching it from the title screen, routing round water,
 * ignoring clicks on water, and the portal into Skara Brae. After start(), one click leaves the
 * title and a click at (320,440) closes the welcome alert. Position checks test both the focused
 * marker's position and the location's object list.
 */
package com.ralratix.nagademo2012.core;

import static com.ralratix.nagademo2012.core.TestGame.*;
import static org.junit.Assert.*;

import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.modes.AlertMode;
import com.ralratix.nagademo2012.core.modes.SplashScreenMode;
import com.ralratix.nagademo2012.core.modes.WalkAboutMode;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

public class WalkAboutTest {
	@Before
	public void setUp() throws Exception {
		start();
	}

	@Test
	public void titleThenWelcomeThenWalkingAtSpawn() {
		assertTrue(top() instanceof SplashScreenMode);
		click(10, 10);
		assertTrue(top() instanceof AlertMode);
		// A click away from the OK button must leave the alert open.
		click(10, 10); // outside OK
		assertTrue(top() instanceof AlertMode);
		click(320, 440);
		assertTrue(top() instanceof WalkAboutMode);
		assertEquals("overland", MapMgr.get().getCurrentMapName());
		MapObject marker = map().getFocusedMarker();
		assertEquals(new Vec2i(6, 7), marker.getPosition());
		// The marker must be listed on the tile it claims to stand on.
		assertTrue(map().getLocation(6, 7).getMapObjects().contains(marker));
	}

	@Test
	public void walkGoesRoundTheBayOverLand() {
		click(10, 10);
		click(320, 440);
		GameMap m = map();
		// The loop below expects the visited tiles in order without the start (6,7).
		ArrayList<Vec2i> visited = walkTo(12, 3);
		assertEquals(new Vec2i(12, 3), m.getFocusedMarker().getPosition());
		assertTrue(top() instanceof WalkAboutMode);
		// hex distance (6,7) -> (12,3) is 7; the bay at columns 9-10 forces a longer way
		assertTrue(visited.toString(), visited.size() > 7);
		Vec2i prev = new Vec2i(6, 7);
		// Each step must be walkable and adjacent to the previous tile, so no water is crossed and
		// no tile skipped.
		for (Vec2i v : visited) {
			assertTrue(visited.toString(), m.getLocation(v).getTile().isWalkable());
			assertTrue(visited.toString(), m.getLocation(prev).getNeighbors().contains(m.getLocation(v)));
			prev = v;
		}
	}

	@Test
	public void clickOnWaterStaysPut() {
		click(10, 10);
		click(320, 440);
		// (9,2) is water, so even after update(100) the marker stays at spawn.
		clickTile(9, 2);
		update(100);
		assertEquals(new Vec2i(6, 7), map().getFocusedMarker().getPosition());
		assertTrue(map().getLocation(6, 7).getMapObjects().contains(map().getFocusedMarker()));
	}

	@Test
	public void portalLeadsToSkaraBrae() {
		click(10, 10);
		click(320, 440);
		walkTo(3, 4);
		assertEquals("skara brae", MapMgr.get().getCurrentMapName());
		MapObject marker = map().getFocusedMarker();
		// Arrival is at (2,3), not on a tile matching the portal's (3,4).
		assertEquals(new Vec2i(2, 3), marker.getPosition());
		assertTrue(map().getLocation(2, 3).getMapObjects().contains(marker));
		assertTrue(top() instanceof WalkAboutMode);
	}
}
