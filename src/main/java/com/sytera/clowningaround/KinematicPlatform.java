/*
 * Adds a kinematic platform that moves between a start point and an end point. Type 0 is a plain
 * platform texture. Any other type is a jet sprite with an animated fire child, plus a second
 * sprite sized width by height whose box gives the body its shape, while the jet sprite is what
 * follows the body. The body, its start, end and velocity, and a new flag are stored by id in the
 * shared arrays, and the body also goes into everything at id2.
 */
package com.sytera.clowningaround;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class KinematicPlatform {

	public static void addKinematicPlatform(Scene scene, float width,
			float height, float pX, float pY, float rotation, float startX,
			float startY, float endX, float endY, float turningDelay,
			float turnSpeed1, int type, int id, int id2) {
		Sprite platform;

			TextureRegion platformRegion;
			final Sprite platform2;
			// The region is cloned before resizing so the shared platform texture keeps its width.
			// With hd set the width is doubled because the sprite is scaled by 0.5.
			if (GrenaderActivity.hd) {

				platformRegion = GrenaderActivity.mPlatformFaceTextureRegion.clone();
				platformRegion.setWidth((int) (width * 2));
			} else {
				platformRegion = GrenaderActivity.mPlatformFaceTextureRegion.clone();
				platformRegion.setWidth((int) (width));
			}
			
			if (type == 0) {
			platform = new Sprite(pX, pY, platformRegion);
			platform2 = new Sprite(pX, pY, platformRegion);

			GrenaderActivity.allSprites.add(platform);
			GrenaderActivity.allSprites.add(platform2);
			} else {
				
				platformRegion = GrenaderActivity.spriteSheet2.getTextureRegion("jet001").clone();
				platform = new Sprite(pX, pY, platformRegion);
				GrenaderActivity.allSprites.add(platform);
				
				// The fire is a child of the jet sprite and advances one frame every 50 ms.
				final AnimatedSprite fire = new AnimatedSprite(25, 105, GrenaderActivity.spriteSheet1.getTiledTextureRegion("jetpackFire", 1, 9).clone());
				
				platform.attachChild(fire);
				if(!GrenaderActivity.hd){
				fire.setPosition(fire.getX()-15, 58);
				}
				fire.setScale(2f);
				fire.animate(50);
				
				 platformRegion = GrenaderActivity.mPlatformFaceTextureRegion.clone();
				platformRegion.setWidth((int) (width));
				platformRegion.setHeight((int) height);

				platform2 = new Sprite(pX, pY, platformRegion);
				GrenaderActivity.allSprites.add(platform2);
			}

		if (GrenaderActivity.hd) {
			platform.setScale(0.5f);
		}
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0.3f,
				0.5f);

		final Body platformBody;

		// The box size comes from the visible platform for type 0 and from platform2 otherwise.
		if (type == 0) {
		platformBody = PhysicsFactory.createBoxBody(GrenaderActivity.mPhysicsWorld, platform,
				BodyDef.BodyType.KinematicBody, objectFixtureDef);
		} else {	
		platformBody = PhysicsFactory.createBoxBody(GrenaderActivity.mPhysicsWorld, platform2,
					BodyDef.BodyType.KinematicBody, objectFixtureDef);
		}

		GrenaderActivity.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(platform,
				platformBody, true, true));

		platformBody.setUserData("platform");

		Vector2 bodyVect = new Vector2(pX / 32, pY / 32);

		platformBody.setTransform(bodyVect,
				(float) Math.toRadians(rotation));

		scene.attachChild(platform);

		// Velocity is the pixel distance divided by turnSpeed1, not by 32: start x 100, end x 300
		// and turnSpeed1 4 give 50.
		Vector2 velocity = new Vector2((endX - startX) / turnSpeed1,
				(endY - startY) / turnSpeed1);

		Vector2 start = new Vector2(startX / 32, startY / 32);
		Vector2 end = new Vector2(endX / 32, endY / 32);

		// This replaces the "platform" tag, so the body's user data ends up as the turning delay.
		platformBody.setUserData(turningDelay);
		GrenaderActivity.kinematicPlatformArray[id] = platformBody;
		GrenaderActivity.platformMoveArray[id][0] = start;
		GrenaderActivity.platformMoveArray[id][1] = end;
		GrenaderActivity.platformMoveArray[id][2] = velocity;
		GrenaderActivity.platformNew[id] = true;

		// Only jet platforms are touchable; they are kept in samArray and given z-index 5.
		if (type != 0) {
			GrenaderActivity.samArray[id] = platform;
			scene.registerTouchArea(platform);
			platform.setZIndex(5);
		}
		GrenaderActivity.everything[id2] = platformBody;
	}

}
