// Stands in for the SVGLoadException of the AndEngine game engine's SVG extension: an SVG asset
// could not be read or parsed.
package org.anddev.andengine.extension.svg.util.exception;

public class SVGLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public SVGLoadException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}
}
