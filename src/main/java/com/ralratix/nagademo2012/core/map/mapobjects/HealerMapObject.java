package com.ralratix.nagademo2012.core.map.mapobjects;

import com.ralratix.nagademo2012.core.Party;
import com.ralratix.nagademo2012.core.characters.BaseCharacter;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.modes.AlertMode;
import com.ralratix.nagademo2012.core.modes.ModeMgr;

public class HealerMapObject extends MapObject
{
  private String name;

  public HealerMapObject(String healerName)
  {
    // No sprite of its own; its tile shows it.
    super(null);
    name = healerName;
  }

  /**
   * Landing on the healer brings every party character back to full hit points.
   */
  protected void isLandedOn(MapObject partyObject)
  {
    for (BaseCharacter c : Party.get().getCharacters())
    {
      // addHitPoints clamps at the maximum, so adding the full maximum always fills a character,
      // including one at 0.
      c.addHitPoints(c.getMaxHitPoints());
    }
    AlertMode alert = new AlertMode().setAlertText(name + " healed the party.\n \nEveryone is back at full hit points.");
    // AlertMode draws its text only in render, so render must run before the alert is shown.
    alert.render();
    ModeMgr.get().pushMode(alert);
  }

  public boolean stopsMovement()
  {
    return true;
  }
}
