/*
 * Map object whose only addition is its guy image.
 */
package com.ralratix.nagademo2012.core.map.mapobjects;

import com.ralratix.nagademo2012.core.map.MapObject;

public class Guy extends MapObject
{
  public Guy()
  {
    super("images/guy_100.png");
  }
}
