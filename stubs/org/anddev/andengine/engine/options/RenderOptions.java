// Stands in for AndEngine's RenderOptions. Nothing is drawn here, so the choice is only kept.
package org.anddev.andengine.engine.options;

public class RenderOptions {
	private boolean mDisableExtensionVertexBufferObjects;

	public RenderOptions disableExtensionVertexBufferObjects() {
		this.mDisableExtensionVertexBufferObjects = true;
		return this;
	}
}
