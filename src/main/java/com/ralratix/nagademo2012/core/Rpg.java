/*
 * Runs the game as a PlayN Game. init sizes the map window to the screen, queues every map under a
 * name, builds a three-member party and forwards mouse, pointer and key presses to ModeMgr. Each
 * update passes elapsed seconds to the active modes, and each paint passes the blend alpha. A flag
 * set at the end of init lets update run one deferred setup once MapMgr reports all maps parsed:
 * it enters the overland map, shows its layer and pushes the walk-about, welcome and title modes.
 */
package com.ralratix.nagademo2012.core;

import com.ralratix.nagademo2012.core.characters.FighterCharacter;
import com.ralratix.nagademo2012.core.characters.MageCharacter;
import com.ralratix.nagademo2012.core.characters.RangerCharacter;
import com.ralratix.nagademo2012.core.map.MapMgr;
import com.ralratix.nagademo2012.core.modes.AlertMode;
import com.ralratix.nagademo2012.core.modes.ModeMgr;
import com.ralratix.nagademo2012.core.modes.SplashScreenMode;
import com.ralratix.nagademo2012.core.modes.WalkAboutMode;

import playn.core.Game;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

public class Rpg implements Game {

    private WalkAboutMode walkAboutMode;
	/**
	 * True from the end of init until update has run the deferred setup once.
	 */
	private boolean oneTimeSetup;

	@Override
    public void init() {
        int sw = PlayN.graphics().width();
        int sh = PlayN.graphics().height();
        PlayN.log().info("screen size: " + sw + "," + sh);

        // The map view covers the whole screen, from origin 0,0 to the reported width and height.
        MapMgr.get().setWindow(0, 0, sw, sh);
        // The first argument is the key later used to switch maps, as update does with "overland".
        MapMgr.get().load("overland", "maps/concave_island.json");
        MapMgr.get().load("skara brae", "maps/skarabrae.json");
        MapMgr.get().load("ratskellar", "maps/ratskellar.json");
        MapMgr.get().load("dungeon", "maps/dungeon.json");
        
        MapMgr.get().load("combat cave", "maps/combat_cave.json");
        MapMgr.get().load("combat grass", "maps/combat_grass.json");
        MapMgr.get().load("combat sand", "maps/combat_sand.json");        

        // Each member gets a name, armour and a class-specific weapon through chained setters.
        Party.get().addCharacter(new FighterCharacter().setName("Frodo").setArmorProto(InventoryObject.InventoryProto.INV_CLOTH_ARMOR).setWeaponProto(InventoryObject.InventoryProto.INV_SWORD));
        Party.get().addCharacter(new MageCharacter().setName("Evro").setArmorProto(InventoryObject.InventoryProto.INV_CLOTH_ARMOR).setWeaponProto(InventoryObject.InventoryProto.INV_STAFF));
        Party.get().addCharacter(new RangerCharacter().setName("Lando").setArmorProto(InventoryObject.InventoryProto.INV_CLOTH_ARMOR).setWeaponProto(InventoryObject.InventoryProto.INV_BOW));
        
		// Setup that needs the parsed maps waits for update to see allParsed instead of running
		// here.
		oneTimeSetup = true;

        // A platform may lack any input device, so each listener is set only when its device
        // exists, and each event is handed to ModeMgr unchanged.
        if (PlayN.mouse() != null) {
			PlayN.mouse().setListener(new Mouse.Adapter() {
				@Override
				public void onMouseDown(Mouse.ButtonEvent event) {
					ModeMgr.get().onMouseDown(event);
				}
			});
		}
		if (PlayN.pointer() != null) {
			PlayN.pointer().setListener(new Pointer.Adapter() {
				@Override
				public void onPointerStart(Pointer.Event event) {
					ModeMgr.get().onPointerStart(event);
				}
			});
		}
		if (PlayN.keyboard() != null) {
			PlayN.keyboard().setListener(new Keyboard.Adapter() {
				@Override
				public void onKeyDown(Keyboard.Event event) {
					ModeMgr.get().onKeyDown(event);
				}
			});
		}
    }

    @Override
    public void paint(float alpha) {
        ModeMgr.get().onPaint(alpha);
    }

    @Override
    public void update(float deltaMs) {  
    	// PlayN gives milliseconds but the modes take seconds, so at the 25 ms rate below delta is
    	// 0.025.
    	float delta = deltaMs / 1000.0f;
    	ModeMgr.get().onUpdate(delta);
    	// finish setup once every map has been parsed
    	if (oneTimeSetup && MapMgr.get().allParsed()) {
    		// Cleared first so that later updates skip this block even while allParsed still
    		// returns true.
    		oneTimeSetup = false;
    		MapMgr.get().goToMapAndSpawn("overland");
            // The map layer must be attached to the root layer before anything on the map is
            // drawn.
            PlayN.graphics().rootLayer().add(MapMgr.get().getLayer());
            
            walkAboutMode = new WalkAboutMode();
            ModeMgr.get().pushMode(walkAboutMode);
            
            String welcomeText = "Welcome, Adventurer!\n \n" + 
            		"You are about to step into the world of the NaGaDeMo!\n \n" + 
            		"This is an exercise in game development, an effort to make a game in one month, the month of June, 2012. " +
            		"Development (code, design, and graphics) was done by Sam Holloway.\n \n" +
            		"It is in part an effort to demonstrate the capabilities of the PlayN game framework.\n \n" +
            		"https://developers.google.com/playn/";
            // The welcome text is rendered before the push, on an ARGB background with full alpha.
            AlertMode welcome = new AlertMode().setAlertText(welcomeText).setBackgroundColor(0xff404080);
            welcome.render();
            ModeMgr.get().pushMode(welcome);
    		
        	// The title screen is pushed last, after the walk-about and welcome modes.
        	SplashScreenMode title = new SplashScreenMode("images/titleScreen.png");
        	ModeMgr.get().pushMode(title);
    	}
    	
    }

    @Override
    public int updateRate() {
        // PlayN reads this value as milliseconds between update calls, which gives 40 updates per
        // second.
        return 25;
    }
}
