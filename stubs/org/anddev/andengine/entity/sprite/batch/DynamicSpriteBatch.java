// Stands in for AndEngine's DynamicSpriteBatch: each frame its subclass names the shapes it draws
// from one texture. Nothing is drawn here; the shapes of the last frame can be read back.
package org.anddev.andengine.entity.sprite.batch;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.opengl.texture.Texture;

public abstract class DynamicSpriteBatch extends Entity {
	private final ArrayList<Shape> mDrawnShapes = new ArrayList<Shape>();

	public DynamicSpriteBatch(final Texture pTexture, final int pCapacity) {
	}

	/** Called each frame to fill the batch through draw. */
	protected abstract boolean onUpdateSpriteBatch();

	protected void draw(final Shape pShape) {
		this.mDrawnShapes.add(pShape);
	}

	public List<Shape> getDrawnShapes() {
		return this.mDrawnShapes;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		this.mDrawnShapes.clear();
		this.onUpdateSpriteBatch();
		super.onManagedUpdate(pSecondsElapsed);
	}
}
