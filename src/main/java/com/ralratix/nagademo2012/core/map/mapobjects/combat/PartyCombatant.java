package com.ralratix.nagademo2012.core.map.mapobjects.combat;

import com.ralratix.nagademo2012.core.characters.BaseCharacter;

/**
 * A party character on the combat field, made from the character's icon, name, stats and
 * current hit points.
 */
public class PartyCombatant extends Combatant
{
  private BaseCharacter character;

  public PartyCombatant(BaseCharacter character)
  {
    // The character must have a weapon and armour set, because their stats are read here.
    super(character.getIconFilename());
    this.character = character;
    this.setAffiliation(Affiliation.PLAYER).setCharacterName(character.getName())
    .setToHit(character.getToHit()).setArmorClass(character.getArmorClass())
    .setDamageDieSize(character.getDamageDieSize()).setHitPoints(character.getMaxHitPoints());
    // Only living characters take the field, so this never reaches 0.
    addHitPoints(character.getCurrentHitPoints() - character.getMaxHitPoints());
  }

  public BaseCharacter getCharacter()
  {
    return character;
  }
}
