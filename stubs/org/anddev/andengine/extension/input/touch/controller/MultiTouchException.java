// Stands in for AndEngine's MultiTouchException: the device cannot track several fingers.
package org.anddev.andengine.extension.input.touch.controller;

public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;
}
