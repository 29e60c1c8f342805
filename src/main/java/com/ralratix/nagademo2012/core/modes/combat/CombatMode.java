/*
 * Runs a turn-based fight on the encounter's map, then sends the party back to a map. onPushed
 * saves the current map and player tile, switches to the combat field and places the combatants.
 * onUpdate then alternates between starting a turn and driving the active combatant's animation
 * job until one side is down. win and lose each pop this mode, change map and push an alert.
 * onUpdate and startNextTurn share the turn state in active, turnIndex and previousJob.
 */
package com.ralratix.nagademo2012.core.modes.combat;

import com.ralratix.nagademo2012.core.CameraMgr;
import com.ralratix.nagademo2012.core.Encounter;
import com.ralratix.nagademo2012.core.MapLocator;
import com.ralratix.nagademo2012.core.MonsterPlacement;
import com.ralratix.nagademo2012.core.Party;
import com.ralratix.nagademo2012.core.characters.BaseCharacter;
import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.LongRunningJob;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.Combatant;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.Enemy;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.PartyCombatant;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.modes.AlertMode;
import com.ralratix.nagademo2012.core.modes.GameMode;
import com.ralratix.nagademo2012.core.modes.ModeMgr;

import java.util.ArrayList;

import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

/**
 * A fight on the encounter's combat map. The living combatants act in turn: a brain picks its
 * own command, a party combatant gets one from WaitForCommand. The fight ends when one side has
 * no one left standing.
 */
public class CombatMode implements GameMode {
	private static final float CAMERA_INTERP_DURATION = 0.4f;

	private Encounter encounter;
	private MapLocator origin;
	private ArrayList<Combatant> combatants = new ArrayList<Combatant>();
	/**
	 * Starts at -1 so the first advance in startNextTurn lands on index 0, which is the first
	 * party member placed.
	 */
	private int turnIndex = -1;
	private Combatant active;
	/**
	 * The animation job the active combatant already had when its turn began. A job equal to it
	 * means the command started nothing new.
	 */
	private LongRunningJob previousJob;
	private boolean over;

	public CombatMode(Encounter encounter) {
		this.encounter = encounter;
	}

	/**
	 * The fight's combatants opposed to the one given, the dead included.
	 */
	public ArrayList<Combatant> getEnemies(Combatant combatant) {
		ArrayList<Combatant> enemies = new ArrayList<Combatant>();
		for (Combatant c : combatants) {
			if (combatant.opposed(c)) {
				enemies.add(c);
			}
		}
		return enemies;
	}

	@Override
	public void onPushed() {
		origin = new MapLocator(MapMgr.get().getCurrentMapName(), MapMgr.get().getCurrentMap().getPlayerPos());
		MapMgr.get().goToMap(encounter.getMapName(), null);
		GameMap field = MapMgr.get().getCurrentMap();
		field.clearMapObjects();

		ArrayList<Vec2i> playerSpawns = field.getPlayerSpawnPoints();
		for (BaseCharacter c : Party.get().getCharacters()) {
			// Dead characters stay off the field, and so does any character past the number of
			// player spawn points. combatants.size() serves as the next spawn index because only
			// party members have been added so far.
			if (c.getCurrentHitPoints() > 0 && combatants.size() < playerSpawns.size()) {
				PartyCombatant pc = new PartyCombatant(c);
				field.placeMapObject(pc, playerSpawns.get(combatants.size()));
				combatants.add(pc);
			}
		}
		ArrayList<Vec2i> enemySpawns = field.getEnemySpawnPoints();
		int spawnIndex = 0;
		for (MonsterPlacement m : encounter.getMonsters()) {
			if (spawnIndex < enemySpawns.size()) {
				Enemy enemy = new Enemy(m.getIconName());
				enemy.setCharacterName(m.getMonsterName()).setHitPoints(m.getHitPoints());
				enemy.setBrain(m.createBrain(enemy));
				field.placeMapObject(enemy, enemySpawns.get(spawnIndex++));
				combatants.add(enemy);
			}
		}

		// The centre tile comes from integer halving: a 13 by 9 field gives tile (6,4). Camera and
		// map are both set to it at once, with no easing.
		Vec2f center = GameMap.tileToWorld(new Vec2i(field.getTileWidth() / 2, field.getTileHeight() / 2));
		CameraMgr.get().setPos(center);
		field.setCameraPosition(center);
	}

