/*
 * Equipment screen for one party character. The constructor builds a background panel, an info
 * panel, four slot buttons and a Done button in one group layer. updateUI writes the character's
 * weapon and armour names into the info panel and labels each slot with the inventory item at the
 * same index, or "--". A slot click swaps that item with the character's current piece of the same
 * kind and then calls updateUI again. Only the first four inventory items can be reached.
 */
package com.ralratix.nagademo2012.core.modes;

import com.ralratix.nagademo2012.core.InventoryObject;
import com.ralratix.nagademo2012.core.Party;
import com.ralratix.nagademo2012.core.characters.BaseCharacter;
import com.ralratix.nagademo2012.core.ui.Panel;
import com.ralratix.nagademo2012.core.ui.PushButton;
import com.ralratix.nagademo2012.core.util.BoundingBox4i;

import java.util.ArrayList;

import playn.core.GroupLayer;
import playn.core.Keyboard;
import playn.core.Mouse;
import playn.core.PlayN;
import playn.core.Pointer;

/**
 * One character's gear: its weapon and armour, and the party's items as buttons. Clicking an
 * item equips it, and what it replaces goes into the party's inventory.
 */
public class GearMode implements GameMode {
	private static final int BUTTON_WIDTH = 100;
	private static final int BUTTON_HEIGHT = 80;
	private static final int INFO_HEIGHT = 100;
	private static final int SLOT_BUTTON_HEIGHT = 60;
	private static final int NUM_SLOTS = 4;

	private BaseCharacter character;
	private GroupLayer groupLayer;
	private Panel infoPanel;
	private ArrayList<PushButton> slotButtons = new ArrayList<PushButton>();
	private ArrayList<PushButton> buttons = new ArrayList<PushButton>();

	public GearMode(int characterIndex) {
		// The index must be within the party's character list, or get throws.
		character = Party.get().getCharacters().get(characterIndex);

		int bgWidth = Math.min(PlayN.graphics().width(), 1000);
		int bgHeight = Math.min(PlayN.graphics().height(), 600);
		int bgX = (PlayN.graphics().width() - bgWidth) / 2;
		int bgY = (PlayN.graphics().height() - bgHeight) / 2;
		groupLayer = PlayN.graphics().createGroupLayer();
		groupLayer.add(new Panel("", new BoundingBox4i(bgX, bgY, bgX + bgWidth, bgY + bgHeight))
				.setBackgroundColor(0xff405070).getLayer());
		infoPanel = new Panel("", new BoundingBox4i(bgX, bgY, bgX + bgWidth, bgY + INFO_HEIGHT));
		groupLayer.add(infoPanel.getLayer());

		for (int i = 0; i < NUM_SLOTS; ++i) {
			// Slots are stacked every 66 pixels below the info panel. With bgY 60 they start at
			// 160, 226, 292 and 358, and the last ends at 418.
			int top = bgY + INFO_HEIGHT + (SLOT_BUTTON_HEIGHT + 6) * i;
			final int index = i;
			// Each slot is inset by half a button width on both sides, so it is bgWidth - 100
			// pixels wide.
			PushButton slotButton = new PushButton("slot",
					new BoundingBox4i(bgX + BUTTON_WIDTH / 2, top, bgX + bgWidth - BUTTON_WIDTH / 2, top + SLOT_BUTTON_HEIGHT),
					new PushButton.ButtonCallback() {
						@Override
						public void onClicked() {
							slotClicked(index);
						}
					});
			slotButtons.add(slotButton);
		}

		int left = (PlayN.graphics().width() - BUTTON_WIDTH) / 2;
		int top = bgY + bgHeight - BUTTON_HEIGHT;
		PushButton okButton = new PushButton("Done", new BoundingBox4i(left, top, left + BUTTON_WIDTH, top + BUTTON_HEIGHT),
				new PushButton.ButtonCallback() {
					@Override
					public void onClicked() {
						ModeMgr.get().popMode(GearMode.this);
					}
		});
		buttons.add(okButton);
		// Done comes first in the list, so onPointerStart tests it before any slot.
		buttons.addAll(slotButtons);
		for (PushButton b : buttons) {
			groupLayer.add(b.getLayer());
		}
		// Replaces the "slot" placeholder labels before the screen is first shown.
		updateUI();
	}

	private void updateUI() {
		// Reads the name of both the weapon and the armour, so the character must have both set.
		infoPanel.setText(character.getName() + "\nweapon: " + character.getWeaponProto().name
				+ "\narmor: " + character.getArmorProto().name);
		ArrayList<InventoryObject> inventory = Party.get().getInventory();
		for (int i = 0; i < NUM_SLOTS; i++) {
			if (i < inventory.size()) {
				// Slot i always shows inventory item i, so any change to the inventory's order
				// changes which item each slot offers.
				slotButtons.get(i).setText("Equip " + inventory.get(i).getName());
			} else {
				slotButtons.get(i).setText("--");
			}
		}
	}

	/**
	 * The item takes the place of the weapon or armour of its kind; empty slots do nothing.
	 */
	protected void slotClicked(int i) {
		ArrayList<InventoryObject> inventory = Party.get().getInventory();
		if (i >= inventory.size()) {
			return;
		}
		InventoryObject item = inventory.get(i);
		InventoryObject.InventoryProto old;
		if (item.getProto().isWeapon()) {
			old = character.getWeaponProto();
			character.setWeaponProto(item.getProto());
		} else {
			old = character.getArmorProto();
			character.setArmorProto(item.getProto());
		}
		// Dropping and then adding moves the replaced piece to the end of the list, shifting later
		// slots up. For example, with inventory [sword, plate mail] and a dagger in hand,
		// equipping the sword leaves [plate mail, dagger].
		Party.get().dropInventory(item);
		Party.get().addInventory(old);
		updateUI();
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
	}

	@Override
	public void onPaint(float alpha) {
	}

	@Override
	public void onKeyDown(Keyboard.Event event) {
	}

	@Override
	public void onMouseDown(Mouse.ButtonEvent event) {
	}

	@Override
	public void onPointerStart(Pointer.Event event) {
		for (PushButton b : buttons) {
			// Stops at the first button that takes the press, so one press fires at most one
			// button.
			if (b.tryClick(event)) {
				return;
			}
		}
	}

	@Override
	public void onBecomeTop() {
	}

	@Override
	public void onBecomeNotTop() {
	}
}
