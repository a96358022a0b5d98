// Stands in for the FixedStepPhysicsWorld of the AndEngine game engine's Box2D extension: a
// PhysicsWorld that steps its gdx-box2d World in steps of one fixed length.
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

/**
 * The elapsed time of the updates is summed, and the World steps 1/stepsPerSecond for each whole
 * step in the sum. At most ten steps run in one update; time beyond that (a long pause) is dropped.
 */
public class FixedStepPhysicsWorld extends PhysicsWorld {
	private static final int STEPS_PER_UPDATE_MAXIMUM = 10;

	private final float mTimeStep;
	private float mSecondsElapsedAccumulator;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mTimeStep = 1.0f / pStepsPerSecond;
	}

	@Override
	protected void step(final float pSecondsElapsed) {
		this.mSecondsElapsedAccumulator = Math.min(this.mSecondsElapsedAccumulator + pSecondsElapsed,
				this.mTimeStep * STEPS_PER_UPDATE_MAXIMUM);
		while (this.mSecondsElapsedAccumulator >= this.mTimeStep) {
			this.stepOnce(this.mTimeStep);
			this.mSecondsElapsedAccumulator -= this.mTimeStep;
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsedAccumulator = 0;
	}
}
