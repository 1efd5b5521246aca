package com.xj.anylogic.engine;

/**
 * General-purpose methods.
 * 
 */
public final class Utilities {

	private Utilities() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the Euclidean distance between the points (x1, y1) and (x2, y2).
	 */
	public static double getDistance(double x1, double y1, double x2, double y2) {
		return Math.hypot(x2 - x1, y2 - y1);
	}

}
