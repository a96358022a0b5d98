// Stands in for AndEngine's IShape: an entity with a size that can be a touch area.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public interface IShape extends IEntity, ITouchArea {
	float getWidth();

	float getHeight();

	float getWidthScaled();

	float getHeightScaled();

	float getRotationCenterX();

	float getRotationCenterY();

	float getScaleCenterX();

	float getScaleCenterY();
}
