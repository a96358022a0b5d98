package prileRel;

import GameData.LevelData;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;

import textureManager.TextureManager;

/**
 * One cell of the level grid. An unlocked panel shows its number within the pack and the stars
 * stored for its level, and a tap starts that level; a locked panel only shows the lock.
 */
public class LevelPanel extends PressButton {

	private Scene scene;
	private int level;

	/**
	 * @param shown
	 *            the number shown, 1 to 15 within the pack
	 * @param level
	 *            the one-based level id that the game saves its score under
	 */
	public LevelPanel(Scene scene, int shown, TextureManager textures,
			PrileRelScreen activity, int level, PrileRelScreen screen, Font font) {
		super(0, 0, textures.getTextureRegion("levelPanel"));
		this.scene = scene;
		this.level = level;

		Text number = new Text(0, 0, font, "" + shown);
		number.setPosition((getWidth() - number.getWidth()) / 2, 10);
		attachChild(number);

		LevelData data = Settings.gameData.getLevelData(level);
		int stars = (data == null) ? 0 : data.getStars();
		// Three star slots along the bottom; the ones not earned are dimmed.
		for (int i = 0; i < 3; i++) {
			Sprite star = new Sprite(0, 0, textures.getTextureRegion("levelStar"));
			star.setPosition(getWidth() / 2 + (i - 1.5f) * star.getWidth(),
					getHeight() - star.getHeight() - 8);
			if (i >= stars)
				star.setColor(0.3f, 0.3f, 0.3f);
			attachChild(star);
		}

		scene.registerTouchArea(this);
	}

	public LevelPanel(TextureManager textures) {
		super(0, 0, textures.getTextureRegion("levelPanelLocked"));
	}

	@Override
	public void onClick() {
		Settings.currentLevel = level;
		PrileRelScreen.goToLevel = true;
	}

	public void unregisterTouchArea() {
		if (scene != null)
			scene.unregisterTouchArea(this);
	}

}
