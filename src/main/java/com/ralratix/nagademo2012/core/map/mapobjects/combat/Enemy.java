/*
 * A hostile combatant with to-hit 15, armor class 3 and a d4 damage die.
 */
package com.ralratix.nagademo2012.core.map.mapobjects.combat;

public class Enemy extends Combatant
{
  public Enemy(String filename)
  {
    super(filename);
    this.setAffiliation(Affiliation.HOSTILE).setToHit(15).setArmorClass(3)
    .setDamageDieSize(4);
  }
}
