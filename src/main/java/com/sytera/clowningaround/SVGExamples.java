package com.sytera.clowningaround;

/**
 * The SVG level art by its id (Level.returnId()), counted from 1: the asset whose shapes barrel1,
 * barrel2, ..., cannon1, ..., hat1, ... are the bodies that barrels, cannons and hats look up and
 * then place themselves.
 */
public class SVGExamples {
	private static final String[] ASSETS = { "svg/level1.svg" };

	public String get(int id) {
		return ASSETS[id - 1];
	}
}
