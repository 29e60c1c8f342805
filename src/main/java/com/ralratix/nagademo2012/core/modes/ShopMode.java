/*
 * Runs a modal shop screen in which the party buys from a fixed stock or sells its own items.
 * onPushed builds a centered background image, a Done button, Buy and Sell toggle buttons, four
 * item slot buttons and a gold panel inside one group layer on the root layer, and onPopped
 * detaches and destroys it. The buyMode flag decides whether the slots list the four-item store
 * stock or the party inventory. A slot click trades through Party, then updateUI relabels the
 * slots and the gold panel. render paints into the image created in onPushed, so it must run after
 * it.
 */
package com.ralratix.nagademo2012.core.modes;

import com.ralratix.nagademo2012.core.InventoryObject;
import com.ralratix.nagademo2012.core.Party;
import com.ralratix.nagademo2012.core.ui.Panel;
import com.ralratix.nagademo2012.core.ui.PushButton;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import java.util.ArrayList;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.GroupLayer;
import playn.core.ImageLayer;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;
import playn.core.TextFormat;
import playn.core.TextLayout;

public class ShopMode implements GameMode {
	
	/**
	 * Sizes are in pixels; BUTTON_HEIGHT also sets vertical spacing, with Buy one height below the
	 * panel top, Sell three heights below, and the slots starting one height down.
	 */
	private static final int BUTTON_WIDTH = 100;
	private static final int BUTTON_HEIGHT = 80;
	private static final int SLOT_BUTTON_HEIGHT = 60;
	private int bgWidth;
	private int bgHeight;
	private ImageLayer bgImageLayer;
	private PushButton okButton;
	private GroupLayer groupLayer;
	private int backgroundColor;
	private CanvasImage bgImage;
	private String alertText;
	private PushButton buyButton;
	private PushButton sellButton;
	/**
	 * Slot buttons in display order; index i here matches index i of the listed inventory, which
	 * fillSlots and slotClicked both rely on.
	 */
	private ArrayList<PushButton> slotButtons;
	/**
	 * Every clickable button on the screen, in the order onPointerStart offers them a press.
	 */
	private ArrayList<PushButton> buttons = new ArrayList<PushButton>();
	private boolean buyMode;
	private Panel goldPanel;
	/**
	 * Keys typed while the shop is shown, appended by onKeyDown; created on first use and never
	 * trimmed.
	 */
	private String cheatString;
	
	public ShopMode() {
		slotButtons = new ArrayList<PushButton>();
	}

	@Override
	public void onPopped() {
		PlayN.graphics().rootLayer().remove(groupLayer);
		bgImageLayer.destroy();
		okButton = null;
		groupLayer.destroy();
	}

