package com.ralratix.nagademo2012.core;

/**
 * An item the party carries, made from one of the item prototypes.
 */
public class InventoryObject {
	/**
	 * Weapons have a damage die and no armour class; armour has an armour class and no damage
	 * die. Better armour has a higher class.
	 */
	public enum InventoryProto {
		/**
		 * Sell price is half the buy price, rounded down. For example, the staff sells for 7 of
		 * its 15.
		 */
		INV_CLOTH_ARMOR("cloth armor", 10, 5, 0, 1),
		INV_LEATHER_ARMOR("leather armor", 50, 25, 0, 2),
		INV_CHAIN_MAIL("chain mail", 150, 75, 0, 4),
		INV_PLATE_MAIL("plate mail", 400, 200, 0, 6),
		INV_DAGGER("dagger", 20, 10, 4, 0),
		INV_STAFF("staff", 15, 7, 6, 0),
		INV_BOW("bow", 60, 30, 6, 0),
		INV_SWORD("sword", 80, 40, 8, 0);

		public final String name;
		public final int buyPrice;
		public final int sellPrice;
		public final int damageDieSize;
		public final int armorClass;

		InventoryProto(String name, int buyPrice, int sellPrice, int damageDieSize, int armorClass) {
			this.name = name;
			this.buyPrice = buyPrice;
			this.sellPrice = sellPrice;
			this.damageDieSize = damageDieSize;
			this.armorClass = armorClass;
		}

		/**
		 * Only the damage die decides this. GearMode treats every non-weapon as armour.
		 */
		public boolean isWeapon() {
			return damageDieSize > 0;
		}
	}

	/**
	 * Every item made from the same proto reads the same name, prices and stats.
	 */
	private InventoryProto proto;

	public InventoryObject(InventoryProto proto) {
		this.proto = proto;
	}

	public InventoryProto getProto() {
		return proto;
	}

	public String getName() {
		return proto.name;
	}

	public int getBuyPrice() {
		return proto.buyPrice;
	}

	public int getSellPrice() {
		return proto.sellPrice;
	}
}
