/*
 * Places a cannon on a prebuilt body fetched by one-based name. Its face, back, base and hidden
 * bang animation are positioned and rotated to match the body angle. The body carries a sensor and
 * a tag holding id and power. It is stored in cannonArray, everything and cannonAnimation, and
 * each call bumps the shared cannonId counter.
 */
package com.sytera.clowningaround;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class Cannon {
	public static void addCannon(
			Scene scene, float pX, float pY,
			int id, float rotation, float power, int globalId) {
		Sprite cannonFace = new Sprite(pX, pY,
				GrenaderActivity.spriteSheet2.getTextureRegion("cannon001"));
		Sprite cannonBack = new Sprite(pX, pY,
				GrenaderActivity.spriteSheet2.getTextureRegion("cannon_back"));
		GrenaderActivity.allSprites.add(cannonFace);
		GrenaderActivity.allSprites.add(cannonBack);
		if (GrenaderActivity.hd) {
			cannonFace.setScale(0.5f);
			cannonBack.setScale(0.5f);
		}
		cannonFace.setZIndex(2);

		Sprite cannonBase = new Sprite(cannonFace.getWidth() / 5, cannonFace
				.getHeight() / 1.5f,
				GrenaderActivity.spriteSheet2.getTextureRegion("cannon_base"));
		GrenaderActivity.allSprites.add(cannonBase);

		// The base is a child of the face, which is rotated by the given angle, so this opposite
		// rotation keeps the base level on screen.
		cannonBase.setRotation(-rotation);

		// bang stuff
		AnimatedSprite bang = new AnimatedSprite(-cannonFace.getWidth()/1.5f, -cannonFace.getHeight()/1.5f, GrenaderActivity.spriteSheet1
				.getTiledTextureRegion("bangSheetsd", 6, 3).clone());

		if(GrenaderActivity.hd){
			bang.setScale(2);
			cannonFace.attachChild(bang);
			bang.setVisible(false);
			bang.setPosition(5, 0);
		}else{
			bang.setScale(1);
			cannonFace.attachChild(bang);
			bang.setVisible(false);
			bang.setPosition(5, 0);
		}
		
		Vector2[] verticesSensor = {
				new Vector2(-0.1f, -cannonFace.getHeight() / 16 / 32 - 0.1f),
				new Vector2(0.1f, -cannonFace.getHeight() / 16 / 32 - 0.1f),
				new Vector2(0.1f, -cannonFace.getHeight() / 16 / 32 + 0.1f),
				new Vector2(-0.1f, -cannonFace.getHeight() / 16 / 32 + 0.1f)

		};

		FixtureDef fixtureDef1 = new FixtureDef();
		fixtureDef1.isSensor = true;
		PolygonShape sense = new PolygonShape();
		sense.set(verticesSensor);
		fixtureDef1.shape = sense;
		Vector2 bLoc;
		
		// The body sits above the face's top-left by an eighth of its height on hd screens, or by
		// a seventh otherwise.
		if(GrenaderActivity.hd){
		  bLoc = new Vector2(cannonFace.getX() / 32,
				(cannonFace.getY() - (cannonFace.getHeight() /  8)) / 32);
		}else{
			bLoc = new Vector2(cannonFace.getX() / 32,
					(cannonFace.getY() - (cannonFace.getHeight() /  7)) / 32);
		}

		Body cannonBody = GrenaderActivity.getCannon("cannon" + (id + 1));
		
		if(GrenaderActivity.hd){
			// The sprites are reanchored from the body location using fixed pixel offsets per
			// screen mode.
			cannonFace.setPosition(bLoc.x*32 -63, bLoc.y*32-95);
			cannonBack.setPosition(bLoc.x*32 -63, bLoc.y*32-95);
		}else{
			cannonFace.setPosition(bLoc.x*32 -83, bLoc.y*32-125);
			cannonFace.setRotationCenterY(cannonFace.getHeight()-20);
			cannonFace.setRotationCenterX(cannonFace.getWidth()/2+10);
		}
		
		cannonFace.setRotation(rotation);
		cannonBack.setRotation(rotation);
		
 		cannonBody.setTransform(bLoc,

				(float) Math.toRadians(rotation));
		
		scene.attachChild(cannonFace);
		scene.attachChild(cannonBack);

		// The power is packed into the tag, for example "cannon , 2 , 1.5", for the launch code to
		// read back.
		cannonBody.setUserData("cannon , " + id + " , " + power);
		cannonBody.createFixture(fixtureDef1);
		GrenaderActivity.cannonArray[id] = cannonBody;

		GrenaderActivity.cannonAnimation[id] = bang;

		cannonFace.attachChild(cannonBase);
		
		if (!GrenaderActivity.hd) {
			cannonBase.setPosition(60, 120);
		}
		GrenaderActivity.everything[globalId] = cannonBody;
		GrenaderActivity.cannonId++;
	}
}
