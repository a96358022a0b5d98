package com.sytera.clowningaround;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;

import java.io.IOException;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.Debug;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import prileRel.Settings;

/**
 * Builds one level of the level file on the scene. Played level L is the file's entry
 * levelOrder[L-1], counting its level elements from 1. Inside an entry each element is one object,
 * built in the file's order; positions are in pixels of the 480 by 320 camera and angles in
 * degrees:
 * <ul>
 * <li>level text: tutorial text, the digit 1 breaking its lines</li>
 * <li>peg x y: a static body that chains hang from</li>
 * <li>clown x y type r d: blue, yellow and green are dunked; any other type is a grey ball</li>
 * <li>barrel x y type w: the SVG body barrelN, its centre 35 pixels above y</li>
 * <li>chain peg clown: from that peg to that clown, both counted from 0 in the entry</li>
 * <li>cannon x y a p (p whole: the power goes through the body's user data), juggler x y b,
 * button x y a, trampoline x y a</li>
 * <li>platform x y w h a sx sy ex ey delay speed: moves between the two points and waits delay
 * frames at each end; with no points it stays. sam: the same with Sam's jetpack</li>
 * <li>hat x y a: hats link in pairs, the first with the second, the third with the fourth</li>
 * <li>trapdoor x y w button: a plank held up until that button is pressed</li>
 * </ul>
 */
public class LevelLoad {
	private final Scene scene;
	private final GrenaderActivity activity;
	private XmlResourceParser xml;
	private int clowns;
	private int buttons;

