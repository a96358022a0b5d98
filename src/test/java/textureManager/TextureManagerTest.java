/*
 * Loads the levelpack1 image into a 1024 by 512 atlas laid out by the levelpack1 XML and looks
 * regions up by name.
 */
package textureManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sytera.clowningaround.R;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {

	@Test
	public void namedRegionHasItsRectangleAndAnUnknownNameIsNull() {
		TextureManager packs = new TextureManager("gfx/levelpack1.png", R.xml.levelpack1,
				RuntimeEnvironment.getApplication(), 1024, 512);
		assertEquals(480, packs.getTextureRegion("pack1@2x").getWidth());
		// the pack screen then looks for it in its next atlas
		assertNull(packs.getTextureRegion("pack2@2x"));
		// Split into 2 columns and 1 row, the 480-wide region gives 240-wide tiles.
		assertEquals(240, packs.getTiledTextureRegion("pack1@2x", 2, 1).getTileWidth());
	}
}
