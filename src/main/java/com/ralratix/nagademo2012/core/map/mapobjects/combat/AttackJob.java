/*
 * Resolves one attack between two combatants as a job advanced by update. The first call rolls to
 * hit and, on a hit, rolls damage. Later calls keep each message panel on screen for just over a
 * second. A miss or deflection ends after the result panel. A hit shows the result, then applies
 * the damage to the defender, shows the damage panel, and then ends.
 */
package com.ralratix.nagademo2012.core.map.mapobjects.combat;

import com.ralratix.nagademo2012.core.CameraMgr;
import com.ralratix.nagademo2012.core.map.LongRunningJob;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.ui.Panel;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import playn.core.PlayN;

public class AttackJob implements LongRunningJob
{
  enum Result
  {
    CRITICAL_HIT,
    HIT,
    DEFLECTED,
    MISSED,
    CRITICAL_MISS
  };

  enum DisplayState
  {
    ROLL,
    DISPLAY_RESULT,
    DISPLAY_DAMAGE
  };

  private Combatant attacker;
  private Combatant defender;
  private boolean isComplete;
  private Panel resultsPanel;
  private DisplayState displayState;
  private Result result;
  private int damage;
  private float displayTime;

  private static final float DISPLAY_DURATION = 1.0f;

  public AttackJob(Combatant attacker, Combatant defender)
  {
    // TODO get reference to attacker actor
    this.attacker = attacker;
    this.defender = defender;
    isComplete = false;

    resultsPanel = new Panel("result", new BoundingBox4i(0, 0, 200, 25));

    displayState = DisplayState.ROLL;
  }

  public void update(float deltaSeconds)
  {
    // TODO makes sense? Combat doesn't scroll, map does...
    CameraMgr.get().update(deltaSeconds);
    Vec2f camPos = CameraMgr.get().getPos();
    MapMgr.get().getCurrentMap().setCameraPosition(camPos.x, camPos.y);

    switch (displayState)
    {
    case ROLL:

      // Tell attacker to swing at defender
      // TODO: play attacker animation
      // TODO: animate defender defense/dodge/block/whatever
      int attackerToHit = attacker.getToHit();
      int defenderArmorClass = defender.getArmorClass();
      result = rollHit(attackerToHit, defenderArmorClass);
      resultsPanel.setText(result.toString());
      displayTime = 0.0f;
      displayState = DisplayState.DISPLAY_RESULT;
      PlayN.graphics().rootLayer().add(resultsPanel.getLayer());
      PlayN.log().info("Hit? " + result);

      // Only the two hit results roll damage; misses and deflections get a grey panel and end once
      // it has been shown.
      if (result != Result.CRITICAL_HIT && result != Result.HIT)
      {
        resultsPanel.setBackgroundColor(0x80444444);
      }
      else
      {
        int attackerDamageDieSize = attacker.getDamageDieSize();
        PlayN.log().info("Attacker rolls a d" + attackerDamageDieSize);
        damage = rollDamage(attackerDamageDieSize);

        if (result == Result.CRITICAL_HIT)
        {
          damage += rollDamage(attackerDamageDieSize);
          // A critical hit sums two damage rolls and never does less than one full die; with a d4,
          // rolls of 1 and 2 give 3, which is raised to 4.
          damage = Math.max(damage, attackerDamageDieSize);
        }
        PlayN.log().info("Attacker rolls " + damage);

        PlayN.log().info("Defender's HP " + defender.getCurrentHitPoints());

        resultsPanel.setBackgroundColor(0x80b00000);
      }
      
      break;

    case DISPLAY_RESULT:
      displayTime += deltaSeconds;
      // The test is strictly greater, so each panel stays up for slightly more than
      // DISPLAY_DURATION seconds of accumulated frame time.
      if (displayTime > DISPLAY_DURATION)
      {
        if (result != Result.CRITICAL_HIT && result != Result.HIT)
        {
          PlayN.graphics().rootLayer().remove(resultsPanel.getLayer());
          isComplete = true;
        }
        else
        {      
          resultsPanel.setText("Hit for " + damage + " points").setBackgroundColor(0xbbff0000);
          displayTime = 0.0f;
          displayState = DisplayState.DISPLAY_DAMAGE;
          // Damage is applied only when the result display ends, so the defender's hit points drop
          // at the moment the damage text appears.
          defender.addHitPoints(-damage);
        }
      }
      break;

    case DISPLAY_DAMAGE:
      displayTime += deltaSeconds;
      if (displayTime > DISPLAY_DURATION)
      {
        PlayN.graphics().rootLayer().remove(resultsPanel.getLayer());
        isComplete = true;
      }
      break;
    }
  }

  private int rollDamage(int attackerDamageDieSize)
  {
    int roll = (int)(PlayN.random() * attackerDamageDieSize) + 1;
    
    return roll;
  }

  private Result rollHit(int attackerToHit, int defenderArmorClass)
  {
    // PlayN.random() is in [0,1), so this is an even roll from 1 to 20; rollDamage scales the same
    // way to 1 through the die size.
    int roll = (int)(PlayN.random() * 20) + 1;

    // Low rolls are good: 1 is a critical hit and 20 a critical miss, both checked before any
    // stats. With to-hit 15 against armor class 3 the target is 12, so 2 to 12 hit, 13 to 15 are
    // deflected and 16 to 19 miss.
    if (roll == 1)
    {
      return Result.CRITICAL_HIT;
    }
    if (roll == 20)
    {
      return Result.CRITICAL_MISS;
    }
    if (roll > attackerToHit)
    {
      return Result.MISSED;
    }
    int target = attackerToHit - defenderArmorClass;
    if (roll > target)
    {
      return Result.DEFLECTED;
    }

    return Result.HIT;
  }

  public void onPaint(float alpha) { }

  public boolean isComplete()
  {
    return isComplete;
  }
}
