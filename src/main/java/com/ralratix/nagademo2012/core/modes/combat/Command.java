package com.ralratix.nagademo2012.core.modes.combat;

import com.ralratix.nagademo2012.core.math.Vec2i;

/**
 * An order for a combatant: an action and, for actions aimed at a tile, its destination.
 */
public class Command {
	private WaitForCommand.Action action;
	/**
	 * Null for actions not aimed at a tile; toString then prints it as "null".
	 */
	private Vec2i destination;

	public Command(WaitForCommand.Action action) {
		this.action = action;
	}

	public Command setDestination(Vec2i destination) {
		this.destination = destination;
		return this;
	}

	public WaitForCommand.Action getAction() {
		return action;
	}

	public Vec2i getDestination() {
		return destination;
	}

	@Override
	public String toString() {
		return action + " " + destination;
	}
}