	@Override
	public void onPushed() {
		// The panel is capped at 1000x600 and shrinks to the screen when smaller; on a 1280x720
		// screen bgX = (1280-1000)/2 = 140 and bgY = (720-600)/2 = 60.
		bgWidth = Math.min(PlayN.graphics().width(), 1000);
		bgHeight = Math.min(PlayN.graphics().height(), 600);
		
		bgImage = PlayN.graphics().createImage(bgWidth, bgHeight);
		bgImageLayer = PlayN.graphics().createImageLayer(bgImage);
		int bgX = (PlayN.graphics().width() - bgWidth) / 2;
		int bgY = (PlayN.graphics().height() - bgHeight) / 2;
		bgImageLayer.setTranslation(bgX, bgY);
		
		// Done is centered horizontally and sits flush with the panel's bottom edge: with bgY 60,
		// top = 60+600-80 = 580.
		int left = (PlayN.graphics().width() - BUTTON_WIDTH) / 2;
		int top = bgY + bgHeight - BUTTON_HEIGHT;
		int right = left + BUTTON_WIDTH;
		int bottom = top + BUTTON_HEIGHT;
		
		groupLayer = PlayN.graphics().createGroupLayer();
		groupLayer.add(bgImageLayer);
		
		okButton = new PushButton(
				"Done",
				new BoundingBox4i(left, top, right, bottom),
				new PushButton.ButtonCallback() {
					@Override
					public void onClicked() {
						ModeMgr.get().popMode(ShopMode.this);
					}
		});
		buttons.add(okButton);
		groupLayer.add(okButton.getLayer());
		
		// The group is on the root layer from here, and the buttons and panel added below still
		// show because they join the same group.
		PlayN.graphics().rootLayer().add(groupLayer);
		
		left = bgX;
		top = bgY + BUTTON_HEIGHT;
		right = left + BUTTON_WIDTH;
		bottom = top + BUTTON_HEIGHT;
		
		buyButton = new PushButton(
				"Buy",
				new BoundingBox4i(left, top, right, bottom),
				new PushButton.ButtonCallback() {
					@Override
					public void onClicked() {
						setBuyMode(true);
					}
				});
		groupLayer.add(buyButton.getLayer());
		buttons.add(buyButton);
		
		left = bgX;
		top = bgY + BUTTON_HEIGHT * 3;
		right = left + BUTTON_WIDTH;
		bottom = top + BUTTON_HEIGHT;
		
		sellButton = new PushButton(
				"Sell",
				new BoundingBox4i(left, top, right, bottom),
				new PushButton.ButtonCallback() {
					@Override
					public void onClicked() {
						setBuyMode(false);
					}
				});
		groupLayer.add(sellButton.getLayer());
		buttons.add(sellButton);
		
		final int NUM_SLOTS = 4;
		for (int i = 0; i < NUM_SLOTS; ++i) {
			// Slots start one and a half button widths right of the panel edge and reach its right
			// edge; each is 60 high with a 6-pixel gap, so slot 2 starts at bgY + 80 + 132.
			left = (int)(bgX + (BUTTON_WIDTH * 1.5));
			top = (int)(bgY + BUTTON_HEIGHT + ((SLOT_BUTTON_HEIGHT + 6.0) * i));
			right = bgX + bgWidth;
			bottom = top + SLOT_BUTTON_HEIGHT;

			// Copied into a final local so each callback captures its own slot number rather than
			// the loop variable.
			final int index = i;
			PushButton slotButton = new PushButton(
					"slot",
					new BoundingBox4i(left, top, right, bottom),
					new PushButton.ButtonCallback() {
						@Override
						public void onClicked() {
							slotClicked(index);
						}
					});
			slotButtons.add(slotButton);
			buttons.add(slotButton);
			groupLayer.add(slotButton.getLayer());			
		}
		
		// Set before updateUI so the first fill lists the store stock.
		buyMode = true;
		
		// The gold panel shares the bottom row with Done, starting at the panel's left edge and
		// two button widths wide.
		goldPanel = new Panel(
				"gold",
				new BoundingBox4i(
						bgX,
						bgY + bgHeight - BUTTON_HEIGHT,
						bgX + BUTTON_WIDTH * 2,
						bgY + bgHeight));
		groupLayer.add(goldPanel.getLayer());
		updateUI();
		
		// ${PLAYER_NAME} stands for the first party character's name.
		setBackgroundColor(0xff60a060)
			.setAlertText("Well, as I live and breathe, if it isn't me old friend ${PLAYER_NAME}!"
					.replace("${PLAYER_NAME}", Party.get().getCharacters().get(0).getName()))
			.render();
	}
	
	  /**
	   * The active mode's toggle gets the lighter grey; slot labels and gold text are then
	   * refreshed, and every state change ends here.
	   */
	  private void updateUI() {
	    if (buyMode) {
	  	  buyButton.setColor(0xff808080);
	  	  sellButton.setColor(0xff404040);
	    } else {
	  	  buyButton.setColor(0xff404040);
	  	  sellButton.setColor(0xff808080);
	    }
	    fillSlots();
	    goldPanel.setText("gold: " + Party.get().getGold());
	}
	/**
	 * Four labels are written in both modes, and positions past the end of the list get "--", so a
	 * two-item inventory shows two labels and two dashes.
	 */
	private void fillSlots() {
	     if (buyMode) {
	         ArrayList<InventoryObject> inventory = getStoreInventory();
	         for (int i=0; i<4; i++) {
	             if (i < inventory.size()) {
	                  String label = "Buy " + inventory.get(i).getName() + " for " + inventory.get(i).getBuyPrice();
	                  slotButtons.get(i).setText(label);
	              } else {
	                  slotButtons.get(i).setText("--");
	              }
	          }
	      } else {
	          ArrayList<InventoryObject> inventory = Party.get().getInventory();
	          for (int i=0; i<4; i++) {
	              if (i < inventory.size()) {
	                  String label = "Sell " + inventory.get(i).getName() + " for " + inventory.get(i).getSellPrice();
	                  slotButtons.get(i).setText(label);
	              } else {
	                  slotButtons.get(i).setText("--");
	              }
	          }
	      }
		
	}

