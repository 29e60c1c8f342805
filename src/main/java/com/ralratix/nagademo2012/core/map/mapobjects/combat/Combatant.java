/*
 * A map object that takes part in combat, holding hit points, to-hit, armor class, a damage die,
 * the side it fights on and a stack of brains. Setting a command turns it into an animation job: a
 * map hop for a move, or an attack on the first opposed combatant at the target location. A pass
 * instead heals one point. Hit points stay between zero and the base value, and reaching zero
 * marks the combatant dead and notifies the current map. Setters return this so stats can be
 * chained.
 */
package com.ralratix.nagademo2012.core.map.mapobjects.combat;

import com.ralratix.nagademo2012.core.map.Location;
import com.ralratix.nagademo2012.core.map.LongRunningJob;
import com.ralratix.nagademo2012.core.map.MapHopJob;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.brains.CombatBrain;
import com.ralratix.nagademo2012.core.modes.combat.CombatMode;
import com.ralratix.nagademo2012.core.modes.combat.Command;
import com.ralratix.nagademo2012.core.modes.combat.WaitForCommand;

import java.util.ArrayList;

public class Combatant extends MapObject
{
  private String name;
  private int baseHitPoints;
  private int currentHitPoints;
  private Command command;
  private boolean complete;
  private LongRunningJob animationJob;
  /**
   * Defaults to NPC, which opposes no one until a subclass sets another side.
   */
  private Affiliation affiliation = Affiliation.NPC;
  private int toHit;
  private int armorClass;
  private int damageDieSize;
  private boolean isAlive = true;
  private ArrayList<CombatBrain> brains = new ArrayList<CombatBrain>();

  public enum Affiliation
  {
    PLAYER,
    NPC,
    HOSTILE
  }

  public Combatant(String filename) 
  {
    super(filename);
  }

  public Combatant setCharacterName(String name)
  {
    this.name = name;
    return this;
  }

  public String getCharacterName()
  {
    return name;
  }
  
  /**
   * Sets both base and current hit points, so it also restores full health.
   */
  public Combatant setHitPoints(int hitPoints)
  {
    this.baseHitPoints = hitPoints;
    this.currentHitPoints = hitPoints;
    return this;
  }
  
  public int getBaseHitPoints()
  {
    return baseHitPoints;
  }
  
  public int getCurrentHitPoints()
  {
    return currentHitPoints;
  }
  
  public void addHitPoints(int hitPoints)
  {
    // Clamps into 0..base; with base 10, current 3 and -5 the result is 0, and +20 at current 8
    // gives 10.
    currentHitPoints = Math.max(0, Math.min(hitPoints + currentHitPoints, baseHitPoints));

    // The check runs on each call, not just when crossing zero, so any later call made while at
    // zero notifies the map again.
    if (currentHitPoints <= 0)
    {
      isAlive = false;
      MapMgr.get().getCurrentMap().notifyDeath(this);
    }
  }

  public boolean isAlive()
  {
    return isAlive;
  }
  
  public void setCommand(Command command)
  {
    this.command = command;

    // A null command clears the command but leaves the previous animation job in place.
    if (command == null)
    {
      return;
    }
    
    if (command.getAction() == WaitForCommand.Action.MOVE)
    {
      Location startLoc = MapMgr.get().getCurrentMap().getLocation(getPosition());
      Location destLoc = MapMgr.get().getCurrentMap().getLocation(command.getDestination());
      animationJob = new MapHopJob(startLoc, destLoc, this);
      return;
    }
    
    if (command.getAction() == WaitForCommand.Action.ATTACK)
    {
      Location destLoc = MapMgr.get().getCurrentMap().getLocation(command.getDestination());
      for (MapObject destObj : destLoc.getMapObjects())
      {
        // Every object on the target location is cast to Combatant, so a non-combatant there
        // raises ClassCastException; the first opposed one becomes the defender.
        Combatant destCombatant = (Combatant)destObj;

        if (destCombatant != null && opposed(destCombatant))
        {
          animationJob = new AttackJob(this, destCombatant);
          return;
        }
      }
    }
    
    // An attack that found no opposed combatant falls through here and creates no job; a pass by a
    // living combatant heals one point, capped at base.
    if (command.getAction() == WaitForCommand.Action.PASS && isAlive())
    {
      // add 1 HP
      addHitPoints(1);
    }
    
  }
  
  public Command getCommand()
  {
    return command;
  }

  public boolean hasActiveCommand()
  {
    return command != null && !complete;
  }

  public LongRunningJob getAnimationJob()
  {
    return animationJob;
  }
  
  /**
   * NPCs oppose nobody and nobody opposes them; otherwise PLAYER and HOSTILE oppose each other,
   * and the same side never does.
   */
  public boolean opposed(Combatant destCombatant)
  {
    Affiliation destAff = destCombatant.getAffiliation();
    if (destAff == Affiliation.NPC || this.affiliation == Affiliation.NPC)
    {
      return false;
    }
    
    return (destAff != this.affiliation);
  }

  protected Combatant setAffiliation(Affiliation affiliation)
  {
    this.affiliation = affiliation;
    return this;
  }

  public Affiliation getAffiliation()
  {
    return affiliation;
  }
  
  public Combatant setToHit(int toHit)
  {
    this.toHit = toHit;
    return this;
  }

  public int getToHit()
  {
    return toHit;
  }

  public int getArmorClass()
  {
    return armorClass;
  }

  public Combatant setArmorClass(int armorClass)
  {
    this.armorClass = armorClass;
    return this;
  }

  public int getDamageDieSize()
  {
    return damageDieSize;
  }

  public Combatant setDamageDieSize(int damageDieSize)
  {
    this.damageDieSize = damageDieSize;
    return this;
  }

  public Combatant setBrain(CombatBrain brain)
  {
    brains.clear();
    brains.add(brain);
    return this;
  }

  public void pushBrain(CombatBrain brain)
  {
    brains.add(0, brain);
  }

  public void popBrain()
  {
    // Removes the most recently pushed brain; on an empty list ArrayList throws
    // IndexOutOfBoundsException.
    brains.remove(0);
  }

  public Command selectCombatAction(CombatMode combatMode)
  {
    // Brains are asked from the front, so the most recently pushed brain gets first say; the first
    // non-null command wins, and null means none had one.
    for (CombatBrain b : brains)
    {
      Command c = b.selectCommand(combatMode);
      if (c != null)
      {
        return c;
      }
    }

    return null;
  }

  public boolean hasBrain()
  {
    return brains.size() > 0;
  }
}
