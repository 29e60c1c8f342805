package com.ralratix.nagademo2012.core.map;

/**
 * A combat field. It has no party marker, since the party stands on it as combatants.
 */
public class CombatGameMap extends GameMap {
	public CombatGameMap(String filename) {
		super(filename);
	}

	/**
	 * Overridden empty, so no party marker is made on a combat map.
	 */
	@Override
	protected void makePartyMarker() {
	}
}
