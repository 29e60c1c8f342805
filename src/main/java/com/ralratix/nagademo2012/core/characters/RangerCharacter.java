/*
 * Ranger stats scale with level: at level 3, max hit points are 8 * 3 = 24 and to-hit is 12 + 3 =
 * 15.
 */
package com.ralratix.nagademo2012.core.characters;

public class RangerCharacter extends BaseCharacter {

	@Override
	public int getMaxHitPoints() {
		return 8 * getLevel();
	}
	
	@Override
	public int getToHit() {
		return 12 + getLevel();
	}

	@Override
	public String getClassName() {
		return "Ranger";
	}

	@Override
	public String getIconFilename() {
		return "images/archer_100.png";
	}

}
