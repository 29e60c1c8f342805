package com.ralratix.nagademo2012.core.map.mapobjects;

import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.modes.ModeMgr;
import com.ralratix.nagademo2012.core.modes.ShopMode;

public class ShopMapObject extends MapObject
{
  private String name;

  public ShopMapObject(String shopName)
  {
    // Passes null as the image, so the shop has no sprite of its own.
    super(null);
    name = shopName;
  }

  /**
   * Landing on the shop pushes a new ShopMode; the shop name is not passed to it.
   */
  protected void isLandedOn(MapObject partyObject)
  {
    // TODO: this should be a notification to observers, who could then push
    // this mode, or display a message, or do whatever.
    ModeMgr.get().pushMode(new ShopMode());
  }

  /**
   * The party stops here rather than moving past.
   */
  public boolean stopsMovement()
  {
    return true;
  }
}
