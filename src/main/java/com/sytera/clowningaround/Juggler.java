/*
 * Builds a static juggler from one body with several shapes: a large circle, a small head circle,
 * and a wide thin box for the arms. The arm box is added twice, once solid with the given bounce
 * and once as a sensor with bounce 1. The body drives the juggler sprite, whose two arm sprites
 * are children stored by id in jugglerArray. The body itself goes into everything at id2.
 */
package com.sytera.clowningaround;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Juggler {
	
	/**
	 * x and y are pixels; bounce is the restitution of the solid arm fixture.
	 */
	public static void addJuggler(Scene s, float x, float y, int id, float bounce, int id2) {
		final Sprite juggler = new Sprite(x, y, GrenaderActivity.spriteSheet2.getTextureRegion("juggler"));
		GrenaderActivity.allSprites.add(juggler);
		final TextureRegion clownArm = GrenaderActivity.spriteSheet2.getTextureRegion("arm").clone();
		// Separate clones let only the second arm be mirrored by setFlippedHorizontal.
		final TextureRegion clownArm2 = GrenaderActivity.spriteSheet2.getTextureRegion("arm").clone();
		
		final Sprite arm1;
		final Sprite arm2;
		
		// Arm offsets are relative to the juggler sprite and differ between the hd and other
		// layouts.
		if (GrenaderActivity.hd) {
			arm1 = new Sprite(juggler.getWidth() / 1.5f, juggler.getHeight() / 3.5f, clownArm);
			arm2 = new Sprite(-juggler.getWidth() / 1.9f, juggler.getHeight() / 3.5f, clownArm2);
			GrenaderActivity.allSprites.add(arm1);
			GrenaderActivity.allSprites.add(arm2);
		} else {
			arm1 = new Sprite(juggler.getWidth() / 1.5f - 10, juggler.getHeight() / 7f - 17, clownArm);
			arm2 = new Sprite(-juggler.getWidth() / 1.9f - 6, juggler.getHeight() / 7f - 17, clownArm2);
			GrenaderActivity.allSprites.add(arm1);
			GrenaderActivity.allSprites.add(arm2);
		}
		clownArm2.setFlippedHorizontal(true);
		
		final CircleShape clownAss = new CircleShape();
		// 15 pixels over 32 gives a radius of about 0.47 units. The base circle has twice that
		// radius and sits at +radius on y, while the head has one radius and sits at -2 radii.
		final float radius = 15f / 32f;
		clownAss.setRadius(radius * 2);
		clownAss.setPosition(new Vector2(0, radius));

		final CircleShape clownHead = new CircleShape();
		clownHead.setRadius(radius);
		clownHead.setPosition(new Vector2(0, -radius * 2));

		PolygonShape arms = new PolygonShape();
		// setAsBox takes half sizes, so the arm bar spans 146/32 units wide and 10/64 tall,
		// centred 28/64 units on the negative y side.
		arms.setAsBox(73f / 32, (5f / 64), new Vector2(0, -(28f / 64)),
				0);

		final FixtureDef arm = PhysicsFactory.createFixtureDef(1f, bounce, 0.3f);
		arm.shape = arms;

		// the sensor fixture reuses the arm shape
		final FixtureDef arm2d = PhysicsFactory.createFixtureDef(1f, 1f, 0.3f);
		arm2d.shape = arms;
		arm2d.isSensor = true;

		final BodyDef bd = new BodyDef();
		// This start position is temporary; the body is moved to x/32, y/32 after the connector is
		// set up.
		bd.position.set(0, 2);
	
		final Body jugglerBody = GrenaderActivity.mPhysicsWorld.createBody(bd);
		jugglerBody.setType(BodyDef.BodyType.StaticBody);

		jugglerBody.createFixture(clownAss, 1f);
		jugglerBody.createFixture(clownHead, 1f);
		jugglerBody.createFixture(arm);
		jugglerBody.createFixture(arm2d);
		// The fixtures hold copies, so the shapes are freed here.
		clownAss.dispose();
		clownHead.dispose();
		arms.dispose();

		jugglerBody.setUserData("juggler" + " , " + id);
		
		if(GrenaderActivity.hd){
			juggler.setScale(0.5f);
		}
		GrenaderActivity.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(juggler,
				jugglerBody, true, true));

		s.attachChild(juggler);
		juggler.attachChild(arm1);
		juggler.attachChild(arm2);

		// Each pivot is at the arm's edge next to the body, so rotating an arm swings it about
		// that end.
		arm1.setRotationCenter(0, arm1.getHeight() / 2);
		arm2.setRotationCenter(arm2.getWidth(), arm2.getHeight() / 2);

		jugglerBody.setTransform(new Vector2(x / 32, y / 32), 0);

		GrenaderActivity.jugglerArray[id][0] = arm1;
		GrenaderActivity.jugglerArray[id][1] = arm2;
		
		GrenaderActivity.everything[id2] = jugglerBody;
	}
}
