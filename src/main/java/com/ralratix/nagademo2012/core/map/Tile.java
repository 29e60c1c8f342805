package com.ralratix.nagademo2012.core.map;

import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;
import com.ralratix.nagademo2012.core.util.BoundingBox4f;

import java.util.EnumMap;

import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;

/**
 * One hex of a map. Its image layer is made by load and dropped by unload, so only tiles that
 * have come into view hold an image.
 */
public class Tile {
	/**
	 * Hex size in world units. load uses half of each as the layer origin, so the image is
	 * centred.
	 */
	public static final float WIDTH = 115f;
	public static final float HEIGHT = 100f;

	public enum TileType {
		WATER, SAND, GRASS, ROAD, MOUNTAIN, CITY, SNOW
	}

	/**
	 * One image per tile type, read once and shared by every tile of that type.
	 */
	private static EnumMap<TileType, Image> images = new EnumMap<TileType, Image>(TileType.class);

	private TileType type;
	private int x;
	private int y;
	private ImageLayer layer;

	public Tile(TileType type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public TileType getType() {
		return type;
	}

	/**
	 * Water is the only terrain that cannot be walked on.
	 */
	public boolean isWalkable() {
		return type != TileType.WATER;
	}

	/**
	 * The hex's box in world units, centred on tileToWorld.
	 */
	public BoundingBox4f getWorldBoundingBox() {
		Vec2f c = GameMap.tileToWorld(new Vec2i(x, y));
		// For example, a tile centred at (0, 0) spans -57.5 to 57.5 across and -50 to 50 down.
		return new BoundingBox4f(c.x - WIDTH / 2, c.y - HEIGHT / 2, c.x + WIDTH / 2, c.y + HEIGHT / 2);
	}

	public void load() {
		if (!images.containsKey(type)) {
			// The file is named by the type in lower case, so GRASS reads images/tile_grass.png.
			images.put(type, PlayN.assets().getImage("images/tile_" + type.toString().toLowerCase() + ".png"));
		}
		// Expects an unloaded tile; the layer made here is the one unload destroys.
		layer = PlayN.graphics().createImageLayer(images.get(type));
		layer.setOrigin(WIDTH / 2, HEIGHT / 2);
		Vec2f c = GameMap.tileToWorld(new Vec2i(x, y));
		layer.setTranslation(c.x, c.y);
	}

	public boolean isLoaded() {
		return layer != null;
	}

	public void unload() {
		if (layer != null) {
			// Only the layer goes; the shared image stays cached in images for the next load.
			layer.destroy();
			layer = null;
		}
	}

	public ImageLayer getLayer() {
		return layer;
	}
}
