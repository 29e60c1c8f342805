/*
 * Combat mode that waits for the active combatant's order. The constructor builds a column of push
 * buttons from the Button enum and a ring highlight image, onPushed adds those layers and eases
 * the camera to the combatant, and onPopped removes them. Clicking a button selects its first
 * action; a button that needs no target issues the command at once and pops the mode. Otherwise a
 * later map press becomes a Command aimed at the tapped tile, with moves checked for walkability
 * and adjacency and turned into attacks on an opposed occupant. setActiveCharacter must be called
 * before the mode is pushed.
 */
package com.ralratix.nagademo2012.core.modes.combat;

import com.ralratix.nagademo2012.core.CameraMgr;
import com.ralratix.nagademo2012.core.map.GameMap;
import com.ralratix.nagademo2012.core.map.Location;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.map.MapObject;
import com.ralratix.nagademo2012.core.map.Tile;
import com.ralratix.nagademo2012.core.map.mapobjects.combat.Combatant;
import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.modes.GameMode;
import com.ralratix.nagademo2012.core.modes.ModeMgr;
import com.ralratix.nagademo2012.core.ui.PushButton;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import java.util.ArrayList;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.ImageLayer;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

public class WaitForCommand implements GameMode {
	
	public enum Action {
		MOVE, ATTACK, FIRE, USE, CAST, PASS
	}
	
	/**
	 * Maps each on-screen button to up to two actions and to whether it waits for a map press.
	 */
	public enum Button {
		BTN_MV_ATTACK(Action.MOVE, Action.ATTACK, "MOVE / ATTACK", true),
		BTN_FIRE(Action.FIRE, null, "FIRE", true),
		BTN_USE(Action.USE, null, "USE", true),
		BTN_CAST(Action.CAST, null, "CAST", true),
		BTN_PASS(Action.PASS, null, "PASS", false);
		
		public final Action action1;
		public final Action action2;
		public final String label;
		public boolean requiresTarget;
		
		Button(Action action1, Action action2, String label, boolean requiresTarget) {
			this.action1 = action1;
			this.action2 = action2;
			this.label = label;
			this.requiresTarget = requiresTarget;
		}
		
		/**
		 * Returns the non-null actions in order, so MOVE / ATTACK yields two entries and every
		 * other button one; the click handler uses entry 0.
		 */
		public ArrayList<Action> getActions() {
			ArrayList<Action> actionList = new ArrayList<Action>();
			if (action1 != null) {
				actionList.add(action1);
			}
			if (action2 != null) {
				actionList.add(action2);
			}
			return actionList;
		}
	}
	
	/**
	 * Both colors are half-transparent ARGB; red marks the selected action's button and blue the
	 * rest.
	 */
	private static final int SELECTED_BUTTON_COLOR = 0x80FF0000;
	private static final int DESELECTED_BUTTON_COLOR = 0x800000FF;
	private static final float CAMERA_INTERP_DURATION = 0.4f;
	private static final float NAME_DISPLAY_WIDTH = 250;
	/**
	 * Strip for the active combatant's name and stats, 250 by 25 pixels, repainted by drawName.
	 */
	CanvasImage nameDisplay = PlayN.graphics().createImage(NAME_DISPLAY_WIDTH, 25);
	ImageLayer nameDisplayLayer = PlayN.graphics().createImageLayer(nameDisplay);
	private Combatant activeCharacter;
	
	static int BUTTONS_TOP = 50;
	static int BUTTON_WIDTH = 120;
	static int BUTTON_HEIGHT = 60;
	static int BUTTON_GUTTER = 40;
	PushButton moveButton;
	PushButton fireButton;
	PushButton useButton;
	PushButton castButton;
	PushButton passButton;
	
	private ArrayList<PushButton> buttons;
	private Action selectedAction;
	/**
	 * The ring image is 100x100 with its origin set to the center, so translating the layer to
	 * screen center centers the ring.
	 */
	private CanvasImage highlight = PlayN.graphics().createImage(100, 100);
	private ImageLayer highlightLayer = PlayN.graphics().createImageLayer(highlight);
	
	public WaitForCommand() {
		highlightLayer.setOrigin(50, 50);
		Canvas highlightCanvas = highlight.canvas();
		highlightCanvas.setStrokeColor(0x80ffffff);
		highlightCanvas.setStrokeWidth(10);
		highlightCanvas.strokeCircle(50, 50, 45);
		highlightLayer.setTranslation(PlayN.graphics().width() / 2, PlayN.graphics().height() / 2);
		
		buttons = new ArrayList<PushButton>();
		int buttonsBottom = PlayN.graphics().height();
		// Screen height below BUTTONS_TOP is split evenly among the five buttons, and each button
		// fills 85 percent of its slot: on a 600-high screen slotHeight = 550/5 = 110 and
		// buttonHeight = 93.
		int slotHeight = (buttonsBottom - BUTTONS_TOP) / Button.values().length;
		final float gutterFrac = 0.15f;
		final int buttonHeight = (int)(slotHeight * (1 - gutterFrac));
		int y = BUTTONS_TOP;
		for (final Button b : Button.values()) {
			PushButton pb = new PushButton(
					b.label, 
					new BoundingBox4i(
							0,
							y,
							BUTTON_WIDTH,
							y + buttonHeight),
					new PushButton.ButtonCallback() {
						@Override
						public void onClicked() {
							ArrayList<Action> actions = b.getActions();
							// MOVE is selected even for MOVE / ATTACK; ATTACK is chosen later in
							// onPointerStart when the tapped tile holds an opposed combatant.
							setAction(actions.get(0));
							// Only PASS has requiresTarget false, so it sets the command and
							// leaves the mode immediately.
							if (!b.requiresTarget) {
								activeCharacter.setCommand(new Command(actions.get(0)));
								ModeMgr.get().popMode(WaitForCommand.this);
							}
						}
					});
			// The id is the first action's ordinal, which is how setAction finds the button to
			// highlight.
			pb.setId(b.action1.ordinal());
			buttons.add(pb);
			y += slotHeight;
		}
		
		setAction(Action.MOVE);
	}

