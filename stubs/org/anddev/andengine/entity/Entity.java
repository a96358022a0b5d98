// Stands in for AndEngine's Entity: position, rotation and scale about centres, colour,
// visibility, children and update handlers. Nothing is drawn.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Keeps each entity's transform, colour and tree links as plain fields and reaches scene
 * coordinates by walking up the parents: toParent scales, rotates and moves one level, and
 * convertSceneToLocalCoordinates undoes the levels from the scene down.
 */
public class Entity implements IEntity {
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private float mX, mY, mRotation, mScaleX = 1, mScaleY = 1;
	// NaN: the middle of the entity (see getCenterX/Y).
	private float mRotationCenterX = Float.NaN, mRotationCenterY = Float.NaN;
	private float mScaleCenterX = Float.NaN, mScaleCenterY = Float.NaN;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true, mIgnoreUpdate;
	private int mZIndex;
	private Object mUserData;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		this.mScaleX = pScaleX;
		this.mScaleY = pScaleY;
	}

	/** The middle of the entity, where rotation and scale centre unless set: 0 for a plain entity. */
	protected float getCenterX() {
		return 0;
	}

	protected float getCenterY() {
		return 0;
	}

	public float getRotationCenterX() {
		return Float.isNaN(this.mRotationCenterX) ? this.getCenterX() : this.mRotationCenterX;
	}

	public float getRotationCenterY() {
		return Float.isNaN(this.mRotationCenterY) ? this.getCenterY() : this.mRotationCenterY;
	}

	public void setRotationCenterX(final float pRotationCenterX) {
		this.mRotationCenterX = pRotationCenterX;
	}

	public void setRotationCenterY(final float pRotationCenterY) {
		this.mRotationCenterY = pRotationCenterY;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public float getScaleCenterX() {
		return Float.isNaN(this.mScaleCenterX) ? this.getCenterX() : this.mScaleCenterX;
	}

	public float getScaleCenterY() {
		return Float.isNaN(this.mScaleCenterY) ? this.getCenterY() : this.mScaleCenterY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		this.mScaleCenterX = pScaleCenterX;
		this.mScaleCenterY = pScaleCenterY;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public boolean isIgnoreUpdate() {
		return this.mIgnoreUpdate;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		this.mIgnoreUpdate = pIgnoreUpdate;
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	public IEntity getParent() {
		return this.mParent;
	}

	public void setParent(final IEntity pParent) {
		this.mParent = pParent;
	}

	/** An entity that still has a parent is taken from it first, so it is never held twice. */
	public void attachChild(final IEntity pEntity) {
		if (pEntity.getParent() != null) {
			pEntity.getParent().detachChild(pEntity);
		}
		this.mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		return true;
	}

	public void detachChildren() {
		for (final IEntity child : this.mChildren) {
			child.setParent(null);
		}
		this.mChildren.clear();
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/** Orders the children by z-index at once; equal ones keep their order. */
	public void sortChildren() {
		this.mChildren.sort(Comparator.comparingInt(IEntity::getZIndex));
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	/** No entity modifier is ever registered on these entities, so there is none to clear. */
	public void clearEntityModifiers() {
	}

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] point = this.toParent(pX, pY);
		return this.mParent == null ? point : this.mParent.convertLocalToSceneCoordinates(point[0], point[1]);
	}

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] p = this.mParent == null ? new float[] { pX, pY } : this.mParent.convertSceneToLocalCoordinates(pX, pY);
		final double angle = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		final float dx = p[0] - this.mX - this.getRotationCenterX(), dy = p[1] - this.mY - this.getRotationCenterY();
		final float x = this.getRotationCenterX() + dx * cos + dy * sin, y = this.getRotationCenterY() - dx * sin + dy * cos;
		return new float[] { this.getScaleCenterX() + (x - this.getScaleCenterX()) / this.mScaleX,
				this.getScaleCenterY() + (y - this.getScaleCenterY()) / this.mScaleY };
	}

	/** Scales about the scale centre, then rotates about the rotation centre, then moves by the position. */
	private float[] toParent(final float pX, final float pY) {
		final double angle = Math.toRadians(this.mRotation);
		final float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		final float x = this.getScaleCenterX() + (pX - this.getScaleCenterX()) * this.mScaleX;
		final float y = this.getScaleCenterY() + (pY - this.getScaleCenterY()) * this.mScaleY;
		final float dx = x - this.getRotationCenterX(), dy = y - this.getRotationCenterY();
		return new float[] { this.mX + this.getRotationCenterX() + dx * cos - dy * sin,
				this.mY + this.getRotationCenterY() + dx * sin + dy * cos };
	}

	/**
	 * AndEngine's Entity also runs its entity modifiers on each update; this stub has none, so
	 * only the update handlers and the children run.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mIgnoreUpdate) {
			this.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Runs the update handlers, then the children. What a handler removes is skipped in this frame;
	 * what it adds runs from the next one.
	 */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IUpdateHandler handler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
			if (this.mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for (final IEntity child : this.mChildren.toArray(new IEntity[0])) {
			if (child.getParent() == this) {
				child.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Resets the update handlers and the children. */
	public void reset() {
		// AndEngine's reset also puts position, rotation, scale, colour and visibility back to
		// their starting values; this stub leaves them as they are and only passes the reset on.
		for (final IUpdateHandler handler : this.mUpdateHandlers) {
			handler.reset();
		}
		for (final IEntity child : this.mChildren) {
			child.reset();
		}
	}
}
