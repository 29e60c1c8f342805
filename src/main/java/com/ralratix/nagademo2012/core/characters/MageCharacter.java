package com.ralratix.nagademo2012.core.characters;

/**
 * Six hit points per level, and two less to-hit than a fighter at every level.
 */
public class MageCharacter extends BaseCharacter {

	@Override
	public int getMaxHitPoints() {
		// The frailest class: a level 3 mage has 18.
		return 6 * getLevel();
	}

	@Override
	public int getToHit() {
		// To-hit starts at 12 at level 1 and rises by one per level.
		return 11 + getLevel();
	}

	@Override
	public String getClassName() {
		return "Mage";
	}

	@Override
	public String getIconFilename() {
		return "images/mage_100.png";
	}

}
