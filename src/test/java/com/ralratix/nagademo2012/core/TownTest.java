/*
 * Plays the game through TestGame's static helpers, clicking screen points and pressing keys, then
 * checks the mode on top and the Party singleton's gold, inventory and characters. Each test
 * starts from play(), and the shop tests reach Skara Brae through the overland portal at (3,4).
 */
package com.ralratix.nagademo2012.core;

import static com.ralratix.nagademo2012.core.InventoryObject.InventoryProto.*;
import static com.ralratix.nagademo2012.core.TestGame.*;
import static org.junit.Assert.*;

import com.ralratix.nagademo2012.core.characters.BaseCharacter;
import com.ralratix.nagademo2012.core.modes.AlertMode;
import com.ralratix.nagademo2012.core.modes.GearMode;
import com.ralratix.nagademo2012.core.modes.PartyStatsMode;
import com.ralratix.nagademo2012.core.modes.ShopMode;
import com.ralratix.nagademo2012.core.modes.WalkAboutMode;

import com.ralratix.nagademo2012.core.InventoryObject.InventoryProto;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import playn.core.Key;

/** Skara Brae's shop and healer, the party stats and gear screens. */
public class TownTest {
	@Before
	public void setUp() throws Exception {
		play();
	}

	/**
	 * Reduces the inventory to its prototypes in order, so it can be compared with a plain list.
	 */
	private ArrayList<InventoryProto> inventory() {
		ArrayList<InventoryProto> protos = new ArrayList<InventoryProto>();
		for (InventoryObject o : Party.get().getInventory()) {
			protos.add(o.getProto());
		}
		return protos;
	}

	/**
	 * Gold is checked to be 100 on entry; slot 0 costs 20, so buying leaves 80.
	 */
	private void buyDaggerInShop() {
		walkTo(3, 4); // the portal to Skara Brae, arriving at (2,3)
		walkTo(6, 2);
		assertTrue(top() instanceof ShopMode);
		assertEquals(100, Party.get().getGold());
		click(300, 110); // slot 0: dagger for 20
	}

	@Test
	public void shopBuysSellsAndTakesTheFundsCheat() {
		buyDaggerInShop();
		assertEquals(80, Party.get().getGold());
		assertEquals(Arrays.asList(INV_DAGGER), inventory());
		// Chain mail costs 150 but the party holds 80, so nothing changes.
		click(300, 300); // slot 3: chain mail for 150
		assertEquals(80, Party.get().getGold());
		assertEquals(1, Party.get().getInventory().size());
		click(50, 280); // Sell
		// The dagger sells for 10, so 80 + 10 = 90.
		click(300, 110); // the dagger, for 10
		assertEquals(90, Party.get().getGold());
		assertTrue(Party.get().getInventory().isEmpty());
		// Typing FUNDS in the shop adds 1000000 gold: 90 becomes 1000090.
		key(Key.F, Key.U, Key.N, Key.D, Key.S);
		assertEquals(1000090, Party.get().getGold());
		click(320, 440); // Done
		assertTrue(top() instanceof WalkAboutMode);
	}

	@Test
	public void gearEquipsTheBoughtDagger() {
		buyDaggerInShop();
		click(320, 440); // Done
		click(590, 25); // Party
		assertTrue(top() instanceof PartyStatsMode);
		click(320, 310); // Evro's gear button
		assertTrue(top() instanceof GearMode);
		// Equipping swaps weapons, so the dagger leaves the inventory and Evro's old staff takes
		// its place.
		click(320, 130); // item slot 0
		BaseCharacter evro = Party.get().getCharacters().get(1);
		assertEquals("Evro", evro.getName());
		assertEquals(INV_DAGGER, evro.getWeaponProto());
		assertEquals(Arrays.asList(INV_STAFF), inventory());
		click(320, 440); // Done
		assertTrue(top() instanceof PartyStatsMode);
	}

	@Test
	public void healerRestoresHitPoints() {
		for (BaseCharacter c : Party.get().getCharacters()) {
			c.addHitPoints(-3);
		}
		walkTo(3, 4); // the portal to Skara Brae
		// On the Skara Brae map, (3,4) is the healer's tile.
		walkTo(3, 4); // the healer
		for (BaseCharacter c : Party.get().getCharacters()) {
			assertEquals(c.getMaxHitPoints(), c.getCurrentHitPoints());
		}
		assertTrue(top() instanceof AlertMode);
		assertTrue(((AlertMode) top()).getAlertText().contains("Sister Agnes"));
	}

	@Test
	public void partyStatsCheatRaisesEveryoneToLevel30() {
		click(590, 25); // Party
		assertTrue(top() instanceof PartyStatsMode);
		// The classic up-up-down-down-left-right-left-right-B-A cheat; ">= 30" also accepts anyone
		// already above 30.
		key(Key.UP, Key.UP, Key.DOWN, Key.DOWN, Key.LEFT, Key.RIGHT, Key.LEFT, Key.RIGHT, Key.B, Key.A);
		for (BaseCharacter c : Party.get().getCharacters()) {
			// The character's name is the failure message.
			assertTrue(c.getName(), c.getLevel() >= 30);
		}
	}
}
