package com.ralratix.nagademo2012.core.map.mapobjects;

import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.math.Vec2i;

public class PortalMapObject extends MapObject
{
  private String mapName;
  private int destX;
  private int destY;

  public PortalMapObject(String mapName, int destX, int destY)
  {
    // No sprite of its own; its tile shows it.
    super(null);
    this.mapName = mapName;
    this.destX = destX;
    this.destY = destY;
  }

  /**
   * Landing on the portal takes the party to its map, at its destination tile.
   */
  protected void isLandedOn(MapObject partyObject)
  {
    // The party moves whoever landed. The destination tile is in the target map's coordinates.
    MapMgr.get().goToMap(mapName, new Vec2i(destX, destY));
  }

  public boolean stopsMovement()
  {
    return true;
  }
}
