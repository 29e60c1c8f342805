/*
 * Map object whose only addition is its rat guy image.
 */
package com.ralratix.nagademo2012.core.map.mapobjects;

import com.ralratix.nagademo2012.core.map.MapObject;

public class RatGuy extends MapObject
{
  public RatGuy()
  {
    super("images/ratguy_100.png");
  }
}
