package com.ralratix.nagademo2012.core.characters;

/**
 * Ten hit points per level, and two more to-hit than a mage at every level.
 */
public class FighterCharacter extends BaseCharacter {

	@Override
	public int getMaxHitPoints() {
		// The sturdiest class: a level 3 fighter has 30.
		return 10 * getLevel();
	}

	@Override
	public int getToHit() {
		// To-hit starts at 14 at level 1 and rises by one per level.
		return 13 + getLevel();
	}

	@Override
	public String getClassName() {
		return "Fighter";
	}

	@Override
	public String getIconFilename() {
		return "images/fighter_100.png";
	}

}
