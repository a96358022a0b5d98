/*
 * Creates a round dynamic clown body from a level's parameters. The type string picks a texture
 * and a numeric code (blue 0, yellow 1, green 2, anything else 3), and the radius sets the sprite
 * size. The body is created from the sprite with a circle shape and linked to it. It is tagged
 * "clown , id , code" and stored by id in clownBodyArray and clownArray, and by id2 in everything.
 */
package com.sytera.clowningaround;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;

public class Clown extends GrenaderActivity {

	/**
	 * These statics are overwritten on every call and hold the last clown created.
	 */
	static int clownT;
	static Sprite clownFace;
	static Sprite clownShine;

	public static void addClown(Scene scene, float pX, float pY, String type,
			int id, float density, int id2, float radius, GrenaderActivity activity) {
		if (type.equals("blue")) {
			clownT = 0;
			clownFace = new Sprite(pX, pY,
					spriteSheet2.getTextureRegion("clown_blue"));

			allSprites.add(clownFace);
		} else if (type.equals("yellow")) {
			clownT = 1;
			clownFace = new Sprite(pX, pY,
					spriteSheet2.getTextureRegion("clown_yellow"));

			allSprites.add(clownFace);
		} else if (type.equals("green")) {
			clownT = 2;
			clownFace = new Sprite(pX, pY,
					spriteSheet2.getTextureRegion("clown_green"));

			allSprites.add(clownFace);
		} else {
			clownT = 3;

			// Grey clowns with a radius above 15 use the larger art and reflection. The shine is a
			// child, so it moves with the face.
			if (radius > 15) {
				clownFace = new Sprite(pX, pY,
						spriteSheet2.getTextureRegion("clownGrey"));
				clownShine = new Sprite(0, 0,
						spriteSheet2.getTextureRegion("ballReflection"));

				clownFace.attachChild(clownShine);
			} else {
				clownFace = new Sprite(pX, pY,
						spriteSheet2.getTextureRegion("clownGrey2"));
				clownShine = new Sprite(0, 0,
						spriteSheet2.getTextureRegion("ballReflectionSmall"));

				clownFace.attachChild(clownShine);
			}

			allSprites.add(clownFace);
		}

		// With hd set, the size is radius*4 at scale 0.5, which shows radius*2 as in the other
		// branch: radius 20 gives 80, shown at 40. Levels 58 and 30 fix large clowns at 80 with a
		// slightly larger scale.
		if (hd) {

			if (prileRel.Settings.currentLevel == 58
					|| prileRel.Settings.currentLevel == 30) {
				if (radius > 15 && prileRel.Settings.currentLevel == 58) {
					clownFace.setScale(0.55f);
					clownFace.setSize(80, 80);
				} else if (radius > 15
						&& prileRel.Settings.currentLevel == 30) {
					clownFace.setScale(0.56f);
					clownFace.setSize(80, 80);
				} else {
					clownFace.setScale(0.5f);
					clownFace.setSize(radius * 4, radius * 4);
				}
			} else {
				clownFace.setScale(0.5f);
				clownFace.setSize(radius * 4, radius * 4);
			}

		} else {
			clownFace.setSize(radius * 2f, radius * 2f);
		}

		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(density,
				0.4f, 0.3f);

		final Body clownBody = PhysicsFactory.createCircleBody(mPhysicsWorld,
				clownFace, BodyDef.BodyType.DynamicBody, objectFixtureDef);

		// Bullet mode makes Box2D use continuous collision, so a fast ball does not pass through
		// thin bodies.
		clownBody.setBullet(true);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(clownFace,
				clownBody, true, true));

		scene.attachChild(clownFace);

		clownFace.setZIndex(2);

		// Chain checks this text with startsWith("clown") to decide where to draw hooks.
		clownBody.setUserData("clown" + " , " + id + " , " + clownT);

		clownBodyArray[id] = clownBody;

		clownArray[id] = clownFace;

		clownFace.setUserData("" + clownT);

		// The body is moved to the pixel position divided by 32, with zero angle.
		Vector2 vectors = new Vector2(pX / 32, pY / 32);
		clownBody.setTransform(vectors, 0);

		scene.registerTouchArea(clownFace);

		everything[id2] = clownBody;

	}

}
