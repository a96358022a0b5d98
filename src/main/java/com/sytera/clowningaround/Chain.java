/*
 * Links two physics bodies with a chain. A distance joint keeps the two anchors at a fixed
 * spacing. A sensor box body, drawn with the chain texture, is pinned at each anchor by revolute
 * joints so that it follows them. Anchors arrive as pixel offsets local to each body and are
 * turned into world points. The sprite is sized from the joint length and placed at the anchors'
 * midpoint. The joints, sprite and body are stored by id in the shared arrays.
 */
package com.sytera.clowningaround;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Chain extends GrenaderActivity {

	/**
	 * Anchors are local offsets in pixels. The id must be a valid index into jointArray,
	 * jointArray2, chainArray and chainBodyArray.
	 */
	public static void addChain(Body body1, Body body2, Vector2 anchor1,
			Vector2 anchor2, Scene scene, int id) {
		// Dividing by 32 turns pixel offsets into physics units. getWorldPoint then applies each
		// body's position and angle.
		Vector2 temp = new Vector2(anchor1.x / 32, anchor1.y / 32);
		Vector2 temp2 = new Vector2(anchor2.x / 32, anchor2.y / 32);

		Vector2 jointAnchor1 = body1.getWorldPoint(temp);
		Vector2 jointAnchor2 = body2.getWorldPoint(temp2);

		DistanceJointDef jointDef = new DistanceJointDef();
		jointDef.initialize(body1, body2, jointAnchor1, jointAnchor2);
		jointDef.collideConnected = false;

		DistanceJoint joint = (DistanceJoint) mPhysicsWorld
				.createJoint(jointDef);

		// Each sprite gets its own clone, so setting its height leaves the shared region
		// unchanged.
		TextureRegion chainer = mChainFaceTextureRegion.clone();
		TextureRegion chainer2 = mChainFaceTextureRegion.clone();

		// With hd set, the region is twice as tall and the sprite is scaled by 0.5 below, so both
		// cases show the same length: a 2.5-unit joint gives 160 pixels, shown at 80.
		if (hd) {
			chainer.setHeight((int) (joint.getLength() * 64));
			chainer2.setHeight((int) (joint.getLength() * 64));
		} else {
			chainer.setHeight((int) (joint.getLength() * 32));
		}

		// The sum times 16 equals the average times 32, so this is the anchors' midpoint in
		// pixels: anchors at x 2 and 4 give 96, which is divided by 32 again below to put the body
		// at 3.
		float chainFaceSetX = (jointAnchor1.x + jointAnchor2.x) * 16;
		float chainFaceSetY = (jointAnchor1.y + jointAnchor2.y) * 16;

		Sprite chainFace = new Sprite(jointAnchor1.x, jointAnchor1.y, chainer);
		Sprite chainFace2 = new Sprite(50, 200, chainer2);

		chainFace2.setRotation(90 + LineSegment.getRotation(jointAnchor2,
				jointAnchor1));

		if (hd) {
			chainFace.setScale(0.5f);
			chainFace2.setScale(0.5f);
		}
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(1f, 0.3f,
				0.5f);

		// As a sensor, the chain body reports contacts but never pushes against other bodies.
		objectFixtureDef.isSensor = true;

		final Body chainBody = PhysicsFactory.createBoxBody(mPhysicsWorld,
				chainFace, BodyDef.BodyType.DynamicBody, objectFixtureDef);

		mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(chainFace,
				chainBody, true, true));

		chainBody.setUserData("chain");

		scene.attachChild(chainFace);

		chainFace.setZIndex(0);

		Vector2 vectors = new Vector2(chainFaceSetX / 32, chainFaceSetY / 32);
		chainBody.setTransform(vectors, 0);

		float rotation = LineSegment.getRotation(jointAnchor2, jointAnchor1);
		// The added 90 turns the chain, whose length runs along its
		// height, onto the line between the anchors.
		chainBody.setTransform(chainBody.getPosition(), (float) Math.toRadians(90 + rotation));

		RevoluteJointDef jointDef2 = new RevoluteJointDef();
		Vector2 chainHeader = new Vector2(jointAnchor1.x, jointAnchor1.y);

		// hook

		if (body1.getPosition().y > body2.getPosition().y
				&& body1.getUserData().toString() != null) {
			// User data is read as text, and a hook is added only when it begins with "clown".
			// Together with the next block this covers any height difference; bodies at exactly
			// equal y get no hook.
			String s = ((body1.getUserData()) + "");
			if (s.startsWith("clown")) {
				// Hooks for body1 sit near the sprite's top, turned 180 degrees. Hooks for body2
				// sit 48 pixels above its bottom.
				final Sprite hook = new Sprite(1, 28,
						spriteSheet2.getTextureRegion("hook"));
				hook.setRotation(180);
				chainFace.attachChild(hook);
			}
		}

		if (body1.getPosition().y < body2.getPosition().y
				&& body1.getUserData().toString() != null) {
			String s = ((body1.getUserData()) + "");
			if (s.startsWith("clown")) {
				final Sprite hook = new Sprite(1, 28,
						spriteSheet2.getTextureRegion("hook"));
				hook.setRotation(180);
				chainFace.attachChild(hook);
			}
		}

		if (body2.getPosition().y > body1.getPosition().y
				&& body2.getUserData().toString() != null) {
			String s = ((body2.getUserData()) + "");
			if (s.startsWith("clown")) {
				final Sprite hook = new Sprite(1, chainFace.getHeight() - 48,
						spriteSheet2.getTextureRegion("hook"));
				chainFace.attachChild(hook);
			}
		}

		if (body2.getPosition().y < body1.getPosition().y
				&& body2.getUserData().toString() != null) {
			String s = ((String) body2.getUserData());
			if (s.startsWith("clown")) {
				final Sprite hook = new Sprite(1, chainFace.getHeight() - 48,
						spriteSheet2.getTextureRegion("hook"));
				chainFace.attachChild(hook);
			}
		}

		// The chain body is pinned to body1 at the first anchor and to body2 at the second, so it
		// stays between them while the distance joint holds their spacing.
		jointDef2.initialize(body1, chainBody, chainHeader);
		jointDef2.collideConnected = false;

		RevoluteJoint joint2 = (RevoluteJoint) mPhysicsWorld
				.createJoint(jointDef2);

		RevoluteJointDef jointDef3 = new RevoluteJointDef();
		Vector2 chainBaser = new Vector2(jointAnchor2.x, jointAnchor2.y);

		jointDef3.initialize(body2, chainBody, chainBaser);
		jointDef3.collideConnected = false;

		RevoluteJoint joint3 = (RevoluteJoint) mPhysicsWorld
				.createJoint(jointDef3);

		// The distance joint and both pins share the id slot, so a later chain with the same id
		// overwrites these references.
		jointArray[id] = joint;

		jointArray2[id][0] = joint2;
		jointArray2[id][1] = joint3;

		chainArray[id] = chainFace;

		chainBodyArray[id] = chainBody;

		// Registering the sprite lets the scene deliver touches on the chain.
		scene.registerTouchArea(chainFace);

	}
}
