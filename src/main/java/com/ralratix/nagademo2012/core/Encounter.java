/*
 * Plain record of one fight, built by chaining setters that each return the same Encounter. The
 * complete flag can only be raised, never cleared; CombatMapMarker checks it so that landing on a
 * won fight does not start it again.
 */
package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.map.GameMap;

import java.util.ArrayList;

/**
 * A fight: the combat map it happens on, the map it starts from, its monsters and its reward.
 */
public class Encounter {
	private String mapName;
	private GameMap parentMap;
	private int gold;
	private int experience;
	/**
	 * Filled in call order by addMonster; getMonsters hands out this same list, so changes made
	 * through it change the encounter.
	 */
	private ArrayList<MonsterPlacement> monsters = new ArrayList<MonsterPlacement>();
	private boolean complete;
	private boolean finalCombat;

	public Encounter setMapName(String mapName) {
		this.mapName = mapName;
		return this;
	}

	public String getMapName() {
		return mapName;
	}

	public Encounter setParentMap(GameMap parentMap) {
		this.parentMap = parentMap;
		return this;
	}

	public GameMap getParentMap() {
		return parentMap;
	}

	public Encounter setGold(int gold) {
		this.gold = gold;
		return this;
	}

	public int getGold() {
		return gold;
	}

	public Encounter setExperience(int experience) {
		this.experience = experience;
		return this;
	}

	public int getExperience() {
		return experience;
	}

	public Encounter addMonster(MonsterPlacement monster) {
		monsters.add(monster);
		return this;
	}

	public ArrayList<MonsterPlacement> getMonsters() {
		return monsters;
	}

	public boolean isComplete() {
		return complete;
	}

	/**
	 * The only way to change complete: there is no setter that sets it back to false.
	 */
	public void setComplete() {
		complete = true;
	}

	/**
	 * Winning a final combat wins the game.
	 */
	public Encounter setFinalCombat(boolean finalCombat) {
		this.finalCombat = finalCombat;
		return this;
	}

	public boolean isFinalCombat() {
		return finalCombat;
	}
}