	@Override
	public void onUpdate(float deltaSeconds) {
		if (over) {
			return;
		}
		// Between turns the outcome is checked first, so a side that fell during the last turn
		// ends the fight before anyone else acts. The new turn's job runs from the next update on.
		if (active == null) {
			if (!checkOutcome()) {
				startNextTurn();
			}
			return;
		}
		// A command that made no new job ends the turn at once.
		LongRunningJob job = active.getAnimationJob();
		// While a WaitForCommand is on top, ModeMgr gives this mode no updates, so a party turn
		// resumes here with whatever job its command left. A null, old or finished job ends the
		// turn at once.
		if (job != null && job != previousJob && !job.isComplete()) {
			job.update(deltaSeconds);
			if (!job.isComplete()) {
				return;
			}
		}
		active.setCommand(null);
		active = null;
	}

	/**
	 * Gives the turn to the next living combatant; a party combatant waits for its orders.
	 */
	private void startNextTurn() {
		// Makes at most one lap. With four combatants, turnIndex 3 and index 0 dead, it moves to
		// 0, skips it and stops at 1. An empty list never gets here, since checkOutcome counts
		// that as a win.
		for (int n = 0; n < combatants.size(); ++n) {
			turnIndex = (turnIndex + 1) % combatants.size();
			if (combatants.get(turnIndex).isAlive()) {
				break;
			}
		}
		active = combatants.get(turnIndex);
		previousJob = active.getAnimationJob();
		PlayN.log().info("turn of " + active.getCharacterName());
		// A combatant with a brain picks its command at once while the camera eases to its tile
		// over 0.4 seconds. Any other combatant gets a WaitForCommand pushed above this mode.
		if (active.hasBrain()) {
			Vec2f pos = GameMap.tileToWorld(active.getPosition());
			CameraMgr.get().interpolateTo(pos, CAMERA_INTERP_DURATION, CameraMgr.InterpolationStyle.EASE_OUT_QUAD);
			active.setCommand(active.selectCombatAction(this));
		}
		else {
			WaitForCommand wait = new WaitForCommand();
			wait.setActiveCharacter(active);
			ModeMgr.get().pushMode(wait);
		}
	}

	private boolean anyAlive(Combatant.Affiliation affiliation) {
		for (Combatant c : combatants) {
			if (c.isAlive() && c.getAffiliation() == affiliation) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends the fight when a side has no one standing; returns true when it has ended.
	 */
	private boolean checkOutcome() {
		// Hostiles are checked first, so if both sides are down at once the fight counts as a win.
		if (!anyAlive(Combatant.Affiliation.HOSTILE)) {
			win();
		}
		else if (!anyAlive(Combatant.Affiliation.PLAYER)) {
			lose();
		}
		return over;
	}

	private void win() {
		over = true;
		// Adds the difference so each placed character ends with its combatant's hit points: 20
		// before and 12 after gives addHitPoints(-8). Characters left off the field keep theirs.
		for (Combatant c : combatants) {
			if (c instanceof PartyCombatant) {
				BaseCharacter character = ((PartyCombatant) c).getCharacter();
				character.addHitPoints(c.getCurrentHitPoints() - character.getCurrentHitPoints());
			}
		}
		Party.get().addGold(encounter.getGold());
		for (BaseCharacter character : Party.get().getCharacters()) {
			character.addExperiencePoints(encounter.getExperience());
		}
		encounter.setComplete();
		// Popped before the map change and the alert, so the alert is pushed onto the mode that
		// was below the fight.
		ModeMgr.get().popMode(this);
		MapMgr.get().goToMap(origin.getMapName(), origin.getMapPos());
		encounter.getParentMap().updateEncounters();

		String text = "Victory!\n \nThe party finds " + encounter.getGold() + " gold, and each member gains "
				+ encounter.getExperience() + " experience.";
		if (encounter.isFinalCombat()) {
			text += "\n \nThe ratman king is no more. You have won the game!";
		}
		showAlert(text, 0xff406040);
	}

	private void lose() {
		over = true;
		for (BaseCharacter character : Party.get().getCharacters()) {
			character.addHitPoints(character.getMaxHitPoints());
		}
		ModeMgr.get().popMode(this);
		MapMgr.get().goToMapAndRespawn(origin.getMapName());
		showAlert("The party was defeated.\n \nThey wake up, bruised but whole, back where they started.", 0xff604040);
	}

	private void showAlert(String text, int color) {
		AlertMode alert = new AlertMode().setAlertText(text).setBackgroundColor(color);
		alert.render();
		ModeMgr.get().pushMode(alert);
	}

	@Override
	public void onPaint(float alpha) {
		if (active != null && active.getAnimationJob() != null) {
			active.getAnimationJob().onPaint(alpha);
		}
	}

	@Override
	public void onPopped() {
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
	}

	@Override
	public void onBecomeTop() {
	}

	@Override
	public void onBecomeNotTop() {
	}
}
