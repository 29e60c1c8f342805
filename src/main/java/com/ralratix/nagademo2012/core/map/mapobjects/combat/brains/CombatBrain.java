/*
 * Strategy that picks the next Command for a combatant, given the current CombatMode.
 */
package com.ralratix.nagademo2012.core.map.mapobjects.combat.brains;

import com.ralratix.nagademo2012.core.modes.combat.CombatMode;
import com.ralratix.nagademo2012.core.modes.combat.Command;

public interface CombatBrain {
	public Command selectCommand(CombatMode mode);
}
