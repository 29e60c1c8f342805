/*
 * A modal overlay that shows name, experience and level panels plus a gear button for each of the
 * first three party members, over a translucent titled background with a Done button. The
 * constructor builds and lays out every layer once; onPushed and onPopped attach and detach the
 * group layer on the root layer. A pointer press is offered to Done first and then to the gear
 * buttons. Done pops this mode, and a gear button pushes a GearMode for that column. Key presses
 * are matched against a fixed ten-key sequence, and completing it changes the party state and
 * refreshes the panels.
 */
package com.ralratix.nagademo2012.core.modes;

import com.ralratix.nagademo2012.core.InventoryObject;
import com.ralratix.nagademo2012.core.Party;
import com.ralratix.nagademo2012.core.characters.BaseCharacter;
import com.ralratix.nagademo2012.core.ui.Panel;
import com.ralratix.nagademo2012.core.ui.PushButton;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import java.util.ArrayList;
import java.util.Arrays;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.GroupLayer;
import playn.core.ImageLayer;
import playn.core.Key;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.TextFormat;
import playn.core.TextLayout;

public class PartyStatsMode implements GameMode {
	private static final int BUTTON_WIDTH = 150;
	private static final int BUTTON_HEIGHT = 100;

	PushButton okButton;
	private CanvasImage bgImage;				
	private ImageLayer bgImageLayer;
	private GroupLayer groupLayer;
	private int backgroundColor;
	private String alertText;
	/**
	 * Capped at 1000; the height below is capped at 600.
	 */
	private int bgWidth;		// the width of the semi-transparent background
	private int bgHeight;		// the height of the semi-transparent background
	private ArrayList<Panel> namePanels;
	private ArrayList<Panel> xpPanels;
	private ArrayList<Panel> levelPanels;
	private ArrayList<PushButton> gearButtons;
	/**
	 * Index of the next key expected in the sequence in onKeyDown.
	 */
	private int cheat_progress;
	
	public PartyStatsMode() {
		bgWidth = Math.min(PlayN.graphics().width(), 1000);
		bgHeight = Math.min(PlayN.graphics().height(), 600);
		
		bgImage = PlayN.graphics().createImage(bgWidth, bgHeight);
		bgImageLayer = PlayN.graphics().createImageLayer(bgImage);
		// Centers the background on screen; for example, a 1280×720 screen with a 1000×600
		// background gives an offset of (140, 60).
		int bgX = (PlayN.graphics().width() - bgWidth) / 2;
		int bgY = (PlayN.graphics().height() - bgHeight) / 2;
		bgImageLayer.setTranslation(bgX, bgY);

		int left = (PlayN.graphics().width() - BUTTON_WIDTH) / 2;
		// The Done button sits on the bottom edge of the background and is centered horizontally
		// on the screen.
		int top = bgY + bgHeight - BUTTON_HEIGHT;
		int right = left + BUTTON_WIDTH;
		int bottom = top + BUTTON_HEIGHT;
		okButton = new PushButton("Done", new BoundingBox4i(left, top, right, bottom),
				new PushButton.ButtonCallback() {
					@Override
					public void onClicked() {
						ModeMgr.get().popMode(PartyStatsMode.this);
					}
		});
		
		groupLayer = PlayN.graphics().createGroupLayer();
		groupLayer.add(bgImageLayer);
		groupLayer.add(okButton.getLayer());
		
		namePanels = new ArrayList<Panel>();
		xpPanels = new ArrayList<Panel>();
		levelPanels = new ArrayList<Panel>();
		gearButtons = new ArrayList<PushButton>();

		
		// Each column is a third of the background width and each row an eighth of its height.
		// Rows start at screen y = 100, not at bgY. For example, a width of 1000 gives w = 333, so
		// column 2 spans bgX+666 to bgX+999.
		final int w = bgWidth / 3;
		final int h = bgHeight / 8;
		
		for(int i = 0; i < 3; i++) {
			// The loop variable changes each pass, so a final copy is what the click callback
			// captures.
			final int index = i;
			namePanels.add(new Panel("name", new BoundingBox4i(bgX + w*i, 100, bgX + w*(i+1), 100+h)));
			xpPanels.add(new Panel("xp", new BoundingBox4i(bgX + w*i, 100+h, bgX + w*(i+1), 100+2*h)));
			levelPanels.add(new Panel("level", new BoundingBox4i(bgX + w*i, 100+2*h, bgX + w*(i+1), 100+3*h)));
			gearButtons.add(new PushButton("gear", new BoundingBox4i(bgX + w*i, 100+3*h, bgX + w*(i+1), 100+4*h), 
					new PushButton.ButtonCallback() {
						 @Override public void onClicked() { gearButtonClicked(index); } }));
		}
		for(Panel p : namePanels) groupLayer.add(p.getLayer());
		for(Panel p : xpPanels) groupLayer.add(p.getLayer());
		for(Panel p : levelPanels) groupLayer.add(p.getLayer());
		for(PushButton b : gearButtons) groupLayer.add(b.getLayer());
		// The panel texts are filled before the first display.
		updateUI();

		
		// The setters only store values; render() is what draws them onto the background image.
		setBackgroundColor(0xd0404040)
			.setAlertText("Party Stats")
			.render();
	}
	
