// Stands in for an element of the AndEngine game engine's SVG extension: one shape of a loaded
// SVG with an id, and the static body made from it.
package org.anddev.andengine.extension.svg;

import com.badlogic.gdx.physics.box2d.Body;

public class SVGElement {
	private final String mId;
	private final Body mBody;

	public SVGElement(final String pId, final Body pBody) {
		this.mId = pId;
		this.mBody = pBody;
	}

	public String getId() {
		return this.mId;
	}

	public Body getBody() {
		return this.mBody;
	}
}
