/*
 * Builds one barrel as a prebuilt physics body plus its sprites. It converts pixels to world units
 * by dividing by 32, and positions the body from the given pixel point. It tags the body for
 * contact code, and registers body and hidden clown animation in GrenaderActivity's shared arrays
 * by id and globalId.
 */
package com.sytera.clowningaround;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;

public class Barrel {
	static int barrelT;

	public static void addBarrel(Scene scene,
			float pX, float pY, int id, String barrelType, float resti,
			float weight, int globalId) {

		Sprite barrel = new Sprite(pX, pY,
				GrenaderActivity.spriteSheet2.getTextureRegion("barrel_clean"));
		Sprite barrelBack = new Sprite(pX, pY,
				GrenaderActivity.spriteSheet2.getTextureRegion("barrel_back"));

		GrenaderActivity.allSprites.add(barrel);

		if (GrenaderActivity.hd) {
			barrel.setScale(0.5f);
			barrelBack.setScale(0.5f);
		}
		
		// Small 0.2 by 0.2 sensor square above the body origin; for a barrel 256 pixels high,
		// 256/16/32 = 0.5, so it spans y -0.6 to -0.4.
		Vector2[] verticesSensor = {
				new Vector2(-0.1f, -barrel.getHeight() / 16 / 32 - 0.1f),
				new Vector2(0.1f, -barrel.getHeight() / 16 / 32 - 0.1f),
				new Vector2(0.1f, -barrel.getHeight() / 16 / 32 + 0.1f),
				new Vector2(-0.1f, -barrel.getHeight() / 16 / 32 + 0.1f)

		};

		Vector2 bLoc = new Vector2(pX / 32, (pY - 35) / 32);

		FixtureDef fixtureDef1 = new FixtureDef();
		fixtureDef1.isSensor = true;
		PolygonShape sense = new PolygonShape();
		sense.set(verticesSensor);
		fixtureDef1.shape = sense;

		// Body names are one-based, so id 0 fetches "barrel1".
		Body barrelsBody = GrenaderActivity.getBarrel("barrel" + (id + 1));
		GrenaderActivity.mPhysicsWorld
				.registerPhysicsConnector(new PhysicsConnector(barrel,
						barrelsBody, true, true));

		barrelsBody.setTransform(bLoc, 0);
		Sprite targetSprite;

		// Any type other than "blue" or "yellow" falls through to green with code 2.
		if (barrelType.equals("blue")) {
			barrelT = 0;
			targetSprite = new Sprite(barrel.getWidth() / 4, barrel.getHeight() / 4, GrenaderActivity.spriteSheet2.getTextureRegion("barrel_id_blue"));
			GrenaderActivity.allSprites.add(targetSprite);
		} else if (barrelType.equals("yellow")) {
			barrelT = 1;
			targetSprite = new Sprite(barrel.getWidth() / 4, barrel.getHeight() / 4, GrenaderActivity.spriteSheet2.getTextureRegion("barrel_id_yellow"));
			GrenaderActivity.allSprites.add(targetSprite);
		} else {
			barrelT = 2;
			targetSprite = new Sprite(barrel.getWidth() / 4, barrel.getHeight() / 4, GrenaderActivity.spriteSheet2.getTextureRegion("barrel_id_green"));
			GrenaderActivity.allSprites.add(targetSprite);
		}

		scene.attachChild(barrel);
		barrel.setZIndex(2);

		barrelBack.setPosition(barrel.getX() - 45, barrel.getY() - 120);
		scene.attachChild(barrelBack);

		GrenaderActivity.mPhysicsWorld
				.registerPhysicsConnector(new PhysicsConnector(barrelBack,
						barrelsBody, true, true));

		// The type code and id are packed into a comma-separated tag, for example "barrel , 1 , 3"
		// for yellow barrel 3.
		barrelsBody.setUserData("barrel , " + barrelT + " , " + id);
		barrelsBody.createFixture(fixtureDef1);

		GrenaderActivity.barrelArray[id] = barrelsBody;

		barrel.attachChild(targetSprite);
		AnimatedSprite clown;
		if (GrenaderActivity.hd) {
			 clown = new AnimatedSprite(barrel.getWidth() / 4,
					-barrel.getHeight() / 2 - 12, GrenaderActivity.spriteSheet2
							.getTiledTextureRegion("clownSheets", 13, 3)
							.clone());
			clown.setVisible(false);
			clown.setScale(2);
		} else {
			 clown = new AnimatedSprite(barrel.getWidth()/2-35,
					-barrel.getHeight()+4, GrenaderActivity.spriteSheet2
					.getTiledTextureRegion("clownSheets", 13, 3)
					.clone());
			clown.setVisible(false);
			clown.setScale(1);
		}

		barrel.attachChild(clown);

		// Overrides the body's computed mass with the given weight, keeping the other mass data.
		final MassData md = barrelsBody.getMassData();
		md.mass = weight;
		barrelsBody.setMassData(md);

		GrenaderActivity.everything[globalId] = barrelsBody;

		GrenaderActivity.clownAnimation[id] = clown;

	}
}
