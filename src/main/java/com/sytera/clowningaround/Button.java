/*
 * Places a static floor button whose box body is sized from the base sprite and rotated by the
 * given angle in degrees. The body is then pushed outward along its facing, by half the base
 * height per step. The base sprite follows the body, and the pressable top is a child sprite
 * stored in buttonArray by id.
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

public class Button {
	public static void addButton(
			Scene scene, float bX, float bY,
			int id, float rotation) {
		Sprite buttonBase;
		Sprite buttonBase2;

		buttonBase = new Sprite(bX, bY,
				GrenaderActivity.spriteSheet2.getTextureRegion("button_base"));
		buttonBase2 = new Sprite(bX, bY,
				GrenaderActivity.spriteSheet2.getTextureRegion("button_base"));
		Sprite button = new Sprite(bX + 1.0f, bY - 7,
				GrenaderActivity.spriteSheet2.getTextureRegion("button"));
		GrenaderActivity.allSprites.add(button);
		GrenaderActivity.allSprites.add(buttonBase);

		if (GrenaderActivity.hd) {
			buttonBase.setScale(0.5f);
		}

		FixtureDef buttonFixtureDef = PhysicsFactory.createFixtureDef(1, 0.3f,
				0.5f);

		final Body buttonBody = PhysicsFactory.createBoxBody(
				GrenaderActivity.mPhysicsWorld, buttonBase,
				BodyDef.BodyType.StaticBody, buttonFixtureDef);
		Vector2 buttonVect;

		// Rotations under 90 start one pixel higher, larger ones one pixel lower, before the
		// offsets below.
		if (rotation < 90) {
			buttonVect = new Vector2(bX / 32, (bY - 1) / 32);
		} else {
			buttonVect = new Vector2(bX / 32, (bY + 1) / 32);
		}

		buttonBody.setTransform(buttonVect,
				(float) Math.toRadians(rotation));

		// The unit facing vector (sin a, cos a); at 0 degrees it is (0, 1), so the next step
		// raises the body by half the base height in world units.
		Vector2 direction = new Vector2(
				(float) Math.sin(buttonBody.getAngle()),
				(float) Math.cos(buttonBody.getAngle()));

		buttonBody.setTransform(new Vector2(buttonBody.getPosition().x
				+ ((direction.x * (buttonBase.getHeight() / 2)) / 32),
				buttonBody.getPosition().y
						- ((direction.y * (buttonBase.getHeight() / 2)) / 32)),
				buttonBody.getAngle());

		// Under 90 degrees the facing shift is applied a second time, plus 0.53125 world units on
		// hd screens or 0.25 otherwise.
		if (rotation < 90) {
			if (GrenaderActivity.hd) {
			buttonBody.setTransform(new Vector2(
					buttonBody.getPosition().x
							+ ((direction.x * (buttonBase.getHeight() / 2)) / 32),
					buttonBody.getPosition().y + 0.53125f
							- ((direction.y * (buttonBase.getHeight() / 2)) / 32)),
					buttonBody.getAngle());
			button.setPosition(buttonBody.getWorldCenter().x*32-buttonBase.getWidth()/2,buttonBody.getWorldCenter().y*32-buttonBase.getHeight()/2-7);
			}else{
				buttonBody.setTransform(new Vector2(
						buttonBody.getPosition().x
								+ ((direction.x * (buttonBase.getHeight() / 2)) / 32),
				buttonBody.getPosition().y +0.25f
										- ((direction.y * (buttonBase.getHeight() / 2)) / 32)),
										buttonBody.getAngle());
				button.setPosition(buttonBody.getWorldCenter().x*32-buttonBase.getWidth()/2,buttonBody.getWorldCenter().y*32-buttonBase.getHeight()/2-7);
			}
		}else{
			button.setPosition(buttonBody.getWorldCenter().x*32-buttonBase.getWidth()/2+2,buttonBody.getWorldCenter().y*32-buttonBase.getHeight()/2+7);
		}

		GrenaderActivity.mPhysicsWorld
				.registerPhysicsConnector(new PhysicsConnector(buttonBase,
						buttonBody, true, true));

	// These are offsets relative to buttonBase, as both sprites become its children below.
	button.setPosition(0, -10);
	buttonBase2.setPosition(0,0);

		GrenaderActivity.buttonArray[id] = button; // this is just a visual here

		buttonBase.setZIndex(4);
		scene.attachChild(buttonBase);
			buttonBase.attachChild(button);
			buttonBase.attachChild(buttonBase2);

		// The tag "button , id" lets contact code identify which button was hit.
		buttonBody.setUserData("button , " + id);
	}
}
