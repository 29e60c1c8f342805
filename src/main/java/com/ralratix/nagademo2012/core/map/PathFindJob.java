/*
 * Runs a breadth-first search over map locations, expanding one location per update call so the
 * search is spread across frames as a long-running job. The open list is used as a FIFO queue,
 * water tiles are never entered, and each newly found location records the location it was reached
 * from. When the destination is dequeued, those back-links are walked to build the path; if the
 * queue empties first, the job completes with a null path. Callers poll isComplete and then read
 * getPath.
 */
package com.ralratix.nagademo2012.core.map;

import java.util.ArrayList;
import java.util.HashMap;

import playn.core.PlayN;

/**
 * Job to find a path from one location to another.
 */
public class PathFindJob implements LongRunningJob 
{
  private ArrayList<Location> closedLocs = new ArrayList<Location>();
  private ArrayList<Location> openLocs = new ArrayList<Location>();
  private HashMap<Location, Location> previousLocations = new HashMap<Location, Location>();
  private Location destLoc;
  private boolean isComplete;
  private ArrayList<Location> path;

  public PathFindJob(Location startLoc, Location destLoc)
  {
    // The null back-link marks the start, which is where makePath stops walking.
    previousLocations.put(startLoc, null);
    openLocs.add(startLoc);
    this.destLoc = destLoc;
    isComplete = false;
    path = null;
  }

  public void update(float deltaSeconds)
  {
    if (openLocs.size() == 0)
    {
      // No open locations? No dice.
      isComplete = true;
      path = null;
      return;
    }

    Location thisLoc = openLocs.remove(0);
    closedLocs.add(thisLoc);

    // Compared by identity, so destLoc must be the very instance reached through getNeighbors.
    if (thisLoc == destLoc)
    {
      isComplete = true;
      makePath();
      debugPrintPath();
      return;
    }

    for (Location neighborLoc : thisLoc.getNeighbors())
    {
      if (neighborLoc.getTile().getType() != Tile.TileType.WATER &&
          !closedLocs.contains(neighborLoc) &&
          !openLocs.contains(neighborLoc))
      {
        previousLocations.put(neighborLoc, thisLoc);
        openLocs.add(neighborLoc);
      }
    }
  }

  public void onPaint(float alpha) { }

  public boolean isComplete() 
  {
    return isComplete;
  }

  public ArrayList<Location> getPath()
  {
    return path;
  }

  private void makePath()
  {
    path = new ArrayList<Location>();
    path.add(destLoc);
    while (true)
    {
      Location loc = previousLocations.get(path.get(0));
      if (loc == null)
      {
        return;
      }
      
      path.add(0, loc);
    }
  }

  private void debugPrintPath()
  {
    String s = "";
    for (Location loc : path)
    {
      if (s.length() > 0)
      {
        s += " -> ";
      }
      s += loc.tileX + ", " + loc.tileY;
    }
    PlayN.log().info(s);
  }
}
