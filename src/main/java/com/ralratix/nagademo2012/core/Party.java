/*
 * Party state shared across the game through one lazily made instance from get(). The getters
 * return the live lists, so callers such as GearMode change the party by changing those lists.
 */
package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.characters.BaseCharacter;

import java.util.ArrayList;

/**
 * The adventuring party: its characters, its gold and the items it carries.
 */
public class Party {
	private ArrayList<BaseCharacter> characters = new ArrayList<BaseCharacter>();
	private ArrayList<InventoryObject> inventory = new ArrayList<InventoryObject>();
	/**
	 * Starting gold. addGold also takes negative amounts and sets no floor, so a caller that
	 * spends gold must check the balance first.
	 */
	private int gold = 100;

	private static Party singleton;
	public static Party get() {
		if (singleton == null) {
			singleton = new Party();
		}
		return singleton;
	}

	public void addCharacter(BaseCharacter character) {
		characters.add(character);
	}

	public ArrayList<BaseCharacter> getCharacters() {
		return characters;
	}

	public int getGold() {
		return gold;
	}

	public void addGold(int amount) {
		gold += amount;
	}

	public ArrayList<InventoryObject> getInventory() {
		return inventory;
	}

	/**
	 * Makes a new InventoryObject on each call, so two items of the same prototype stay separate
	 * entries.
	 */
	public void addInventory(InventoryObject.InventoryProto proto) {
		inventory.add(new InventoryObject(proto));
	}

	/**
	 * InventoryObject does not override equals, so this removes that exact instance and only its
	 * first occurrence.
	 */
	public void dropInventory(InventoryObject object) {
		inventory.remove(object);
	}
}
