package com.ralratix.nagademo2012.core.map;

import com.ralratix.nagademo2012.core.math.Vec2f;
import com.ralratix.nagademo2012.core.math.Vec2i;

import playn.core.Image;
import playn.core.ImageLayer;
import playn.core.PlayN;
import playn.core.ResourceCallback;

/**
 * Something that stands on a map tile. Its layer is centred on its image; an object made with a
 * null filename has no layer and is shown only by its tile.
 */
public class MapObject {
	private ImageLayer layer;
	/**
	 * Tile position is (0, 0) until setPosition. This default does not move the layer.
	 */
	private Vec2i position = new Vec2i(0, 0);

	public MapObject(String imageFilename) {
		if (imageFilename != null) {
			Image image = PlayN.assets().getImage(imageFilename);
			layer = PlayN.graphics().createImageLayer(image);
			image.addCallback(new ResourceCallback<Image>() {
				@Override
				public void done(Image resource) {
					// The image size is known only once it has loaded, so centring the origin
					// waits for this callback.
					layer.setOrigin(resource.width() / 2, resource.height() / 2);
				}

				@Override
				public void error(Throwable err) {
					PlayN.log().error("failed to load " + imageFilename);
				}
			});
		}
	}

	public ImageLayer getLayer() {
		return layer;
	}

	public void setPosition(int x, int y) {
		setPosition(new Vec2i(x, y));
	}

	/**
	 * Moves the object to a tile and its layer to that tile's world position.
	 */
	public void setPosition(Vec2i tilePos) {
		position = tilePos;
		Vec2f worldPos = GameMap.tileToWorld(tilePos);
		centerOnWorldPosition(worldPos.x, worldPos.y);
	}

	public Vec2i getPosition() {
		return position;
	}

	public void centerOnWorldPosition(float x, float y) {
		if (layer != null) {
			// An object with no layer keeps only its tile position.
			layer.setTranslation(x, y);
		}
	}

	/**
	 * Called when another object lands on this one's tile.
	 */
	protected void isLandedOn(MapObject object) {
	}

	/**
	 * True when a walk has to stop on this object's tile.
	 */
	public boolean stopsMovement() {
		// By default a walk passes through.
		return false;
	}
}
