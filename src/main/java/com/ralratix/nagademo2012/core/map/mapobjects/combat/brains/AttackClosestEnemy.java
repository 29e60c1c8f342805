/*
 * Chooses the next combat command for one combatant. One pass over the living enemies collects
 * both enemies standing next to this body and the empty tiles that border any enemy. If any enemy
 * is adjacent, it attacks one picked at random. Otherwise it runs a breadth-first search over
 * walkable, empty tiles from its own tile toward any of those bordering tiles, and returns a move
 * of just the first step of the shortest path found. If no such tile can be reached, it passes.
 */
package com.ralratix.nagademo2012.core.map.mapobjects.combat.brains;

import com.ralratix.nagademo2012.core.map.Location;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.map.Tile;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.Combatant;
import com.ralratix.nagademo2012.core.modes.combat.CombatMode;
import com.ralratix.nagademo2012.core.modes.combat.Command;
import com.ralratix.nagademo2012.core.modes.combat.WaitForCommand;

import java.util.ArrayList;
import java.util.HashMap;

import playn.core.PlayN;

public class AttackClosestEnemy implements CombatBrain {
	private Combatant body;
	
	public AttackClosestEnemy(Combatant body) {
		this.body = body;
	}
	

	@Override
	public Command selectCommand(CombatMode mode) {
		PlayN.log().info("selecting command");
		ArrayList<Location> locations = new ArrayList<Location>();
		ArrayList<Combatant> adjacentEnemies = new ArrayList<Combatant>();
		
		for(Combatant e : mode.getEnemies(body)) {
			if(!e.isAlive()) continue;
			Location enemyLoc = MapMgr.get().getCurrentMap().getLocation(e.getPosition());
			for(Location loc : enemyLoc.getNeighbors()) {
				ArrayList<MapObject> objs = loc.getMapObjects();
				// An enemy goes in the attack list when one of its neighbor tiles holds this body,
				// and each empty neighbor becomes a goal tile for the move search.
				if(objs.contains(body)) adjacentEnemies.add(e);
				if(objs.size() == 0) locations.add(loc);
			}
		}
		
		if(adjacentEnemies.size() != 0) {
			// attack
			PlayN.log().info("attacking");
			// This gives a random index in [0, size), since PlayN.random() returns a value in [0,
			// 1); for example, 3 enemies and a roll of 0.7 give index 2.
			int i = (int) (PlayN.random() * adjacentEnemies.size());
			Combatant target = adjacentEnemies.get(i);
			return new Command(WaitForCommand.Action.ATTACK).setDestination(target.getPosition());
		}
		
		// move
		ArrayList<Location> closedLocations = new ArrayList<Location>();
		ArrayList<Location> openLocations = new ArrayList<Location>();
		// Maps each queued tile to the neighbor of the start tile it was first reached through, so
		// the search can return a one-step move and not a whole path.
		HashMap<Location,Location> destToStart = new HashMap<Location, Location>();
		
		Location myLocation = MapMgr.get().getCurrentMap().getLocation(body.getPosition());
		closedLocations.add(myLocation);
		for(Location n : myLocation.getNeighbors()) {
			Tile t = n.getTile();
			if(!t.isWalkable()) continue;
			if(n.getMapObjects().size() == 0) {
				// An empty neighbor that already borders an enemy ends the search at once with a
				// one-step move.
				if(locations.contains(n)) {
					// adjacent to a target so move here
					PlayN.log().info("found one move");
					return new Command(WaitForCommand.Action.MOVE).setDestination(n.getTilePos());
				}
				openLocations.add(n);
				destToStart.put(n, n);
			}
		}		
		
		while(openLocations.size() != 0) {
			// Taking from the front keeps the queue first-in, first-out, so tiles are expanded in
			// order of step count and the first goal found is one of the nearest.
			Location loc = openLocations.remove(0);
			closedLocations.add(loc);
			Location startLoc = destToStart.get(loc);
			for(Location n : loc.getNeighbors()) {
				Tile t = n.getTile();
				if(!t.isWalkable()) continue;
				// The goal test comes before the closed and occupied checks; goal tiles were empty
				// when collected, so reaching one ends the search.
				if(locations.contains(n)) {
					// adjacent to a target so move to start loc
					PlayN.log().info("moving");
					return new Command(WaitForCommand.Action.MOVE).setDestination(startLoc.getTilePos());
				}
				if(closedLocations.contains(n)) continue;
				if(openLocations.contains(n)) continue;
				if(n.getMapObjects().size() == 0 ) {
					openLocations.add(n);
					destToStart.put(n, startLoc);
				}
					
			}
		}
		
		// pass
		PlayN.log().info("passing");
		// No empty tile next to a living enemy can be reached through walkable, empty tiles.
		return new Command(WaitForCommand.Action.PASS);
	}
}
