/*
 * Shared state of a party character. Subclasses supply maximum hit points, to-hit, class name and
 * icon, and the shown ones scale the first two with getLevel. Gaining experience raises the
 * maximum but leaves current hit points as they are until addHitPoints is called.
 */
package com.ralratix.nagademo2012.core.characters;

import com.ralratix.nagademo2012.core.InventoryObject.InventoryProto;

/**
 * A party character. Its level follows its experience, one level per 1000 points, and its
 * armour class and damage die come from what it wears and wields.
 */
public abstract class BaseCharacter {
	private static final int EXPERIENCE_PER_LEVEL = 1000;

	private String name;
	private int experiencePoints;
	private int currentHitPoints;
	private InventoryProto weaponProto;
	private InventoryProto armorProto;

	public BaseCharacter() {
		// This calls the subclass's getMaxHitPoints before that subclass's constructor has run. It
		// works for the shown classes because their maximum reads only experiencePoints, which is
		// 0 here, so a new fighter starts at 10.
		currentHitPoints = getMaxHitPoints();
	}

	public abstract int getMaxHitPoints();
	public abstract int getToHit();
	public abstract String getClassName();
	public abstract String getIconFilename();

	public BaseCharacter setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		return name;
	}

	public BaseCharacter setWeaponProto(InventoryProto proto) {
		weaponProto = proto;
		return this;
	}

	public InventoryProto getWeaponProto() {
		return weaponProto;
	}

	public BaseCharacter setArmorProto(InventoryProto proto) {
		armorProto = proto;
		return this;
	}

	public InventoryProto getArmorProto() {
		return armorProto;
	}

	public int getLevel() {
		// Integer division: 0 to 999 points is level 1, 1000 is level 2, and 2500 is level 3.
		return 1 + experiencePoints / EXPERIENCE_PER_LEVEL;
	}

	public int getExperiencePoints() {
		return experiencePoints;
	}

	public void addExperiencePoints(int points) {
		experiencePoints += points;
	}

	public int getCurrentHitPoints() {
		return currentHitPoints;
	}

	/**
	 * Clamped to 0 through the maximum.
	 */
	public void addHitPoints(int hitPoints) {
		// For a level 1 mage (maximum 6) at 4, adding 10 gives 6 and adding -7 gives 0.
		currentHitPoints = Math.max(0, Math.min(currentHitPoints + hitPoints, getMaxHitPoints()));
	}

	public int getArmorClass() {
		// Reads the worn armour prototype, so an armour must be set before this is called. The
		// same holds for the weapon in getDamageDieSize.
		return armorProto.armorClass;
	}

	public int getDamageDieSize() {
		return weaponProto.damageDieSize;
	}
}
