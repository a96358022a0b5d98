package textureManager;

import java.util.HashMap;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.res.XmlResourceParser;

/**
 * One sprite sheet: an asset image placed at 0,0 of a texture atlas, and the named rectangles of
 * that image, read from an xml resource of the form
 * <atlas><region name="playButtonMainMenu" x="0" y="0" w="256" h="128"/>...</atlas>.
 */
public class TextureManager {

	private BitmapTextureAtlas texture;
	// name -> x, y, width, height in the image
	private HashMap<String, int[]> regions = new HashMap<String, int[]>();

	public TextureManager(String assetImage, int xmlRes, Context context,
			int width, int height) {
		texture = new BitmapTextureAtlas(width, height,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(texture,
				context, assetImage, 0, 0);

		XmlResourceParser xml = context.getResources().getXml(xmlRes);
		try {
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml
					.next()) {
				if (event == XmlPullParser.START_TAG
						&& xml.getName().equals("region")) {
					regions.put(xml.getAttributeValue(null, "name"), new int[] {
							xml.getAttributeIntValue(null, "x", 0),
							xml.getAttributeIntValue(null, "y", 0),
							xml.getAttributeIntValue(null, "w", 0),
							xml.getAttributeIntValue(null, "h", 0) });
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the regions of "
					+ assetImage, e);
		} finally {
			xml.close();
		}
	}

	public BitmapTextureAtlas getTexture() {
		return texture;
	}

	/**
	 * A new region each call, so a caller may resize or flip it. Null when the sheet has no region
	 * of that name.
	 */
	public TextureRegion getTextureRegion(String name) {
		int[] r = regions.get(name);
		if (r == null)
			return null;
		return new TextureRegion(texture, r[0], r[1], r[2], r[3]);
	}

	/**
	 * The named region cut into columns x rows tiles, or null when the sheet has no such region.
	 */
	public TiledTextureRegion getTiledTextureRegion(String name, int columns,
			int rows) {
		int[] r = regions.get(name);
		if (r == null)
			return null;
		return new TiledTextureRegion(texture, r[0], r[1], r[2], r[3],
				columns, rows);
	}
}
