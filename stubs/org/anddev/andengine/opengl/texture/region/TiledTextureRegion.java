// Stands in for AndEngine's TiledTextureRegion: a region cut into columns by rows of equal tiles.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

public class TiledTextureRegion extends TextureRegion {
	/**
	 * Only the grid is kept: there is no current tile, unlike AndEngine's region, which tracks one
	 * through setCurrentTileIndex and nextTile.
	 */
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth,
			final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
	}

	public int getTileCount() {
		return this.mTileColumns * this.mTileRows;
	}

	public int getTileWidth() {
		return this.getWidth() / this.mTileColumns;
	}

	public int getTileHeight() {
		return this.getHeight() / this.mTileRows;
	}

	@Override
	public TiledTextureRegion clone() {
		return this.copyFlips(new TiledTextureRegion(this.getTexture(), this.getTexturePositionX(), this.getTexturePositionY(),
				this.getWidth(), this.getHeight(), this.mTileColumns, this.mTileRows));
	}
}