	/**
	 * Highlighting compares button ids with the action's ordinal, so ATTACK, which is first on no
	 * button, leaves every button deselected.
	 */
	public void setAction(Action action) {
		for (int i = 0; i < buttons.size(); ++i) {
			if (buttons.get(i).getId() == action.ordinal()) {
				buttons.get(i).setColor(SELECTED_BUTTON_COLOR);
			} else {
				buttons.get(i).setColor(DESELECTED_BUTTON_COLOR);
			}
		}
		selectedAction = action;
	}
	
	public void setActiveCharacter(Combatant c) {
		activeCharacter = c;
		drawName();
	}

	/**
	 * Fills the strip with translucent magenta, then writes name, hit points and armor class in
	 * white at baseline 16, using the values read when this runs.
	 */
	private void drawName() {
		Canvas displayCanvas = nameDisplay.canvas();
		displayCanvas.clear();
		displayCanvas.setFillColor(0x80ff00ff);
		displayCanvas.fillRect(0, 0, NAME_DISPLAY_WIDTH, 25);
		displayCanvas.setFillColor(0xffffffff);
		displayCanvas.setStrokeColor(0xff000000);
		String s = activeCharacter.getCharacterName() +
				" HP:" + activeCharacter.getCurrentHitPoints() +
				" AC:" + activeCharacter.getArmorClass();
		displayCanvas.drawText(s, 0, 16);
	}

	@Override
	public void onBecomeTop() {
	}

	@Override
	public void onPopped() {
		PlayN.graphics().rootLayer().remove(nameDisplayLayer);
		PlayN.graphics().rootLayer().remove(highlightLayer);
		
		for (PushButton b : buttons) {
			PlayN.graphics().rootLayer().remove(b.getLayer());
		}
	}

	@Override
	public void onPushed() {
		// Reset to MOVE on every push so an earlier turn's selection does not carry over.
		setAction(Action.MOVE);
		
		PlayN.graphics().rootLayer().add(nameDisplayLayer);
		PlayN.graphics().rootLayer().add(highlightLayer);
		
		for (PushButton b : buttons) {
			PlayN.graphics().rootLayer().add(b.getLayer());
		}
		
		Vec2i activePos = activeCharacter.getPosition();
		Location loc = MapMgr.get().getCurrentMap().getLocation(activePos);
		
		PlayN.log().info("interpolating to " + activePos.toString());
		// Only the target is set here; onUpdate advances the camera each frame and copies its
		// position to the map.
		CameraMgr.get().interpolateTo(
				loc.getWorldPos(),
				CAMERA_INTERP_DURATION,
				CameraMgr.InterpolationStyle.EASE_OUT_QUAD);
	}

	@Override
	public void onUpdate(float deltaSeconds) {
		CameraMgr.get().update(deltaSeconds);
		
		Vec2f camPos = CameraMgr.get().getPos();
		MapMgr.get().getCurrentMap().setCameraPosition(camPos.x, camPos.y);
	}

	@Override
	public void onPaint(float alpha) {
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
		for (PushButton b : buttons) {
			if (b.tryClick(event)) {
				return;
			}
		}
		
		// A press no button takes is turned into a tile coordinate through the map's
		// screen-to-world and world-to-tile conversions.
		Vec2f worldPos = MapMgr.get().getCurrentMap().screenToWorld(event.x(), event.y());
		Vec2i destPos = GameMap.worldToTile(worldPos);
		Action commandAction = selectedAction;
		
		// A move is dropped without a command unless the tile is walkable and a neighbor of the
		// character's tile; the mode stays pushed so another press can be tried.
		if (selectedAction == Action.MOVE) {
			Location destLoc = MapMgr.get().getCurrentMap().getLocation(destPos);
			Tile destTile = destLoc.getTile();
			if (!destTile.isWalkable()) {
				return;
			}
			
			boolean foundNeighbor = false;
			Vec2i posn = activeCharacter.getPosition();
			Location loc = MapMgr.get().getCurrentMap().getLocation(posn);
			for (Location neighborLoc : loc.getNeighbors()) {
				if (neighborLoc.getTilePos().equals(destPos)) {
					foundNeighbor = true;
					break;
				}
			}
			if (!foundNeighbor) {
				return;
			}
			
			// The first occupant decides: an allied combatant cancels the press, an opposed one
			// turns the move into an attack on that tile.
			ArrayList<MapObject> mapObjs = destLoc.getMapObjects();
			if (mapObjs != null) {
				for (MapObject destObj : mapObjs) {
					Combatant destCombatant = (Combatant)destObj;
					if (destCombatant != null) {
						if (!activeCharacter.opposed(destCombatant)) {
							return;
						}
						commandAction = Action.ATTACK;
						break;
					}
				}
			}
		}
		
		// FIRE, USE and CAST reach here with the tapped tile as destination and no walkability or
		// range check.
		Command c = new Command(commandAction).setDestination(destPos);
		PlayN.log().info("issuing command " + c);
		activeCharacter.setCommand(c);
		ModeMgr.get().popMode(this);
	}

	@Override
	public void onBecomeNotTop() {
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
		if (event.key() == Key.H) {
			this.activeCharacter.addHitPoints(100);
		}
	}

}
