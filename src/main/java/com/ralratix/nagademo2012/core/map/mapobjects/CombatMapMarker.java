package com.ralratix.nagademo2012.core.map.mapobjects;

import com.ralratix.nagademo2012.core.Encounter;
import com.ralratix.nagademo2012.core.MonsterPlacement;
import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.modes.ModeMgr;
import com.ralratix.nagademo2012.core.modes.combat.CombatMode;

/**
 * A fight waiting on the map: a named enemy with two ratman soldiers. Landing on it starts the
 * fight until it has been won.
 */
public class CombatMapMarker extends MapObject
{
  private Encounter encounter;

  public CombatMapMarker(String enemyName, String combatMapName, GameMap parentMap, boolean finalCombat)
  {
    super("images/ratguy_100.png");
    // Every marker pays 200 gold and 1000 experience, which is one level's worth.
    encounter = new Encounter().setMapName(combatMapName).setParentMap(parentMap)
        .setGold(200).setExperience(1000).setFinalCombat(finalCombat);
    // Tougher than a ratman captain, who has 15.
    encounter.addMonster(new MonsterPlacement().setIconName("images/ratguy_100.png")
        .setMonsterName(enemyName).setHitPoints(25).setBrain("attack closest"));
    // Two soldiers of 5 hit points each follow the named enemy in the list.
    for (int i = 0; i < 2; ++i)
    {
      encounter.addMonster(new MonsterPlacement().setIconName("images/ratguy_100.png")
          .setMonsterName("ratman soldier").setHitPoints(5).setBrain("attack closest"));
    }
  }

  public Encounter getEncounter()
  {
    return encounter;
  }

  protected void isLandedOn(MapObject partyObject)
  {
    // A won fight stays on the map and still stops movement, but it no longer starts combat.
    if (!encounter.isComplete())
    {
      ModeMgr.get().pushMode(new CombatMode(encounter));
    }
  }

  public boolean stopsMovement()
  {
    return true;
  }
}
