// Stands in for the SVGDoc of the AndEngine game engine's SVG extension: an entity holding the
// elements of the SVG level art loaded into it, each with its body in the doc's physics world.
package org.anddev.andengine.extension.svg;

import java.util.LinkedHashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.TextureManager;

import android.content.Context;

public class SVGDoc extends Entity {
	final Context mContext;
	final PhysicsWorld mPhysicsWorld;
	private final TextureManager mTextureManager;
	private final LinkedHashMap<String, SVGElement> mElements = new LinkedHashMap<String, SVGElement>();

	public SVGDoc(final Context pContext, final PhysicsWorld pPhysicsWorld, final TextureManager pTextureManager) {
		this.mContext = pContext;
		this.mPhysicsWorld = pPhysicsWorld;
		this.mTextureManager = pTextureManager;
	}

	/** @return the element of that id, or null when the loaded SVG has none. */
	public SVGElement getElement(final String pId) {
		return this.mElements.get(pId);
	}

	void addElement(final SVGElement pElement) {
		this.mElements.put(pElement.getId(), pElement);
	}

	/** Destroys the elements' bodies (those already destroyed are left) and forgets the elements. */
	public void removeElements() {
		for (final SVGElement element : this.mElements.values()) {
			this.mPhysicsWorld.destroyBody(element.getBody());
		}
		this.mElements.clear();
	}
}