	private void updateUI() {
		ArrayList<BaseCharacter> characters = Party.get().getCharacters();
		for(int i = 0; i < 3; i++) {
			// This needs the party to have at least three characters, or get(i) throws.
			BaseCharacter c = characters.get(i);
			namePanels.get(i).setText(c.getName());
			xpPanels.get(i).setText("xp:" + c.getExperiencePoints());
			levelPanels.get(i).setText("level:"+c.getLevel());
		}
		
	}

	protected void gearButtonClicked(int i) {
		ModeMgr.get().pushMode(new GearMode(i));
	}

	public PartyStatsMode setBackgroundColor(int color) {
		this.backgroundColor = color;
		return this;
	}

	public PartyStatsMode setAlertText(String text) {
		this.alertText = text;
		return this;
	}

	/**
	 * Redraws the whole background image: it clears, fills with backgroundColor, then draws
	 * alertText in white, centered and wrapped at 75% of the width, with its y offset set to the
	 * text's own height.
	 */
	public void render() {
		Canvas c = bgImage.canvas();
		c.clear();
		c.setFillColor(backgroundColor);
		c.fillRect(0, 0, bgWidth, bgHeight);
		c.setFillColor(0xffffffff);
		
		TextFormat format = new TextFormat().withAlignment(TextFormat.Alignment.CENTER).withWrapWidth(bgWidth * 0.75f);
		TextLayout layout = PlayN.graphics().layoutText(alertText, format);
		c.fillText(layout, (bgWidth - layout.width())/2, layout.height());
	}
	
	@Override
	public void onPopped() {
		PlayN.graphics().rootLayer().remove(groupLayer);
	}

	@Override
	public void onPushed() {
		PlayN.graphics().rootLayer().add(groupLayer);
	}
	
	@Override
	public void onUpdate(float deltaSeconds) {
		// ignore
	}

	@Override
	public void onPaint(float alpha) {
		// ignore
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
		// ignore
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
		// The first button that accepts the press stops the search, so Done takes priority over
		// the gear buttons.
		if(okButton.tryClick(event)) return;
		
		for(PushButton b : gearButtons) {
			if(b.tryClick(event)) return;
		}
	}
	
	@Override
	public void onBecomeTop() {
		// ignore
	}
	
	@Override
	public void onKeyDown(Keyboard.Event event) {
		// The expected sequence is rebuilt on every key press; cheat_progress indexes into it.
		ArrayList<Key> code = new ArrayList<Key>(Arrays.asList(Key.UP, Key.UP, Key.DOWN, Key.DOWN, Key.LEFT, Key.RIGHT, Key.LEFT, Key.RIGHT, Key.B, Key.A));
		Key k = event.key();
		if(k == code.get(cheat_progress)) {
			cheat_progress++;
			PlayN.log().info("cheat_progress:"+cheat_progress);
			if(cheat_progress == code.size()) {
				PlayN.log().info("cheat complete");
				
				Party.get().addGold(1000000);
				for(BaseCharacter c : Party.get().getCharacters()) {
					while(c.getLevel() < 30) c.addExperiencePoints(1000);
					c.addHitPoints(c.getMaxHitPoints());
					c.setWeaponProto(InventoryObject.InventoryProto.INV_SWORD);
					c.setArmorProto(InventoryObject.InventoryProto.INV_PLATE_MAIL);
				}
				// Resetting the progress lets the sequence be entered again, and updateUI shows
				// the new levels.
				cheat_progress = 0;
				updateUI();
			}
		}
		else {
			PlayN.log().info("resetting cheat");
			// A wrong key is not counted as a fresh start; for example, UP, UP, UP leaves the
			// progress at 0, because the third key expected is DOWN.
			cheat_progress = 0;
		}
		
	}
	
	@Override
	public void onBecomeNotTop() {
		// ignore
	}
}