	/**
	 * Builds four new objects on each call, so the store stock is unlimited and buying never takes
	 * anything out of it.
	 */
	private ArrayList<InventoryObject> getStoreInventory(){
		ArrayList<InventoryObject> inventory = new ArrayList<InventoryObject>();
		inventory.add(new InventoryObject(InventoryObject.InventoryProto.INV_DAGGER));
		inventory.add(new InventoryObject(InventoryObject.InventoryProto.INV_SWORD));
		inventory.add(new InventoryObject(InventoryObject.InventoryProto.INV_LEATHER_ARMOR));
		inventory.add(new InventoryObject(InventoryObject.InventoryProto.INV_CHAIN_MAIL));
		return inventory;
	}
	protected void slotClicked(int i) {
	    if (buyMode) {
	        ArrayList<InventoryObject> inventory = getStoreInventory();
	        // The index is used directly because the store list has four entries, one per slot.
	        InventoryObject o = inventory.get(i);
	        InventoryObject.InventoryProto p = o.getProto();
	        
	        final int buyPrice = o.getBuyPrice();
	        
	        // A short purse refuses the purchase without a message; equal gold is enough, so 50
	        // gold buys an item priced 50 and leaves 0.
	        if (Party.get().getGold() >= buyPrice) {
	        	// Only the prototype goes to the party; the temporary store object is not kept.
	        	Party.get().addInventory(p);
	        	Party.get().addGold(-buyPrice);
	        }
	    } else {
	        ArrayList<InventoryObject> inventory = Party.get().getInventory();
	        // empty slots show "--" and have nothing to sell
	        if (i < inventory.size()) {
	            InventoryObject o = inventory.get(i);
	            // The item shown in slot i is dropped and its sell price credited, with the price
	            // read from the same object that was dropped.
	            Party.get().dropInventory(o);
	            Party.get().addGold(o.getSellPrice());
	        }
	    }   
	    updateUI();
	}

	protected void setBuyMode(boolean buy) {
	    buyMode = buy;
	    updateUI();
	}

	/**
	 * Setters return this so onPushed can chain them into render.
	 */
	public ShopMode setBackgroundColor(int color) {
		backgroundColor = color;
		return this;
	}
	
	public ShopMode setAlertText(String text) {
		alertText = text;
		return this;
	}
	
	/**
	 * Redraws the whole background: clears it, fills the color, then lays out the alert text
	 * centered within three quarters of the panel width, one text height below the top.
	 */
	public void render() {
		Canvas c = bgImage.canvas();
		c.clear();
		c.setFillColor(backgroundColor);
		c.fillRect(0, 0, bgWidth, bgHeight);
		
		c.setFillColor(0xffffffff);
		TextFormat format = new TextFormat()
				.withAlignment(TextFormat.Alignment.CENTER)
				.withWrapWidth(bgWidth * 0.75f);
		TextLayout layout = PlayN.graphics().layoutText(alertText, format);
		c.fillText(layout, (bgWidth - layout.width()) / 2, layout.height());
	}

	@Override
	public void onUpdate(float deltaSeconds) {
	}

	@Override
	public void onPaint(float alpha) {
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
		// Stops at the first button whose tryClick returns true; later buttons are not offered the
		// press.
		for (PushButton b : buttons) {
			if (b.tryClick(event)) {
				return;
			}
		}
	}

	@Override
	public void onBecomeTop() {
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
		if (cheatString == null) {
			cheatString = "";
		}
		// Each key's name is appended and the suffix is checked after every key, so typing F, U,
		// N, D, S in a row adds 1000000 gold and refreshes the gold panel.
		cheatString += event.key().toString();
		PlayN.log().info("cheatString: " + cheatString);
		if (cheatString.endsWith("FUNDS")) {
			Party.get().addGold(1000000);
			updateUI();
		}
	}

	@Override
	public void onBecomeNotTop() {
	}

}
