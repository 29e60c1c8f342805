/*
 * Plays the real game headless through TestGame to check combat: a won marker fight, a lost random
 * encounter, respawning, the rat brain's choices and the attack roll bands. TestGame's queued
 * random values, then its fallback, decide every roll, so outcomes are fixed. Input goes through
 * screen clicks on buttons and tiles.
 */
package com.ralratix.nagademo2012.core;

import static com.ralratix.nagademo2012.core.TestGame.*;
import static org.junit.Assert.*;

import com.ralratix.nagademo2012.core.characters.BaseCharacter;
import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.Location;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.map.mapobjects.CombatMapMarker;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.AttackJob;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.Enemy;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.PartyCombatant;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.modes.AlertMode;
import com.ralratix.nagademo2012.core.modes.ModeMgr;
import com.ralratix.nagademo2012.core.modes.combat.CombatMode;
import com.ralratix.nagademo2012.core.modes.combat.Command;
import com.ralratix.nagademo2012.core.modes.combat.WaitForCommand;
import com.ralratix.nagademo2012.core.modes.combat.WaitForCommand.Action;
import com.ralratix.nagademo2012.core.ui.Panel;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class CombatTest {
	@Before
	public void setUp() throws Exception {
		// play() leaves the party walking on the map past the title and the welcome alert, with a
		// fallback of 0.99 so no random encounter fires by itself.
		play();
	}

	/**
	 * Plays the party's turns until the fight is over: with attack set, the active character (at
	 * the screen centre once the camera settles) attacks a neighbouring rat with a critical hit
	 * (rolls of 1); otherwise, and with no rat next to it, PASS.
	 */
	private void fight(boolean attack) {
		// The 20000 cap stops a stuck fight from looping forever. The loop ends once neither the
		// fight nor its command mode is on top, for example when the result alert shows.
		for (int i = 0; i < 20000 && (top() instanceof CombatMode || top() instanceof WaitForCommand); i++) {
			if (!(top() instanceof WaitForCommand)) {
				update(1);
				continue;
			}
			// Twenty updates give the camera time to settle before the centre tile is read.
			update(20);
			Location here = map().getLocation(GameMap.worldToTile(map().screenToWorld(320, 240)));
			assertTrue(here.getMapObjects().get(0) instanceof PartyCombatant);
			Location target = null;
			for (Location n : here.getNeighbors()) {
				// When several neighbours hold rats, the last one found is the one attacked.
				if (attack && !n.getMapObjects().isEmpty() && n.getMapObjects().get(0) instanceof Enemy) {
					target = n;
				}
			}
			if (target == null) {
				click(60, 430); // PASS
				continue;
			}
			// Queued so the attack's rolls come out as 1s: a random of 0 gives (int)(0 * 20) + 1 =
			// 1, a critical hit.
			randoms.addAll(Arrays.asList(0f, 0f, 0f));
			click(60, 80); // MOVE / ATTACK
			clickTile(target.getTileX(), target.getTileY());
		}
	}

	@Test
	public void winningAtARatMarkerPaysAndRemovesIt() {
		walkTo(3, 4); // to Skara Brae (2,3)
		walkTo(6, 5); // to the Ratskellar (2,3)
		GameMap cellar = map();
		MapObject rats = cellar.getLocation(4, 6).getMapObjects().get(0);
		assertTrue(rats instanceof CombatMapMarker);
		walkTo(4, 6);
		assertTrue(top() instanceof CombatMode);
		assertEquals("combat cave", MapMgr.get().getCurrentMapName());
		fight(true);
		assertTrue(top() instanceof AlertMode);
		assertTrue(((AlertMode) top()).getAlertText().startsWith("Victory"));
		assertEquals(300, Party.get().getGold());
		for (BaseCharacter c : Party.get().getCharacters()) {
			assertEquals(1000, c.getExperiencePoints());
		}
		// The same map object is current again, and the party marker stands alone at (4,6), so the
		// rat marker was removed after the win.
		assertSame(cellar, map());
		assertEquals(new Vec2i(4, 6), cellar.getFocusedMarker().getPosition());
		assertEquals(Arrays.asList(cellar.getFocusedMarker()), cellar.getLocation(4, 6).getMapObjects());
	}

	@Test
	public void losingARandomEncounterRespawnsHealed() {
		BaseCharacter frodo = Party.get().getCharacters().get(0);
		// Leaves the first character at 1 hit point if it starts full. The next two drop to zero
		// or below, so onPushed does not place them.
		frodo.addHitPoints(1 - frodo.getMaxHitPoints());
		Party.get().getCharacters().get(1).addHitPoints(-100); // Evro and Lando stay off the field
		Party.get().getCharacters().get(2).addHitPoints(-100);
		fallback = 0; // the first step meets rats_1; every later roll is a 1, so the rat hits hard
		clickTile(6, 5);
		update(40);
		assertTrue(top() instanceof WaitForCommand); // Frodo's turn
		assertEquals("combat grass", MapMgr.get().getCurrentMapName());
		// With attack off, the party only passes, so the rat's critical hits end the fight.
		fight(false);
		assertTrue(top() instanceof AlertMode);
		assertTrue(((AlertMode) top()).getAlertText().contains("defeated"));
		for (BaseCharacter c : Party.get().getCharacters()) {
			assertEquals(c.getMaxHitPoints(), c.getCurrentHitPoints());
		}
		assertEquals("overland", MapMgr.get().getCurrentMapName());
		// The party lands at (6,7), the overland's respawn tile, not where the fight began.
		assertEquals(new Vec2i(6, 7), map().getFocusedMarker().getPosition());
	}

	@Test
	public void respawnOnAnUnknownMapOrOneWithoutARespawnPositionLeavesThePartyPut() {
		walkTo(6, 6);
		MapMgr.get().goToMapAndRespawn("nowhere");
		assertEquals("overland", MapMgr.get().getCurrentMapName());
		assertEquals(new Vec2i(6, 6), map().getFocusedMarker().getPosition());
		MapMgr.get().goToMapAndRespawn("combat grass"); // its file has no respawn position
		assertEquals("combat grass", MapMgr.get().getCurrentMapName());
	}

	@Test
	public void ratBrainAttacksElseStepsCloserElsePasses() {
		// Three rats with the attack closest brain on the cave field. Pushing the mode runs
		// onPushed, which places them and the party.
		Encounter e = new Encounter().setMapName("combat cave").setParentMap(map());
		for (int i = 0; i < 3; i++) {
			e.addMonster(new MonsterPlacement().setIconName("images/ratguy_100.png").setMonsterName("rat")
					.setHitPoints(5).setBrain("attack closest"));
		}
		CombatMode mode = new CombatMode(e);
		ModeMgr.get().pushMode(mode);
		GameMap field = map(); // party at (4,3) (4,4) (4,5), rats at (9,3) (9,4) (9,5)
		Enemy a = (Enemy) field.getLocation(9, 3).getMapObjects().get(0);
		Enemy b = (Enemy) field.getLocation(9, 4).getMapObjects().get(0);

		Command c = a.selectCombatAction(mode);
		assertEquals(Action.MOVE, c.getAction());
		assertTrue(field.getLocation(9, 3).getNeighbors().contains(field.getLocation(c.getDestination())));
		// Out of reach, the rat steps to a neighbour one column nearer the party.
		assertEquals(8, c.getDestination().x);

		field.removeMapObject(a);
		field.placeMapObject(a, 5, 3); // next to Frodo and Evro
		c = a.selectCombatAction(mode);
		assertEquals(Action.ATTACK, c.getAction());
		assertTrue(field.getLocation(5, 3).getNeighbors().contains(field.getLocation(c.getDestination())));
		assertTrue(field.getLocation(c.getDestination()).getMapObjects().get(0) instanceof PartyCombatant);

		field.removeMapObject(a);
		field.placeMapObject(a, 9, 6);
		field.removeMapObject(b);
		field.placeMapObject(b, 8, 6); // (9,6)'s other neighbours: water and the rat at (9,5)
		// With no party member next to it and no free neighbour, the brain passes.
		assertEquals(Action.PASS, a.selectCombatAction(mode).getAction());
	}

	@Test
	public void attackJobRollBands() throws Exception {
		// resultsPanel is private, so reflection reads it to get the text shown after the first
		// update.
		Field panel = AttackJob.class.getDeclaredField("resultsPanel");
		panel.setAccessible(true);
		// random (roll = (int)(random * 20) + 1), attacker to-hit, defender AC, result, damage
		Object[][] cases = {
				{ 0f, 0, 3, "CRITICAL_HIT", 4 }, // a 1 hits whatever the to-hit; at least the d4's 4
				{ 0.99f, 25, 0, "CRITICAL_MISS", 0 }, // a 20 misses whatever the to-hit
				{ 0.8f, 15, 3, "MISSED", 0 }, // 17 > 15
				{ 0.675f, 15, 3, "DEFLECTED", 0 }, // 14 > 15 - 3
				{ 0.3f, 15, 3, "HIT", 2 }, // 7; damage (int)(0.3 * 4) + 1
		};
		// Each roll comes from the case's random: 0.8 * 20 = 16, plus 1 gives 17; 0.675 gives 14;
		// 0.3 gives 7.
		for (Object[] k : cases) {
			// The fallback feeds every random call in the job, so one value sets both the roll and
			// the damage.
			fallback = (Float) k[0];
			Enemy attacker = new Enemy("images/ratguy_100.png");
			attacker.setToHit((Integer) k[1]);
			Enemy defender = new Enemy("images/ratguy_100.png");
			defender.setArmorClass((Integer) k[2]).setHitPoints(100);
			AttackJob job = new AttackJob(attacker, defender);
			job.update(0.025f);
			assertEquals(k[3], ((Panel) panel.get(job)).getText());
			// Up to 200 steps of 0.025 seconds, five seconds in all, for the job to finish before
			// hit points are checked.
			for (int i = 0; i < 200 && !job.isComplete(); i++) {
				job.update(0.025f);
			}
			assertTrue(job.isComplete());
			assertEquals(k[3].toString(), 100 - (Integer) k[4], defender.getCurrentHitPoints());
		}
	}
}
