// Stands in for the PhysicsWorld of the AndEngine game engine's Box2D extension: it holds a
// gdx-box2d World, steps it in the engine's updates and moves each connected shape to its body.
package org.anddev.andengine.extension.physics.box2d;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.anddev.andengine.engine.handler.IUpdateHandler;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

/**
 * Bodies and joints are destroyed at most once: Box2D aborts the process on a second destroy, so
 * a destroy of a body or joint that is no longer alive (already destroyed, or taken with its body)
 * does nothing. A destroy asked for while the World is stepping (from a contact listener) is
 * carried out right after the step.
 */
public class PhysicsWorld implements IUpdateHandler {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	static {
		Box2D.init();
	}

	protected final World mWorld;
	protected int mVelocityIterations = 8;
	protected int mPositionIterations = 3;
	private final Pool<?> mFreeBodies;
	private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();
	private final Set<Body> mLiveBodies = Collections.newSetFromMap(new IdentityHashMap<Body, Boolean>());
	private final Set<Joint> mLiveJoints = Collections.newSetFromMap(new IdentityHashMap<Joint, Boolean>());
	private final ArrayList<Object> mPendingDestroys = new ArrayList<Object>();
	private boolean mDisposed;

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
		// The World hands a destroyed Body object out again for the next new body. Emptying its
		// pool after each destroy keeps a stale reference from naming a live body.
		try {
			final Field field = World.class.getDeclaredField("freeBodies");
			field.setAccessible(true);
			this.mFreeBodies = (Pool<?>) field.get(this.mWorld);
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mDisposed) {
			return;
		}
		this.step(pSecondsElapsed);
		for (int i = 0; i < this.mPhysicsConnectors.size(); i++) {
			this.mPhysicsConnectors.get(i).update();
		}
	}

	/** Steps the World by the elapsed time; a fixed-step world overrides it. */
	protected void step(final float pSecondsElapsed) {
		this.stepOnce(pSecondsElapsed);
	}

	protected void stepOnce(final float pTimeStep) {
		this.mWorld.step(pTimeStep, this.mVelocityIterations, this.mPositionIterations);
		for (int i = 0; i < this.mPendingDestroys.size(); i++) {
			final Object destroyed = this.mPendingDestroys.get(i);
			if (destroyed instanceof Body) {
				this.destroyBody((Body) destroyed);
			} else {
				this.destroyJoint((Joint) destroyed);
			}
		}
		this.mPendingDestroys.clear();
	}

	@Override
	public void reset() {
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.add(pPhysicsConnector);
	}

	public void unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.remove(pPhysicsConnector);
	}

	public void clearPhysicsConnectors() {
		this.mPhysicsConnectors.clear();
	}

	public Body createBody(final BodyDef pBodyDef) {
		final Body body = this.mWorld.createBody(pBodyDef);
		this.mLiveBodies.add(body);
		return body;
	}

	public Joint createJoint(final JointDef pJointDef) {
		final Joint joint = this.mWorld.createJoint(pJointDef);
		this.mLiveJoints.add(joint);
		return joint;
	}

	public void destroyBody(final Body pBody) {
		if (this.mDisposed || !this.mLiveBodies.contains(pBody)) {
			return;
		}
		if (this.mWorld.isLocked()) {
			this.mPendingDestroys.add(pBody);
			return;
		}
		this.mLiveBodies.remove(pBody);
		// Box2D takes the body's joints with it.
		final Array<JointEdge> joints = pBody.getJointList();
		for (int i = 0; i < joints.size; i++) {
			this.mLiveJoints.remove(joints.get(i).joint);
		}
		// A shape whose body is gone stays where it was.
		for (int i = this.mPhysicsConnectors.size() - 1; i >= 0; i--) {
			if (this.mPhysicsConnectors.get(i).getBody() == pBody) {
				this.mPhysicsConnectors.remove(i);
			}
		}
		this.mWorld.destroyBody(pBody);
		this.mFreeBodies.clear();
	}

	public void destroyJoint(final Joint pJoint) {
		if (this.mDisposed || !this.mLiveJoints.contains(pJoint)) {
			return;
		}
		if (this.mWorld.isLocked()) {
			this.mPendingDestroys.add(pJoint);
			return;
		}
		this.mLiveJoints.remove(pJoint);
		this.mWorld.destroyJoint(pJoint);
	}

	public void setContactListener(final ContactListener pContactListener) {
		this.mWorld.setContactListener(pContactListener);
	}

	public void clearForces() {
		if (!this.mDisposed) {
			this.mWorld.clearForces();
		}
	}

	public void dispose() {
		if (this.mDisposed) {
			return;
		}
		this.mDisposed = true;
		this.mPhysicsConnectors.clear();
		this.mLiveBodies.clear();
		this.mLiveJoints.clear();
		this.mPendingDestroys.clear();
		this.mWorld.dispose();
	}
}
