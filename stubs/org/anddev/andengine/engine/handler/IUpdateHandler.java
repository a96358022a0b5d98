// Stands in for AndEngine's IUpdateHandler: something run once a frame by the engine or an entity.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
