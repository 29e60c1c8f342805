package com.ralratix.nagademo2012.core.map;

import com.ralratix.nagademo2012.core.CameraMgr;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.modes.HoppingGuyMode;

import java.util.ArrayList;

import playn.core.PlayN;

/**
 * Job that hops a map object from one location to a neighbouring one along HoppingGuyMode's arc,
 * then tells the objects already on the destination that it has landed.
 */
public class MapHopJob implements LongRunningJob
{
  private GameMap map;
  private Location destLoc;
  private Vec2f startPos;
  private Vec2f destPos;
  private MapObject object;
  private float x;
  private float y;
  private float prevX;
  private float prevY;
  private float t;
  private boolean isComplete;

  public MapHopJob(Location startLoc, Location destLoc, MapObject object)
  {
    // The map current when the hop starts. The removal here and the landing in update both use it.
    this.map = MapMgr.get().getCurrentMap();
    this.destLoc = destLoc;
    this.startPos = startLoc.getWorldPos();
    this.destPos = destLoc.getWorldPos();
    this.object = object;
    // Taken off its tile for the hop; update places it on destLoc when the hop ends.
    map.removeMapObject(object);
    map.addMovingMapObject(object);
    x = prevX = startPos.x;
    y = prevY = startPos.y;
  }

  public void update(float deltaSeconds)
  {
    CameraMgr.get().update(deltaSeconds);
    Vec2f camPos = CameraMgr.get().getPos();
    // The camera keeps easing before the completion check, so it goes on moving even after
    // landing.
    MapMgr.get().getCurrentMap().setCameraPosition(camPos.x, camPos.y);

    if (isComplete)
    {
      return;
    }
    // Clamped to 1 so the last step lands exactly on the destination. The hop takes 1 /
    // HERMITE_SPEED seconds.
    t = Math.min(1.0f, t + deltaSeconds * HoppingGuyMode.HERMITE_SPEED);
    // The previous step is kept so onPaint can blend between the last two steps.
    prevX = x;
    prevY = y;
    x = HoppingGuyMode.evalHermite(startPos.x, destPos.x, 0, 0, t);
    // Only y gets HoppingGuyMode's end values; x passes 0 for both.
    y = HoppingGuyMode.evalHermite(startPos.y, destPos.y, HoppingGuyMode.HERMITE_Y_START,
        HoppingGuyMode.HERMITE_Y_END, t);

    if (t >= 1.0f)
    {
      map.removeMapObject(object);
      map.placeMapObject(object, destLoc.getTileX(), destLoc.getTileY());
      isComplete = true;
      PlayN.log().info("landed on " + destLoc.getTilePos());
      // A copy, since landing may change what stands on the location.
      for (MapObject other : new ArrayList<MapObject>(destLoc.getMapObjects()))
      {
        if (other != object)
        {
          // The hopper now stands on destLoc itself and is skipped.
          other.isLandedOn(object);
        }
      }
    }
  }

  public boolean isComplete()
  {
    return isComplete;
  }

  public void onPaint(float alpha)
  {
    if (!isComplete)
    {
      // alpha 0 draws the previous step and 1 the current. For example, 0.5 between x 0 and x 10
      // draws at 5.
      object.centerOnWorldPosition(x * alpha + prevX * (1 - alpha), y * alpha + prevY * (1 - alpha));
    }
  }
}