	public LevelLoad(int xmlRes, Context context, Scene scene, int level, GrenaderActivity activity) {
		this.scene = scene;
		this.activity = activity;
		int entry = GrenaderActivity.levelOrder[level - 1];
		xml = context.getResources().getXml(xmlRes);
		try {
			int n = 0;
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if (xml.getName().equals("level")) {
					n++;
				}
				if (n == entry) {
					add(xml.getName());
				} else if (n > entry) {
					break;
				}
			}
		} catch (XmlPullParserException e) {
			Debug.e(e);
		} catch (IOException e) {
			Debug.e(e);
		} finally {
			xml.close();
		}
	}

	private float f(String name, float def) {
		String value = xml.getAttributeValue(null, name);
		return value == null ? def : Float.parseFloat(value);
	}

	private String s(String name) {
		return xml.getAttributeValue(null, name);
	}

	private void add(String name) {
		float x = f("x", 0);
		float y = f("y", 0);
		float a = f("a", 0);
		if (name.equals("level")) {
			if (s("text") != null) {
				Settings.addAClown = true;
				Settings.clownText = s("text");
			}
		} else if (name.equals("peg")) {
			addPeg(x, y);
		} else if (name.equals("clown")) {
			String type = s("type");
			if (type.equals("blue") || type.equals("yellow") || type.equals("green")) {
				GrenaderActivity.clownCounter++;
			}
			Clown.addClown(scene, x, y, type, clowns++, f("d", 1), GrenaderActivity.id++, f("r", 12), activity);
		} else if (name.equals("barrel")) {
			Barrel.addBarrel(scene, x, y, GrenaderActivity.barrelID++, s("type"), 0, f("w", 1), GrenaderActivity.id++);
		} else if (name.equals("chain")) {
			Chain.addChain(GrenaderActivity.pegArray[(int) f("peg", 0)], GrenaderActivity.clownBodyArray[(int) f("clown", 0)],
					new Vector2(), new Vector2(), scene, GrenaderActivity.chainCounter++);
		} else if (name.equals("cannon")) {
			Cannon.addCannon(scene, x, y, GrenaderActivity.cannonId, a, f("p", 10), GrenaderActivity.id++);
		} else if (name.equals("juggler")) {
			Juggler.addJuggler(scene, x, y, GrenaderActivity.jugglerCounter++, f("b", 0.8f), GrenaderActivity.id++);
		} else if (name.equals("platform") || name.equals("sam")) {
			int type = name.equals("sam") ? 1 : 0;
			GrenaderActivity.samCounter += type;
			// onUpdate counts a platform's frames from 0 up to its delay, also while the game loads.
			activity.platformTimer[GrenaderActivity.kinCounter] = 0;
			KinematicPlatform.addKinematicPlatform(scene, f("w", 60), f("h", 8), x, y, a, f("sx", x), f("sy", y), f("ex", x), f("ey", y),
					f("delay", 60), f("speed", 64), type, GrenaderActivity.kinCounter++, GrenaderActivity.id++);
		} else if (name.equals("button")) {
			Button.addButton(scene, x, y, buttons++, a);
		} else if (name.equals("hat")) {
			addHat(x, y, a);
		} else if (name.equals("trampoline")) {
			addTrampoline(x, y, a);
		} else if (name.equals("trapdoor")) {
			addTrapdoor(x, y, f("w", 40), (int) f("button", 0));
		}
	}

	private Sprite place(Sprite sprite, float x, float y, float rotation, float scale) {
		sprite.setPosition(x - sprite.getWidth() / 2, y - sprite.getHeight() / 2);
		sprite.setRotation(rotation);
		sprite.setScale(scale);
		GrenaderActivity.allSprites.add(sprite);
		scene.attachChild(sprite);
		return sprite;
	}

	private void addPeg(float x, float y) {
		Sprite peg = place(new Sprite(0, 0, GrenaderActivity.spriteSheet2.getTextureRegion("peg")), x, y, 0,
				GrenaderActivity.hd ? 0.5f : 1);
		Body body = PhysicsFactory.createCircleBody(GrenaderActivity.mPhysicsWorld, peg, BodyDef.BodyType.StaticBody,
				PhysicsFactory.createFixtureDef(1, 0.3f, 0.5f));
		body.setUserData("peg , " + GrenaderActivity.pegId);
		GrenaderActivity.pegArray[GrenaderActivity.pegId++] = body;
		GrenaderActivity.everything[GrenaderActivity.id++] = body;
	}

	/**
	 * The hat's opening is at its body's centre, where a clown sent from the linked hat comes out;
	 * the sensor a clown falls onto sits 20 pixels further in.
	 */
	private void addHat(float x, float y, float a) {
		int i = GrenaderActivity.hatid++;
		Body body = GrenaderActivity.getHat("hat" + (i + 1));
		body.setTransform(new Vector2(x / 32, y / 32), (float) Math.toRadians(a));
		PolygonShape square = new PolygonShape();
		square.setAsBox(0.1f, 0.1f, new Vector2(0, 20f / 32), 0);
		FixtureDef sensor = new FixtureDef();
		sensor.isSensor = true;
		sensor.shape = square;
		body.createFixture(sensor);
		square.dispose();
		body.setUserData("hat , " + (i ^ 1) + " , " + i);
		GrenaderActivity.hatArray[i] = body;
		Vector2 middle = new Vector2(body.getWorldPoint(new Vector2(0, 8f / 32))).scl(32);
		GrenaderActivity.hatAnimations2[i][0] = place(new Sprite(0, 0, GrenaderActivity.hatSheet.getTextureRegion("hatBack")),
				middle.x, middle.y, a, 1);
		GrenaderActivity.hatAnimations2[i][1] = place(new Sprite(0, 0, GrenaderActivity.hatSheet.getTextureRegion("hat")),
				middle.x, middle.y, a, 1);
		GrenaderActivity.hatAnimations[i][0] = (AnimatedSprite) place(new AnimatedSprite(0, 0,
				GrenaderActivity.hatSheet.getTiledTextureRegion("hatAnim", 4, 2)), middle.x, middle.y, a, 1);
		GrenaderActivity.hatAnimations[i][1] = (AnimatedSprite) place(new AnimatedSprite(0, 0,
				GrenaderActivity.hatSheet.getTiledTextureRegion("hatPoof", 5, 4)), middle.x, middle.y, a, 1);
		GrenaderActivity.hatAnimations2[i][0].setZIndex(1);
		GrenaderActivity.hatAnimations2[i][1].setZIndex(3);
		for (int k = 0; k < 2; k++) {
			GrenaderActivity.hatAnimations[i][k].setZIndex(4);
			GrenaderActivity.hatAnimations[i][k].setVisible(false);
		}
		GrenaderActivity.everything[GrenaderActivity.id++] = body;
	}

	private void addTrampoline(float x, float y, float a) {
		int i = GrenaderActivity.trampolineId++;
		AnimatedSprite trampoline = (AnimatedSprite) place(new AnimatedSprite(0, 0,
				GrenaderActivity.spriteSheet2.getTiledTextureRegion("trampoline", 4, 2)), x, y, a, GrenaderActivity.hd ? 0.5f : 1);
		Body body = PhysicsFactory.createBoxBody(GrenaderActivity.mPhysicsWorld, trampoline, BodyDef.BodyType.StaticBody,
				PhysicsFactory.createFixtureDef(1, 1, 0.5f));
		body.setUserData("trampoline , " + i);
		GrenaderActivity.trampolineArray[i] = trampoline;
		GrenaderActivity.everything[GrenaderActivity.id++] = body;
	}

	/**
	 * The plank hangs from two points 16 pixels beyond its ends and 32 above it; the two
	 * DistanceJoints go when the button pushes them into removeJoint.
	 */
	private void addTrapdoor(float x, float y, float w, int button) {
		TextureRegion region = GrenaderActivity.mTrapdoorTextureRegion.clone();
		region.setWidth((int) (GrenaderActivity.hd ? w * 2 : w));
		Sprite plank = place(new Sprite(0, 0, region), x, y, 0, GrenaderActivity.hd ? 0.5f : 1);
		Body plankBody = PhysicsFactory.createBoxBody(GrenaderActivity.mPhysicsWorld, plank, BodyDef.BodyType.DynamicBody,
				PhysicsFactory.createFixtureDef(1, 0.2f, 0.5f));
		plankBody.setAngularDamping(5);
		GrenaderActivity.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(plank, plankBody, true, true));
		BodyDef holderDef = new BodyDef();
		holderDef.position.set(x / 32, y / 32);
		Body holder = GrenaderActivity.mPhysicsWorld.createBody(holderDef);
		for (int k = 0; k < 2; k++) {
			float side = k == 0 ? -1 : 1;
			DistanceJointDef joint = new DistanceJointDef();
			joint.initialize(holder, plankBody, new Vector2((x + side * (w / 2 + 16)) / 32, (y - 32) / 32),
					new Vector2((x + side * w / 2) / 32, y / 32));
			GrenaderActivity.trapdoorJoint[button][k] = (DistanceJoint) GrenaderActivity.mPhysicsWorld.createJoint(joint);
		}
		GrenaderActivity.everything[GrenaderActivity.id++] = plankBody;
		GrenaderActivity.everything[GrenaderActivity.id++] = holder;
	}
}
