package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.map.mapobjects.combat.Combatant;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.brains.AttackClosestEnemy;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.brains.CombatBrain;

/**
 * Describes one monster of an encounter: its icon, name, hit points and brain.
 */
public class MonsterPlacement {
	private String iconName;
	private String monsterName;
	private int hitPoints;
	/**
	 * Kept as a name and turned into a brain only in createBrain, because the brain is built
	 * around its combatant body.
	 */
	private String brain;

	public MonsterPlacement setIconName(String iconName) {
		this.iconName = iconName;
		return this;
	}

	public String getIconName() {
		return iconName;
	}

	public MonsterPlacement setMonsterName(String monsterName) {
		this.monsterName = monsterName;
		return this;
	}

	public String getMonsterName() {
		return monsterName;
	}

	public MonsterPlacement setHitPoints(int hitPoints) {
		this.hitPoints = hitPoints;
		return this;
	}

	public int getHitPoints() {
		return hitPoints;
	}

	public MonsterPlacement setBrain(String brain) {
		this.brain = brain;
		return this;
	}

	/**
	 * Makes the brain named by setBrain for the monster's body; "attack closest" is
	 * AttackClosestEnemy, and any other name gives none.
	 */
	public CombatBrain createBrain(Combatant body) {
		// The match ignores case, and a null name simply fails to match. Callers must handle the
		// null returned for anything else.
		if ("attack closest".equalsIgnoreCase(brain)) {
			return new AttackClosestEnemy(body);
		}
		return null;
	}
}
